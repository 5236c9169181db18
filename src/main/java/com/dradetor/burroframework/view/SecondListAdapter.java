/*
 * Supplies rows for the cascade picker's second list from a String array. The text of the row at
 * selectedPosition is colored red01, and the other rows use the selector color. CascadeListPicker
 * creates a new instance each time the first-level choice changes, so the selection restarts at
 * row 0.
 */
package com.dradetor.burroframework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradetor.burroframework.R;

public final class SecondListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] items;
	Context context;
	/**
	 * Starts at 0, so the first row is colored as selected before any tap.
	 */
	int selectedPosition;

	public SecondListAdapter(Context context, String[] items){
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
		// A null array or an out-of-range position yields null, and getView then leaves the row
		// unbound.
		return items != null && position >=0 && position < items.length ? items[position] : null;
	}

	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only newly inflated rows look up the TextView; reused rows take the holder from their
		// tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.second_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String item = (String)this.getItem(position);
		if(item != null){
			viewHolder.nameView.setText(item);
			// Each branch sets a color so that recycled rows lose the selected color. With rows 0
			// to 3 and selectedPosition 2, only row 2 uses red01.
			if(position == this.selectedPosition){
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.red01));
			}else{
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.second_list_item_text_color_selector));
			}
		}
		return convertView;
	}

	public final class ViewHolder{
		public TextView nameView;
	}
}
