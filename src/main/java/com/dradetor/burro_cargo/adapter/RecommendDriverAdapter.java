package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.Driver;

import java.util.List;

/**
 * The driver rows of DriverListAdapter for drivers recommended for an order. In recommend mode a
 * row offers pushing the order to the driver (btn_push_to_driver, tagged with the Driver) in place
 * of choosing him.
 */
public final class RecommendDriverAdapter extends DriverListAdapter {

	private boolean recommendMode;

	public RecommendDriverAdapter(Context context, List<Driver> drivers, View.OnClickListener listener) {
		super(context, drivers, listener);
	}

	public final void setRecommendMode(boolean recommendMode) {
		this.recommendMode = recommendMode;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		// super.bindView runs first, so the button visibility set below is the last one applied to
		// the row.
		super.bindView(position, convertView, viewHolder);
		DriverHolder holder = (DriverHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			// Both branches set both buttons because rows are recycled; a row last bound in the
			// other mode would otherwise keep its buttons.
			if (recommendMode) {
				holder.chooseDriver.setVisibility(View.GONE);
				holder.pushToDriver.setVisibility(View.VISIBLE);
				holder.pushToDriver.setTag(item);
				holder.pushToDriver.setOnClickListener(clickListener);
			} else {
				holder.chooseDriver.setVisibility(View.VISIBLE);
				holder.pushToDriver.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
