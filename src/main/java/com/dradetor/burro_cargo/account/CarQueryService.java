/*
 * Sends the owner side's driver and car queries and keeps their latest answers. Each public method
 * builds a protobuf request, serializes it and posts it through HttpHelper with a dedicated
 * callback that holds this object as owner. That callback writes driverSummary, carDetail or
 * carsInMap and then fires this dispatcher's event, so readers should take those fields after the
 * event arrives. The favorite calls store nothing and only fire the event on success.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;

import java.util.List;

public final class CarQueryService extends EventDispatcher {
	/**
	 * Written by DriverSummaryCallback when a reply is accepted.
	 */
	public OwnerResponse.DriverSummaryRsp driverSummary;
	/**
	 * Written by CarDetailCallback when a reply is accepted.
	 */
	public OwnerResponse.CarDetailRsp carDetail;
	/**
	 * Replaced wholesale by CarInMapCallback with the reply's item list; a rejected or unparsable
	 * reply leaves the old list in place.
	 */
	public List<OwnerResponse.CarInMapItem> carsInMap;

	public CarQueryService(Context context) {
		super(context);
	}

	public final void addFavorite(long driverId) {
		OwnerRequest.UserFavoriteReq.Builder builder = OwnerRequest.UserFavoriteReq.newBuilder();
		builder.setDriverId(driverId);
		HttpHelper.postProtobuf(this.context,
				ApiPaths.buildUrl(ApiPaths.FAVORITE_ADD), builder.build().toByteArray(),
				new FavoriteAddCallback(this, this.context));
	}
	
	public final void loadCarDetail(long driverId , String orderID ){
		OwnerRequest.CarDetailReq.Builder builder = OwnerRequest.CarDetailReq.newBuilder();
		builder.setDriverId(driverId);
		// The order id is optional: null or empty leaves the field unset rather than sending an
		// empty string.
		if (!TextUtils.isEmpty(orderID)) {
			builder.setOrderId(orderID);
		}
		// Location is attached only when LocationPrefs has one stored; otherwise the request
		// carries no location at all.
		if (LocationPrefs.hasLocation(this.context)) {
			Common.Location.Builder locBuilder = Common.Location.newBuilder();
			locBuilder.setAddress(LocationPrefs.getAddress(this.context));
			locBuilder.setLatitude(LocationPrefs.getLatitude(this.context));
			locBuilder.setLongitude(LocationPrefs.getLongitude(this.context));
			builder.setLoc(locBuilder.build());
		}
		HttpHelper.postProtobuf(this.context, ApiPaths.buildUrl(ApiPaths.CAR_DETAIL),
				builder.build().toByteArray(), new CarDetailCallback(this, this.context));
	}

	/**
	 * Requests the cars inside the map rectangle given by its bottom-left and top-right corners;
	 * isAuth is passed through unchanged.
	 */
	public final void loadCarsInMap(LatLng leftBottom, LatLng rightTop,
			boolean isAuth) {
		OwnerRequest.CarInMapReq.Builder builder = OwnerRequest.CarInMapReq.newBuilder();
		builder.setIsAuth(isAuth);
		Common.Location.Builder located = Common.Location.newBuilder();
		located.setLatitude(leftBottom.latitude);
		located.setLongitude(leftBottom.longitude);
		builder.setLeftBottomLoc(located.build());
		// A fresh Location builder is made for the top-right corner instead of editing the one
		// already built for the bottom-left.
		located = Common.Location.newBuilder();
		located.setLatitude(rightTop.latitude);
		located.setLongitude(rightTop.longitude);
		builder.setRightTopLoc(located.build());
		builder.setScale(0);
		HttpHelper.postProtobuf(this.context,
				ApiPaths.buildUrl(ApiPaths.CAR_IN_MAP), builder.build()
						.toByteArray(),
				new CarInMapCallback(this, this.context));
	}

	public final void loadDriverSummary(long driverId, double latitude,
			double longitude) {
		// A driver id of 0 sends nothing and fires no event, so driverSummary keeps its old value.
		if (driverId == 0l)
			return;

		OwnerRequest.DriverSummaryReq.Builder builder = OwnerRequest.DriverSummaryReq.newBuilder();
		builder.setDriverId(driverId);

		Common.Location.Builder location = Common.Location.newBuilder();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// setLoc is given the builder itself, which the generated protobuf code builds at this
		// point.
		builder.setLoc(location);
		HttpHelper.postProtobuf(
				this.context,
				ApiPaths.buildUrl(ApiPaths.DRIVER_SUMMARY),
				builder.build().toByteArray(),
				new DriverSummaryCallback(this, this.context));
	}

	public final void removeFavorite(long driverId) {
		OwnerRequest.UserFavoriteReq.Builder builder = OwnerRequest.UserFavoriteReq.newBuilder();
		builder.setDriverId(driverId);
		HttpHelper.postProtobuf(this.context,
				ApiPaths.buildUrl(ApiPaths.FAVORITE_CANCEL),
				builder.build().toByteArray(),
				new FavoriteCancelCallback(this, this.context));
	};
}
