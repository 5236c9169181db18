/*
 * Binds each framework Driver to a rob_driver_cell row. It shows the name, badges for real-name
 * and company checks, a plate number or company summary, the address, and a car picture loaded
 * with the imageListener inherited from ImageLoadingAdapter. Because rows are recycled, bind
 * clears distance, evaluation and rob time, which this list never fills. Subclasses reuse the
 * holder and can override bindView, since both are left open.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.framework.bean.Driver;

import java.util.List;

/**
 * Lists drivers (framework Driver) in the car cell layout. The call and choose buttons carry the
 * row's Driver as their tag and report to the listener, which tells them apart by view id.
 */
public class DriverListAdapter extends ImageLoadingAdapter {

	/**
	 * Protected so subclasses can attach the same listener to their own views.
	 */
	protected View.OnClickListener clickListener;

	public DriverListAdapter(Context context, List<Driver> drivers, View.OnClickListener listener) {
		super(context, drivers);
		this.clickListener = listener;
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.rob_driver_cell, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		DriverHolder holder = new DriverHolder();
		holder.driverName = (TextView) view.findViewById(R.id.driver_name);
		holder.license = (TextView) view.findViewById(R.id.licence);
		holder.carInfo = (TextView) view.findViewById(R.id.cargo_desc);
		holder.carAddress = (TextView) view.findViewById(R.id.car_address);
		holder.distance = (TextView) view.findViewById(R.id.cargo_distance);
		holder.evaluation = (TextView) view.findViewById(R.id.evaluate);
		holder.robTime = (TextView) view.findViewById(R.id.rob_time);
		holder.realNameIcon = (ImageView) view.findViewById(R.id.ic_shi);
		holder.companyIcon = (ImageView) view.findViewById(R.id.ic_car);
		holder.carPic = (ImageView) view.findViewById(R.id.car_pic);
		holder.chooseDriver = view.findViewById(R.id.choose_driver);
		holder.touchDriver = view.findViewById(R.id.touch_driver);
		holder.pushToDriver = view.findViewById(R.id.btn_push_to_driver);
		return holder;
	}

	@Override
	protected View bindView(int position, View convertView, ViewHolder viewHolder) {
		DriverHolder holder = (DriverHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			Driver driver = (Driver) item;
			holder.driverName.setText(driver.driverName);
			// The real-name badge is always shown, as either the active or the greyed image; the
			// company badge is hidden when there is no company check.
			holder.realNameIcon.setImageResource(driver.realNameAuth ? R.drawable.label_shi : R.drawable.label_shi_unable);
			if (driver.companyAuth) {
				holder.companyIcon.setVisibility(View.VISIBLE);
				holder.companyIcon.setImageResource(R.drawable.ic_real_company);
			} else {
				holder.companyIcon.setVisibility(View.GONE);
			}
			// An agent is a company with several trucks: its row shows the company and the number
			// of trucks in place of a plate number.
			if (driver.isAuAgent()) {
				// An agent row shows the company name, and car_num_format is filled with the
				// vehicle count.
				holder.license.setText(driver.companyName);
				holder.carInfo.setText(context.getString(R.string.car_num_format, driver.vehicleCount));
			} else {
				holder.license.setText(driver.vehicleNumber);
				// Setting null clears text left over from an agent row that used this view
				// earlier.
				holder.carInfo.setText(null);
			}
			holder.carAddress.setText(driver.companyAddress);
			holder.distance.setText(null);
			holder.evaluation.setText(null);
			holder.robTime.setVisibility(View.GONE);

			// The tag and listener are set again on every bind, so a recycled button reports the
			// driver now shown in its row.
			holder.touchDriver.setTag(driver);
			holder.touchDriver.setOnClickListener(clickListener);
			holder.chooseDriver.setTag(driver);
			holder.chooseDriver.setOnClickListener(clickListener);

			// The small picture is requested on every bind; the listener comes from
			// ImageLoadingAdapter.
			ImageDisplayHelper.displayImageWithListener(driver.imgSmall, holder.carPic, imageListener);
		}
		return convertView;
	}

	public class DriverHolder extends BurroBaseAdapter.ViewHolder {
		public TextView driverName;
		public TextView license;
		public TextView carInfo;
		public TextView carAddress;
		public TextView distance;
		public TextView evaluation;
		public TextView robTime;
		public ImageView realNameIcon;
		public ImageView companyIcon;
		public ImageView carPic;
		public View chooseDriver;
		public View touchDriver;
		public View pushToDriver;
	}
}
