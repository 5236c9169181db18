/*
 * Adapter for map point-of-interest suggestions, where each item is a Baidu PoiInfo. The row title
 * is the POI name with the first occurrence of the search keyword colored red. The subtitle is the
 * POI address.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;

import java.util.List;

public final class PoiSuggestionAdapter extends BurroBaseAdapter {

	/**
	 * Fixed at construction; a null or empty keyword turns highlighting off.
	 */
	String keyword;

	public PoiSuggestionAdapter(Context context, List<?> items, String keyword) {
		super(context, items);
		this.keyword = keyword;
	}

	@Override
	public final View createView(int paramInt) {
		return inflater.inflate(R.layout.suggestion_search_item, null);
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		SuggestionHolder holder = (SuggestionHolder) viewHolder;
		// The items list must hold PoiInfo objects; the cast is unchecked, so other types fail at
		// get or field access.
		List<PoiInfo> infos = (List<PoiInfo>) this.items;
		PoiInfo poiInfo = infos.get(position);
		String poiName = poiInfo.name;
		CharSequence title;
		// Matching is case-sensitive and only the first hit is colored. For example, name "Beijing
		// West Station" with keyword "West" gives p = 8, and characters 8 to 12 turn red.
		if (!TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(keyword)
				&& poiName.indexOf(keyword) != -1) {
			int p = poiName.indexOf(keyword);
			SpannableString span = new SpannableString(poiName);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red01)), p, p + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title = span;
		} else {
			title = poiName;
		}
		holder.titleView.setText(title);
		String address = infos.get(position).address;
		holder.subtitleView.setText(address);
		
		return convertView;
	}

	@Override
	protected final ViewHolder createHolder(View convertView, int paramInt) {
		SuggestionHolder holder = new SuggestionHolder();
		holder.titleView = ((TextView) convertView.findViewById(R.id.title));
		holder.subtitleView = ((TextView) convertView
				.findViewById(R.id.sub_title));
		return holder;
	}

	private final class SuggestionHolder extends ViewHolder {
		TextView titleView;
		TextView subtitleView;
	}

}
