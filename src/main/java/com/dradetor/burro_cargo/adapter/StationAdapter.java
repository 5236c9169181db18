/*
 * Turns each Station into a row with its name, its distance put into a format string and an
 * address joined from its parts. No listener is attached, so the rows only display data.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.Station;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;

import java.util.List;

/**
 * Rows of the stations (unloading points) on a line: name, distance from the loading point and
 * address.
 */
public final class StationAdapter extends BurroBaseAdapter {

	public StationAdapter(Context context, List<Station> stations) {
		super(context, stations);
	}

	/**
	 * Hands the new list to the base adapter's setItems.
	 */
	public final void setDataSource(List<Station> stations) {
		setItems(stations);
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_station, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		StationHolder holder = new StationHolder();
		holder.name = (TextView) view.findViewById(R.id.tv_name);
		holder.distance = (TextView) view.findViewById(R.id.tv_distance);
		holder.address = (TextView) view.findViewById(R.id.tv_address);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		StationHolder holder = (StationHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			Station station = (Station) item;
			holder.name.setText(station.name);
			// The distance goes into the format string as text, so a distance of 12.5 is passed as
			// "12.5".
			holder.distance.setText(context.getString(R.string.car_distance, String.valueOf(station.distance)));
			// The address is built from province, city, county and detail in that order, with no
			// separator, skipping each empty or null part; with only a province and a detail the
			// two are run together, and with none the row shows an empty address.
			StringBuilder address = new StringBuilder();
			if (!TextUtils.isEmpty(station.addressProvinceCN)) {
				address.append(station.addressProvinceCN);
			}
			if (!TextUtils.isEmpty(station.addressCityCN)) {
				address.append(station.addressCityCN);
			}
			if (!TextUtils.isEmpty(station.addressCountyCN)) {
				address.append(station.addressCountyCN);
			}
			if (!TextUtils.isEmpty(station.addressDetail)) {
				address.append(station.addressDetail);
			}
			holder.address.setText(address.toString());
		}
		return convertView;
	}

	/**
	 * The views of one station row, looked up once in createHolder.
	 */
	public final class StationHolder extends BurroBaseAdapter.ViewHolder {
		public TextView name;
		public TextView distance;
		public TextView address;
	}
}
