package com.dradetor.burro_cargo.search;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

// 自动完成结果显示列表点击监听
final class SearchResultClickListener implements
		AdapterView.OnItemClickListener {
	final FilteredPoiResultListener panel;
	SearchResultClickListener(FilteredPoiResultListener filteredPoiResultListener) {
		this.panel = filteredPoiResultListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		// Only acts while the suggestion list is visible, so a click arriving after the list was
		// hidden does not overwrite the chosen place.
		if (this.panel.owner.suggestionList.isShown()) {
			this.panel.owner.suggestionList.setVisibility(View.GONE);
			this.panel.owner.selectedPoi = (PoiInfo) this.panel.owner.poiList.get(position);
			// Display text is address followed by name, with no separator; it is stored as both
			// the current and the selected text.
			String str = ((PoiInfo) this.panel.owner.poiList.get(position)).address + ((PoiInfo) this.panel.owner.poiList.get(position)).name;
			this.panel.owner.addressText = str;
			this.panel.owner.selectedAddressText = str;
			this.panel.owner.addressInput.setText(this.panel.owner.addressText);
			// Puts the cursor at the end of the inserted text.
			this.panel.owner.addressInput.setSelection(this.panel.owner.addressInput.getText()
					.toString().length());
		}
	}
}
