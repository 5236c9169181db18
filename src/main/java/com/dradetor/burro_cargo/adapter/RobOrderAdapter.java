/*
 * Adapter listing the drivers who grabbed an order, where each item is an
 * OwnerResponse.RobOrderItem. createHolder caches the rob_driver_cell views, and bindView fills
 * driver, badges, time, rating, car, return label, distance and contact label. The contact and
 * choose-driver areas share one click listener and carry the item as their tag, so the listener
 * can tell which row was tapped. The car picture loads through the inherited fade-in listener.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.protobuf.OwnerResponse;

import java.util.List;

public final class RobOrderAdapter extends ImageLoadingAdapter {
	
	/**
	 * One listener serves every row's touch_driver and choose_driver views; it identifies the row
	 * from the view's tag.
	 */
	private View.OnClickListener clickListener;

	public RobOrderAdapter(Context context, List<?> items, View.OnClickListener listener) {
		super(context,items);
		this.clickListener = listener;
	}

	@Override
	public final View createView(int paramInt) {
		View convertView = inflater.inflate(R.layout.rob_driver_cell, null);
		return convertView;
	}

	/**
	 * The touch_driver container is not cached here; bindView looks it up on each bind.
	 */
	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int paramInt) {
		RobOrderHolder holder = new RobOrderHolder();
		
		holder.driverName = ((TextView) view.findViewById(R.id.driver_name));
		holder.license = ((TextView) view.findViewById(R.id.licence));
		holder.carAddress = ((TextView) view.findViewById(R.id.car_address));
		holder.carInfo = ((TextView) view.findViewById(R.id.cargo_desc));
		holder.distance = ((TextView) view.findViewById(R.id.cargo_distance));
		holder.realNameIcon = ((ImageView) view.findViewById(R.id.ic_shi));
		holder.licenseIcon = ((ImageView) view.findViewById(R.id.ic_car));
		holder.evaluation = ((TextView) view.findViewById(R.id.evaluate));
		holder.chooseDriver =  ((LinearLayout) view.findViewById(R.id.choose_driver));
		holder.returnLabel = ((ImageView) view.findViewById(R.id.label_return));
		holder.touchDriverText = (TextView) view.findViewById(R.id.touch_driver_tv);
		holder.carPic = ((ImageView) view.findViewById(R.id.car_pic));
		holder.robTime = ((TextView)view.findViewById(R.id.rob_time));
		
		return holder;
	}

	@Override
	public final View bindView(int paramInt, View convertView, ViewHolder viewHolder) {
		RobOrderHolder holder = (RobOrderHolder) viewHolder;
		Object item = getItem(paramInt);
		if (item != null) {
			OwnerResponse.RobOrderItem robOrderItem = (OwnerResponse.RobOrderItem)item;
	    	
	    	holder.driverName.setText(robOrderItem.getDriverName());
			holder.license.setText(robOrderItem.getLicense());
			// Both badges stay visible whatever the flags say; each flag only switches between the
			// active and disabled drawable.
			if (robOrderItem.getRealNameAuth()) {
				holder.realNameIcon.setVisibility(View.VISIBLE);
				holder.realNameIcon.setImageResource(R.drawable.label_shi);
			} else {
				holder.realNameIcon.setVisibility(View.VISIBLE);
				holder.realNameIcon.setImageResource(R.drawable.label_shi_unable);
			}

			if (robOrderItem.getLicenseAuth()) {
				holder.licenseIcon.setVisibility(View.VISIBLE);
				holder.licenseIcon.setImageResource(R.drawable.label_car);
			} else {
				holder.licenseIcon.setVisibility(View.VISIBLE);
				holder.licenseIcon.setImageResource(R.drawable.label_car_unable);
			}
            holder.robTime.setVisibility(View.VISIBLE);
            holder.robTime.setText(DateUtils.formatMonthDay(robOrderItem.getRobOrderTime()));
			// The rate is narrowed to int before the test, and a non-positive value clears the
			// text so a recycled row does not keep an older rating.
			int score = (int) robOrderItem.getCommentRate();
			if (score > 0) {
				holder.evaluation.setText(context.getResources().getString(R.string.contactTimes, score));
			} else {
				holder.evaluation.setText(null);
			}
			// Type and length are joined by one space; for example, type "X" and length "9.6" give
			// "X 9.6".
			String carInfo = new StringBuilder().append(robOrderItem.getCarType()).append(" ").append(robOrderItem.getCarLength()).toString();
			holder.carInfo.setText(carInfo);
			// GONE is set explicitly because a recycled row may still show the label from an
			// earlier item.
			if(robOrderItem.getBackFlag()){
				holder.returnLabel.setVisibility(View.VISIBLE);
			} else {
				holder.returnLabel.setVisibility(View.GONE);
			}
			holder.carAddress.setText(robOrderItem.getCarAddress());
			// Distance rules: missing or negative shows unknown, 0 shows less than 1 km, and a
			// positive value such as 12 goes into car_to_goods_distance as the string "12".
			if (robOrderItem.hasDistance()) {
				if(robOrderItem.getDistance() > 0) {
					holder.distance.setText(context.getString(R.string.car_to_goods_distance, "" + robOrderItem.getDistance()));
				} else if(robOrderItem.getDistance() == 0) {
					holder.distance.setText(R.string.less_than_1_km);
				} else {
					holder.distance.setText(R.string.distance_unknow);
				}
			} else {
				holder.distance.setText(R.string.distance_unknow);
			}
			
			// A driver already called at least once gets the contact-again label instead of the
			// phone-contact label.
			if (robOrderItem.getCallNum() > 0) {
				holder.touchDriverText.setText(R.string.touch_driver_again);
			} else {
				holder.touchDriverText.setText(R.string.contact_by_phone);
			}
			
			LinearLayout touchDriver = (LinearLayout) convertView
					.findViewById(R.id.touch_driver);
			touchDriver.setOnClickListener(clickListener);
			// Tags are reset on every bind so a recycled row always points to its current item.
			touchDriver.setTag(robOrderItem);
			holder.chooseDriver.setOnClickListener(clickListener);
			holder.chooseDriver.setTag(robOrderItem);
			
			ImageDisplayHelper.displayImageWithListener(robOrderItem.getImgSmall(), holder.carPic, imageListener);
		} else {
			// A null item makes this method return null instead of the row view.
			convertView = null;
		}
		return convertView;
	}

	/**
	 * View cache for one rob_driver_cell row, filled once in createHolder and reused by bindView.
	 */
	public final class RobOrderHolder extends BurroBaseAdapter.ViewHolder {
		public TextView driverName;
		public TextView license;
		public TextView carInfo;
		public TextView carAddress;
		public TextView distance;
		public ImageView realNameIcon;
		public ImageView licenseIcon;
		public TextView evaluation;
		public LinearLayout chooseDriver;
		public ImageView returnLabel;
		public TextView touchDriverText;
		public ImageView carPic;
		public TextView robTime;

		public RobOrderHolder() {
		}
	}

}
