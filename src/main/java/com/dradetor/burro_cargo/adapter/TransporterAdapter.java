/*
 * Adapter for a mixed list of Common.Transporter items, where each item is a single car or a
 * special-line logistics company. getItemViewType picks the type from the item, and createView and
 * createHolder use it to inflate the matching layout and cache its views. bindView sends car items
 * down its inline branch and companies through bindCompany. Rows of both kinds share one click
 * listener. Their touch views are tagged with a CarItem or a LogisticsCompany, so the listener can
 * tell the kinds apart by the tag's class.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.protobuf.Common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class TransporterAdapter extends ImageLoadingAdapter {
	
	/**
	 * Shared by the touch and choose-driver areas of car rows and the touch area of company rows.
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * View type values must stay within 0 to getViewTypeCount() - 1, as Android's adapter contract
	 * requires, so these two must remain 0 and 1.
	 */
	private int carItemViewType = 0;
	private int companyViewType = 1;

	public TransporterAdapter(Context context, List<?> items, View.OnClickListener listener) {
		super(context,items);
		this.clickListener = listener;
	}

	@Override
	public final View createView(int paramInt) {
		View convertView = null;
		// An unknown type value returns null; getItemViewType only ever returns the two known
		// values.
		if (paramInt == carItemViewType) {
			convertView = inflater.inflate(R.layout.rob_driver_cell, null);
		} else if (paramInt == companyViewType) {
			convertView = inflater.inflate(R.layout.line_company_item, null);
		}
		return convertView;
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int paramInt) {
		TransporterHolder holder = new TransporterHolder();
		// Only the fields for the layout just inflated are set; the other group stays null.
		// Binding is safe only because bindView's branch order matches getItemViewType.
		if (paramInt == carItemViewType) {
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
			holder.touchDriver = (LinearLayout) view.findViewById(R.id.touch_driver);
			holder.carPic = ((ImageView) view.findViewById(R.id.car_pic));
			holder.buttons = view.findViewById(R.id.btns);
			holder.divider = view.findViewById(R.id.divider3);
			holder.orderStatusButton = (TextView) view.findViewById(R.id.btn_order_status);
		} else if (paramInt == companyViewType) {
			holder.companyName = (TextView) view.findViewById(R.id.company_name);
			holder.realCompanyIcon = (ImageView) view.findViewById(R.id.real_company);
			holder.companyPic = (ImageView) view.findViewById(R.id.company_pic);
			holder.startProvince = (TextView) view.findViewById(R.id.start_province);
			holder.startCity = (TextView) view.findViewById(R.id.start_city);
			holder.trend = (TextView) view.findViewById(R.id.trend);
			holder.trendPic = (ImageView) view.findViewById(R.id.trend_pic);
			holder.receiveGoodsType = (TextView) view.findViewById(R.id.receive_goods_type);
			holder.endProvince = (TextView) view.findViewById(R.id.end_province);
			holder.endCity = (TextView) view.findViewById(R.id.end_city);
			holder.contactTimes = (TextView) view.findViewById(R.id.contact_times);
			holder.serviceFeatures = (LinearLayout) view.findViewById(R.id.service_features);
			holder.touchDriver = (LinearLayout) view.findViewById(R.id.touch_driver);
		}
		return holder;
	}

	@Override
	public final View bindView(int paramInt, View convertView, ViewHolder viewHolder) {
		TransporterHolder holder = (TransporterHolder) viewHolder;
		Object item = getItem(paramInt);
		if (item != null) {
		    Common.Transporter transporter = (Common.Transporter)item;
		    
		    // Car is tested before company, in the same order as getItemViewType. An item carrying
		    // both is therefore bound into the car layout it was given.
		    if(transporter.hasCarItem()) {
		    	Common.CarItem carItem = transporter.getCarItem();
		    	holder.orderStatusButton.setText(R.string.push_cargo);
		    	holder.driverName.setText(carItem.getDriverName());
				holder.license.setText(carItem.getLicense());
				if (carItem.getRealNameAuth()) {
					holder.realNameIcon.setVisibility(View.VISIBLE);
					holder.realNameIcon.setImageResource(R.drawable.label_shi);
				} else {
					holder.realNameIcon.setVisibility(View.VISIBLE);
					holder.realNameIcon.setImageResource(R.drawable.label_shi_unable);
				}

				if (carItem.getLicenseAuth()) {
					holder.licenseIcon.setVisibility(View.VISIBLE);
					holder.licenseIcon.setImageResource(R.drawable.label_car);
				} else {
					holder.licenseIcon.setVisibility(View.VISIBLE);
					holder.licenseIcon.setImageResource(R.drawable.label_car_unable);
				}

				// Narrowed to int; a non-positive count clears the text so a recycled row keeps no
				// stale value.
				int score = (int) carItem.getEvalutionTimes();
				if (score > 0) {
					holder.evaluation.setText(context.getResources().getString(R.string.contactTimes, score));
				} else {
					holder.evaluation.setText(null);
				}
				String carInfo = new StringBuilder().append(carItem.getCarType()).append(" ").append(carItem.getCarLength()).toString();
				holder.carInfo.setText(carInfo);
				if(carItem.getBackFlag()){
					holder.returnLabel.setVisibility(View.VISIBLE);
				} else {
					holder.returnLabel.setVisibility(View.GONE);
				}
				holder.carAddress.setText(carItem.getCarAddress());
				// Same rules as the rob-order list, but with the car_to_me_distance text: missing
				// or negative shows unknown, 0 shows less than 1 km, and a positive value is
				// formatted in.
				if (carItem.hasDistance()) {
					if(carItem.getDistance() > 0) {
						holder.distance.setText(context.getString(R.string.car_to_me_distance, "" + carItem.getDistance()));
					} else if(carItem.getDistance() == 0) {
						holder.distance.setText(R.string.less_than_1_km);
					} else {
						holder.distance.setText(R.string.distance_unknow);
					}
				} else {
					holder.distance.setText(R.string.distance_unknow);
				}
				holder.touchDriverText.setText(R.string.contact_by_phone);
				holder.touchDriver.setOnClickListener(clickListener);
				// The CarItem tag lets the shared listener find the car; company rows tag a
				// LogisticsCompany instead.
				holder.touchDriver.setTag(carItem);
				holder.chooseDriver.setOnClickListener(clickListener);
				ImageDisplayHelper.displayImageWithListener(carItem.getImgSmall(), holder.carPic, imageListener);
		    	
		    } else if(transporter.hasSpecialLineCompany()) {
		    	// A transporter with neither field is not bound and keeps whatever its recycled
		    	// car-layout view showed.
		    	bindCompany(holder,transporter.getSpecialLineCompany());
		    }
		}
		return convertView;
	}
	
	/**
	 * Fills a company row in three steps. It loads the logo, then clears every route field and the
	 * feature strip so a recycled row shows nothing stale, then fills them from the first special
	 * line only.
	 */
	private void bindCompany(TransporterHolder holder,Common.LogisticsCompany company) {
		holder.companyName.setText(company.getCompanyName());
		company.getCompanyAuth();
		holder.realCompanyIcon.setVisibility(View.VISIBLE);
		String logoUrl = company
				.getCompanyLogo();
		// The logo uses the special-line display options, and a progress listener wraps the same
		// ImageView.
		ImageLoader.getInstance().displayImage(logoUrl,
				holder.companyPic, DisplayOptions.specialLineOptions(),
				ImageDisplayHelper.ProgressLoadingListener.wrap(holder.companyPic));

		holder.startProvince.setText(null);
		holder.startCity.setText(null);
		holder.endProvince.setText(null);
		holder.endCity.setText(null);
		holder.receiveGoodsType.setText(null);
		holder.trend.setText(null);
		holder.serviceFeatures.removeAllViews();

		if (company.getSpecialLineCount() > 0) {
			Common.SpecialLine line = company.getSpecialLine(0);
			if (line != null) {
				String stateCityStart = line.getStartAddress();
				if (!TextUtils.isEmpty(stateCityStart)) {
					// The address is split on single spaces. For example, "Guangdong Shenzhen"
					// becomes province "Guangdong" and city "Shenzhen". One word hides the
					// province and shows that word as the city, and words past the second are
					// ignored. Visibility is set in both branches because rows are recycled.
					String stateCityStartArray[] = stateCityStart.split(" ");
					if (stateCityStartArray != null) {
						if (stateCityStartArray.length == 1) {
							holder.startProvince.setVisibility(View.GONE);
							holder.startCity
									.setText(stateCityStartArray[0]);
						} else if (stateCityStartArray.length > 1) {
							holder.startProvince.setVisibility(View.VISIBLE);
							holder.startProvince
									.setText(stateCityStartArray[0]);
							holder.startCity
									.setText(stateCityStartArray[1]);
						}
					}
				}
				String stateCityEnd = line.getEndAddress();
				if (!TextUtils.isEmpty(stateCityEnd)) {
					String stateCityEndArray[] = stateCityEnd.split(" ");
					if (stateCityEndArray != null) {
						if (stateCityEndArray.length == 1) {
							holder.endProvince.setVisibility(View.GONE);
							holder.endCity
									.setText(stateCityEndArray[0]);
						} else if (stateCityEndArray.length > 1) {
							holder.endProvince.setVisibility(View.VISIBLE);
							holder.endProvince
									.setText(stateCityEndArray[0]);
							holder.endCity
									.setText(stateCityEndArray[1]);
						}
					}
				}
				holder.receiveGoodsType
						.setText(line.getReceiveGoodsType());
				holder.trend.setText(line.getTrend());
				// The trend is compared with the localized one-way and two-way strings; any other
				// value leaves trendPic with its previous image.
				if (context.getString(R.string.one_way).equals(line.getTrend())) {
					holder.trendPic.setImageResource(R.drawable.ic_line_one_way);
				} else if (context.getString(R.string.two_way).equals(line.getTrend())) {
					holder.trendPic.setImageResource(R.drawable.ic_line_two_way);
				}

				List<String> serviceFeatures = line.getServiceFeatureList();
				if (serviceFeatures != null) {
					for (int i = 0; i < serviceFeatures.size(); i++) {
						TextView serviceFeature = (TextView) inflater
								.inflate(R.layout.feature_item2, null);
						String serviceFeatureStr = serviceFeatures.get(i);
						serviceFeature.setText(serviceFeatureStr);
						holder.serviceFeatures
								.addView(serviceFeature);
						// The margin is set after addView because a view inflated with a null root
						// has no layout params until it is added. addView gives it LinearLayout
						// params, which makes the cast valid. Every feature after the first gets
						// an 8dp left gap.
						if (i > 0) {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) serviceFeature
									.getLayoutParams();
							params.leftMargin = DensityUtils
									.dip2px(context, 8.0F);
							serviceFeature.setLayoutParams(params);
						}
					}
				}
			}
		}
		String contactTimesStr = company.getContactTimes();
		// Only the exact string "0" clears the count; any other value, such as "12", is formatted
		// into the contactTimes text.
		if (!"0".equals(contactTimesStr))
			holder.contactTimes.setText(context.getResources().getString(R.string.contactTimes, contactTimesStr));
		else
			holder.contactTimes.setText(null);
		holder.touchDriver.setOnClickListener(clickListener);
		holder.touchDriver.setTag(company);
	}
	
	/**
	 * A null item, or one with neither a car nor a company, is reported as the car type.
	 */
	@Override
	public final int getItemViewType(int rowId) {
		Object item = getItem(rowId);
		if (item != null) {
			Common.Transporter transporter = (Common.Transporter) item;
			if (transporter.hasCarItem()) {
				return carItemViewType;
			} else if (transporter.hasSpecialLineCompany()) {
				return companyViewType;
			}
		}
		return carItemViewType;
	}

	/**
	 * Must match the number of distinct type values above, since the list keeps a recycle pool per
	 * type.
	 */
	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * One holder class serves both layouts; an instance has only the car group or only the company
	 * group set, according to the type it was created for.
	 */
	public final class TransporterHolder extends BurroBaseAdapter.ViewHolder {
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
		public LinearLayout touchDriver;
		public ImageView carPic;
		public View buttons;
		public View divider;
		public TextView orderStatusButton;

		public TextView companyName;
		public ImageView realCompanyIcon;
		public ImageView companyPic;
		public TextView startProvince;
		public TextView startCity;
		public TextView trend;
		public ImageView trendPic;
		public TextView receiveGoodsType;
		public TextView endProvince;
		public TextView endCity;
		public TextView contactTimes;
		public LinearLayout serviceFeatures;

		public TransporterHolder() {
		}
	}

}
