/*
 * Supplies rows for the cascade picker's first list from a String array. The row at
 * selectedPosition gets a fixed background color and every other row stays transparent. The owner
 * changes selectedPosition and calls notifyDataSetChanged so getView redraws the highlight.
 */
package com.dradetor.burroframework.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradetor.burroframework.R;

public final class FirstListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] items;
	Context context;
	/**
	 * Starts at 0, so row 0 is highlighted until the owner sets another value; the value is not
	 * range-checked.
	 */
	int selectedPosition;

	public FirstListAdapter(Context context, String[] items){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public final int getSelectedPosition() {
		return selectedPosition;
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public final int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for an out-of-range position or a null array instead of throwing, and
		// getView relies on this to skip binding.
		return items != null && position >=0 && position < items.length ? items[position] : null;
	}

	@Override
	public final long getItemId(int arg0) {
		// Every row reports id 0, so callers identify rows by position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row reuses the holder stored in its tag, so findViewById runs only once per
		// inflated row.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.first_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String item = (String)this.getItem(position);
		if(item != null){
			viewHolder.nameView.setText(item);
			// Both branches set a background because a recycled view keeps its last color; without
			// the else, a reused row could stay highlighted.
			if(position == this.selectedPosition){
				viewHolder.nameView.setBackgroundColor(Color.parseColor("#f6f6f6"));
			}else{
				viewHolder.nameView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return convertView;
	}

	public final class ViewHolder{
		public TextView nameView;
	}
}
