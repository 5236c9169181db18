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
		if (this.panel.owner.resultList.isShown()) {
			this.panel.owner.resultList.setVisibility(View.GONE);
			this.panel.owner.selectedPoi = (PoiInfo) this.panel.owner.poiItems.get(position);
			// Display text is address followed by name, with no separator; it is stored as both
			// the last query (so setText below starts no new search) and the selected text.
			String str = ((PoiInfo) this.panel.owner.poiItems.get(position)).address + ((PoiInfo) this.panel.owner.poiItems.get(position)).name;
			this.panel.owner.lastQuery = str;
			this.panel.owner.selectedText = str;
			this.panel.owner.inputField.setText(this.panel.owner.lastQuery);
			// Puts the cursor at the end of the inserted text.
			this.panel.owner.inputField.setSelection(this.panel.owner.inputField.getText()
					.toString().length());
		}
	}
}
