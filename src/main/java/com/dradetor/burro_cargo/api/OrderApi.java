/*
 * Gives each JSON API call one static method. The method builds its form fields with params, then
 * send resolves the path to a full URL through ApiConstants.getUrl. Last, send passes the URL, the
 * fields, the reply's bean class and the caller's callback to ApiClient.request. Fields whose
 * value is null are left out, but primitive arguments are always sent, even when they are 0. The
 * two vehicle calls wrap an Android Handler in HandlerCallback and post messages instead of taking
 * a callback. params is package-private and is also used by CargoApi, which extends this class.
 */
package com.dradetor.burro_cargo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradetor.burro_cargo.bean.AddCommonAddressRes;
import com.dradetor.burro_cargo.bean.AddCouponRsp;
import com.dradetor.burro_cargo.bean.AddOddCargoRsp;
import com.dradetor.burro_cargo.bean.CommonAddressResp;
import com.dradetor.burro_cargo.bean.CouponCalcaulateResultRsp;
import com.dradetor.burro_cargo.bean.CouponListRsp;
import com.dradetor.burro_cargo.bean.DirectOrderRsp;
import com.dradetor.burro_cargo.bean.DuiBaBean;
import com.dradetor.burro_cargo.bean.ExceptionListBean;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.LCLOrderDetailRsp;
import com.dradetor.burro_cargo.bean.LCLOrderListRsp;
import com.dradetor.burro_cargo.bean.OddCargoInsurance;
import com.dradetor.burro_cargo.bean.OrderShareRsp;
import com.dradetor.burro_cargo.bean.PrepareConfirmBillRsp;
import com.dradetor.burro_cargo.bean.RobedBrokerListRsp;
import com.dradetor.burro_cargo.bean.RobedBrokerRsp;
import com.dradetor.burro_cargo.bean.RobedOrderList;
import com.dradetor.burro_cargo.bean.SharePYQContentBean;
import com.dradetor.burro_cargo.bean.SpecialLineCompanyRsp;
import com.dradetor.burro_cargo.bean.SpecialLineList;
import com.dradetor.burro_cargo.bean.StationList;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.FC2ListBean;
import com.dradetor.framework.bean.Fa_vehicle_query_phoneBean;
import com.dradetor.framework.bean.MessageItemRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.google.gson.Gson;

/**
 * The app's calls of the JSON API, one method each: the method names the API path and the reply's
 * bean, its arguments are sent as the request's form fields.
 */
public class OrderApi {

	/**
	 * The class has only static members; the protected constructor lets CargoApi extend it.
	 */
	protected OrderApi() {
	}

	/**
	 * Package-private entry point for every call here; it does nothing beyond forming the URL and
	 * handing over to ApiClient.
	 */
	static void send(Context context, String path, RequestParams params,
			Class<? extends BaseResponse> beanClass, ResponseCallback<?> callback) {
		ApiClient.request(context, ApiConstants.getUrl(path), params, beanClass, callback);
	}

	/**
	 * Keys and values alternate, and every key must be a String or the cast throws. A pair whose
	 * value is null is skipped, and a final key with no value is ignored because the loop needs i
	 * + 1 in range. For example, params("a", 1, "b", null, "c") yields only a=1. Values become
	 * text through String.valueOf, so true is sent as "true" and 2.0 as "2.0".
	 */
	static RequestParams params(Object... keysAndValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (value != null) {
				params.put((String) keysAndValues[i], String.valueOf(value));
			}
		}
		return params;
	}

	// ---- 账户

	public static void resetPassword(Context context, String phone, String smsCode, String password,
			ResponseCallback<?> callback) {
		send(context, "loji/api/user/resetPassword",
				params("phone", phone, "smsCode", smsCode, "password", password), BaseResponse.class, callback);
	}

	/**
	 * Sends the location that the location service stored last.
	 */
	public static void sendOwnerLocation(Context context, ResponseCallback<?> callback) {
		// Whatever the location prefs return is sent as it is; a null value leaves that field out
		// of the request.
		send(context, "loji/api/user/location", params("latitude", LocationPrefs.getLatitude(context),
				"longitude", LocationPrefs.getLongitude(context), "address", LocationPrefs.getAddress(context)),
				BaseResponse.class, callback);
	}

	public static void registerCommunityUser(Context context, String communityId, ResponseCallback<?> callback) {
		send(context, "loji/api/community/register", params("communityId", communityId), BaseResponse.class,
				callback);
	}

	public static void getShareContent(Context context, ResponseCallback<?> callback) {
		// params() with no pairs gives an empty set of fields, so only the path is sent.
		send(context, "loji/api/share/content", params(), SharePYQContentBean.class, callback);
	}

	public static void requestDuiBaUrl(Context context, ResponseCallback<?> callback) {
		send(context, "loji/api/credit/duibaUrl", params(), DuiBaBean.class, callback);
	}

	public static void fetchMessages(Context context, long lastMessageId, int messageType,
			ResponseCallback<?> callback) {
		// Both values are primitives, so they are always sent, including a lastMessageId of 0.
		send(context, "loji/api/message/list", params("lastMessageId", lastMessageId, "messageType", messageType),
				MessageItemRsp.class, callback);
	}

	// ---- 常用地址

	public static void getCommonAddresses(Context context, long province, long city, long county,
			ResponseCallback<?> callback) {
		// The three region ids are longs and are always sent, even when 0.
		send(context, "loji/api/address/list", params("province", province, "city", city, "county", county),
				CommonAddressResp.class, callback);
	}

	public static void addCommonAddress(Context context, String name, String companyName, String mobile,
			long province, long city, long county, String address, double latitude, double longitude,
			ResponseCallback<?> callback) {
		send(context, "loji/api/address/add", params("name", name, "companyName", companyName, "mobile", mobile,
				"province", province, "city", city, "county", county, "address", address, "latitude", latitude,
				"longitude", longitude), AddCommonAddressRes.class, callback);
	}

	public static void modifyCommonAddress(Context context, long addressId, String name, String companyName,
			String mobile, long province, long city, long county, String address, double latitude,
			double longitude, ResponseCallback<?> callback) {
		// The same fields as addCommonAddress, plus the id of the address to change.
		send(context, "loji/api/address/modify", params("id", addressId, "name", name, "companyName", companyName,
				"mobile", mobile, "province", province, "city", city, "county", county, "address", address,
				"latitude", latitude, "longitude", longitude), AddCommonAddressRes.class, callback);
	}

	public static void deleteCommonAddress(Context context, long addressId, ResponseCallback<?> callback) {
		send(context, "loji/api/address/delete", params("id", addressId), BaseResponse.class, callback);
	}

	// ---- 优惠券

	public static void getCoupons(Context context, int type, ResponseCallback<?> callback) {
		send(context, "loji/api/coupon/list", params("type", type), CouponListRsp.class, callback);
	}

	public static void getOrderCoupons(Context context, String orderId, long robOrderId,
			ResponseCallback<?> callback) {
		// The bid id is a long here, while the order id stays a String.
		send(context, "loji/api/coupon/orderCoupons", params("orderId", orderId, "robOrderId", robOrderId),
				CouponListRsp.class, callback);
	}

	/**
	 * @param orderId the order the coupon is for; empty for a coupon not tied to an order
	 */
	public static void addCoupon(Context context, String couponCode, String orderId, ResponseCallback<?> callback) {
		// Only null drops the field, so an empty orderId is still sent, as an empty field.
		send(context, "loji/api/coupon/add", params("couponCode", couponCode, "orderId", orderId),
				AddCouponRsp.class, callback);
	}

	public static void calculateCoupon(Context context, long robOrderId, String couponCode, String insuranceId,
			ResponseCallback<?> callback) {
		// A null couponCode or insuranceId leaves that field out of the request.
		send(context, "loji/api/coupon/calculate", params("robOrderId", robOrderId, "couponCode", couponCode,
				"insuranceId", insuranceId), CouponCalcaulateResultRsp.class, callback);
	}

	// ---- 整车订单

	public static void getRecommendDrivers(Context context, String orderId, int page, ResponseCallback<?> callback) {
		send(context, "loji/api/order/recommendDrivers", params("orderId", orderId, "page", page),
				RobedOrderList.class, callback);
	}

	public static void pushOrderToDriver(Context context, String orderId, long driverId,
			ResponseCallback<?> callback) {
		send(context, "loji/api/order/pushToDriver", params("orderId", orderId, "driverId", driverId),
				BaseResponse.class, callback);
	}

	public static void getRobedBroker(Context context, String orderId, String robedOrderId,
			ResponseCallback<?> callback) {
		send(context, "loji/api/order/robedBroker", params("orderId", orderId, "robOrderId", robedOrderId),
				RobedBrokerRsp.class, callback);
	}

	public static void getRobedBrokerList(Context context, String orderId, int page, int pageSize, boolean isAll,
			ResponseCallback<?> callback) {
		// isAll is sent as "true" or "false".
		send(context, "loji/api/order/robedBrokers", params("orderId", orderId, "page", page, "pageSize", pageSize,
				"isAll", isAll), RobedBrokerListRsp.class, callback);
	}

	public static void prepareConfirmBill(Context context, String orderId, long robOrderId,
			ResponseCallback<?> callback) {
		send(context, "loji/api/order/prepareConfirmBill", params("orderId", orderId, "robOrderId", robOrderId),
				PrepareConfirmBillRsp.class, callback);
	}

	/**
	 * Creates the order from the chosen bid and asks for its payment; the reply says whether the
	 * owner still has to pay.
	 */
	public static void createPayOrder(Context context, String orderId, String robOrderId, String couponCode,
			String loadPersonName, String loadPersonMobile, String loadAlternatePhone, String unloadPersonName,
			String unloadPersonMobile, String unloadAlternatePhone, int insuranceType, double insuranceRate,
			double insuranceMaxFree, String insuranceId, String insuranceFee, String insuranceSnapshot,
			ResponseCallback<?> callback) {
		// Uses the same fields as confirmOrder through orderParams; the two calls differ only in
		// path.
		send(context, "loji/api/order/createPayOrder", orderParams(orderId, robOrderId, couponCode, loadPersonName,
				loadPersonMobile, loadAlternatePhone, unloadPersonName, unloadPersonMobile, unloadAlternatePhone,
				insuranceType, insuranceRate, insuranceMaxFree, insuranceId, insuranceFee, insuranceSnapshot),
				DirectOrderRsp.class, callback);
	}

	/**
	 * Creates the order from the chosen bid without a payment.
	 */
	public static void confirmOrder(Context context, String orderId, String robOrderId, String couponCode,
			String loadPersonName, String loadPersonMobile, String loadAlternatePhone, String unloadPersonName,
			String unloadPersonMobile, String unloadAlternatePhone, int insuranceType, double insuranceRate,
			double insuranceMaxFree, String insuranceId, String insuranceFee, String insuranceSnapshot,
			ResponseCallback<?> callback) {
		send(context, "loji/api/order/confirm", orderParams(orderId, robOrderId, couponCode, loadPersonName,
				loadPersonMobile, loadAlternatePhone, unloadPersonName, unloadPersonMobile, unloadAlternatePhone,
				insuranceType, insuranceRate, insuranceMaxFree, insuranceId, insuranceFee, insuranceSnapshot),
				DirectOrderRsp.class, callback);
	}

	private static RequestParams orderParams(String orderId, String robOrderId, String couponCode,
			String loadPersonName, String loadPersonMobile, String loadAlternatePhone, String unloadPersonName,
			String unloadPersonMobile, String unloadAlternatePhone, int insuranceType, double insuranceRate,
			double insuranceMaxFree, String insuranceId, String insuranceFee, String insuranceSnapshot) {
		// Null strings, such as an absent coupon or alternate phone, are dropped. The insurance
		// numbers are always sent; for example, an insuranceRate of 0.5 is sent as "0.5", while
		// insuranceFee arrives already as a String.
		return params("orderId", orderId, "robOrderId", robOrderId, "couponCode", couponCode,
				"loadPersonName", loadPersonName, "loadPersonMobile", loadPersonMobile,
				"loadAlternatePhone", loadAlternatePhone, "unloadPersonName", unloadPersonName,
				"unloadPersonMobile", unloadPersonMobile, "unloadAlternatePhone", unloadAlternatePhone,
				"insuranceType", insuranceType, "insuranceRate", insuranceRate, "insuranceMaxFree", insuranceMaxFree,
				"insuranceId", insuranceId, "insuranceFee", insuranceFee, "insuranceSnapshot", insuranceSnapshot);
	}

	public static void confirmCarrier(Context context, String loadingName, String loadingPhone,
			String unloadingName, String unloadingPhone, long id, String orderId, ResponseCallback<?> callback) {
		// The reply maps to CommonResult, not BaseResponse.
		send(context, "loji/api/order/confirmCarrier", params("loadingName", loadingName,
				"loadingPhone", loadingPhone, "unloadingName", unloadingName, "unloadingPhone", unloadingPhone,
				"id", id, "orderId", orderId), CommonResult.class, callback);
	}

	public static void postOrderAction(Context context, int action, int type, String customerId,
			ResponseCallback<?> callback) {
		send(context, "loji/api/order/action", params("action", action, "type", type, "customerId", customerId),
				BaseResponse.class, callback);
	}

	public static void confirmPickup(Context context, int action, String orderId, ResponseCallback<?> callback) {
		send(context, "loji/api/order/confirmPickup", params("action", action, "orderId", orderId),
				BaseResponse.class, callback);
	}

	/**
	 * @param reason the chosen cancel reason; customReason the owner's own words
	 */
	public static void cancelOrder(Context context, String orderId, int reason, String customReason,
			ResponseCallback<?> callback) {
		// This overload cancels by order id with a reason; the one taking only serialNum calls a
		// different path, so the chosen parameter list decides which order service is hit.
		send(context, "loji/api/order/cancel", params("orderId", orderId, "reason", reason,
				"customReason", customReason), BaseResponse.class, callback);
	}

	public static void getShareInfo(Context context, String orderId, ResponseCallback<?> callback) {
		send(context, "loji/api/order/shareInfo", params("orderId", orderId), OrderShareRsp.class, callback);
	}

	public static void requestOrderShare(Context context, String shareReqId, ResponseCallback<?> callback) {
		send(context, "loji/api/order/share", params("shareReqId", shareReqId), OrderShareRsp.class, callback);
	}

	// ---- 零担订单

	public static void getOddCargoInsurance(Context context, ResponseCallback<?> callback) {
		send(context, "loji/api/lcl/insurance", params(), OddCargoInsurance.class, callback);
	}

	/**
	 * Sends the whole order as one JSON field.
	 */
	public static void addOddCargo(Context context, LCLOrderDetail orderDetail, ResponseCallback<?> callback) {
		// Gson serialises the whole bean into one string field; Gson leaves out the bean's null
		// fields by default.
		send(context, "loji/api/lcl/addOrder", params("order", new Gson().toJson(orderDetail)),
				AddOddCargoRsp.class, callback);
	}

	public static void getOrderList(Context context, int page, ResponseCallback<?> callback) {
		send(context, "loji/api/lcl/orderList", params("page", page), LCLOrderListRsp.class, callback);
	}

	public static void getOrderDetail(Context context, String orderId, ResponseCallback<?> callback) {
		send(context, "loji/api/lcl/orderDetail", params("orderId", orderId), LCLOrderDetailRsp.class, callback);
	}

	public static void cancelOrder(Context context, String serialNum, ResponseCallback<?> callback) {
		// This overload cancels by serial number; see the cancelOrder above for the other one.
		send(context, "loji/api/lcl/cancelOrder", params("serialNum", serialNum), CommonResult.class, callback);
	}

	public static void updateOrderStatus(Context context, String serialNum, int status,
			ResponseCallback<?> callback) {
		send(context, "loji/api/lcl/updateStatus", params("serialNum", serialNum, "status", status),
				CommonResult.class, callback);
	}

	public static void evaluateLCLCompany(Context context, String orderId, int priceStar, int speedStar,
			int serviceStar, String comment, ResponseCallback<?> callback) {
		// The three star ratings are always sent; a null comment is left out.
		send(context, "loji/api/lcl/evaluate", params("orderId", orderId, "priceStar", priceStar,
				"speedStar", speedStar, "serviceStar", serviceStar, "comment", comment), BaseResponse.class, callback);
	}

	public static void getExceptionList(Context context, String orderId, ResponseCallback<?> callback) {
		send(context, "loji/api/lcl/exceptions", params("orderId", orderId), ExceptionListBean.class, callback);
	}

	// ---- 专线

	public static void getSpecialLines(Context context, String startProvince, String startCity,
			String startCounty, String endProvince, String endCity, String endCounty, int page,
			ResponseCallback<?> callback) {
		// Null region names are left out, so the caller can narrow the search to a province only;
		// page is always sent.
		send(context, "loji/api/line/list", params("startProvince", startProvince, "startCity", startCity,
				"startCounty", startCounty, "endProvince", endProvince, "endCity", endCity, "endCounty", endCounty,
				"page", page), SpecialLineList.class, callback);
	}

	public static void searchSpecialLines(Context context, String keyword, String startProvince, String startCity,
			String startCounty, String endProvince, String endCity, String endCounty, int page,
			ResponseCallback<?> callback) {
		// The same filters as getSpecialLines, plus a keyword that is dropped when null.
		send(context, "loji/api/line/search", params("keyword", keyword, "startProvince", startProvince,
				"startCity", startCity, "startCounty", startCounty, "endProvince", endProvince, "endCity", endCity,
				"endCounty", endCounty, "page", page), SpecialLineList.class, callback);
	}

	public static void getSpecialLineCompany(Context context, long companyId, int companyAuth, int page,
			ResponseCallback<?> callback) {
		send(context, "loji/api/line/company", params("companyId", companyId, "companyAuth", companyAuth,
				"page", page), SpecialLineCompanyRsp.class, callback);
	}

	public static void getStations(Context context, double longitude, double latitude, int stationType,
			long lineId, int page, ResponseCallback<?> callback) {
		// Longitude comes before latitude in the parameter list, and both are doubles, so swapped
		// arguments still compile.
		send(context, "loji/api/line/stations", params("longitude", longitude, "latitude", latitude,
				"stationType", stationType, "lineId", lineId, "page", page), StationList.class, callback);
	}

	// ---- 常用车辆

	public static void queryVehicleByPhone(Context context, String phone, ResponseCallback<?> callback) {
		send(context, "loji/api/vehicle/queryByPhone", params("phone", phone), Fa_vehicle_query_phoneBean.class,
				callback);
	}

	public static void queryVehicleList(Context context, int page, ResponseCallback<?> callback) {
		send(context, "loji/api/vehicle/list", params("page", page), FC2ListBean.class, callback);
	}

	/**
	 * The handler gets what 0 when the vehicle was added, otherwise what 1 with the reason as obj.
	 */
	public static void addVehicle(Context context, int belongUid, int vehicleId, Handler handler) {
		// No ResponseCallback is taken here; the result reaches the caller only as a Handler
		// message.
		send(context, "loji/api/vehicle/add", params("belongUid", belongUid, "vehicleId", vehicleId),
				BaseResponse.class, new HandlerCallback(context, handler));
	}

	/**
	 * The handler gets what 0 when the vehicle was removed, otherwise what 1 with the reason as obj.
	 */
	public static void deleteVehicle(Context context, long driverId, Handler handler) {
		send(context, "loji/api/vehicle/delete", params("driverId", driverId), BaseResponse.class,
				new HandlerCallback(context, handler));
	}

	/**
	 * Passes a reply on to a Handler as a message: what 0 for success, what 1 with the reason.
	 */
	private static final class HandlerCallback extends ResponseCallback<BaseResponse> {
		/**
		 * The caller's Handler, which gets what 0 on success or what 1 with a String reason.
		 */
		private final Handler handler;

		HandlerCallback(Context context, Handler handler) {
			super(context, true);
			this.handler = handler;
		}

		@Override
		protected void onSuccess(String json, BaseResponse result) {
			// Code 0 posts what 0 with no obj; any other code posts what 1 with the server's
			// message.
			if (result.code == 0) {
				handler.sendEmptyMessage(0);
			} else {
				send(result.message);
			}
		}

		@Override
		public void onFailure(String error) {
			// The base class handles the failure first, then the error text is forwarded to the
			// handler.
			super.onFailure(error);
			send(error);
		}

		private void send(String reason) {
			// A null reason becomes an empty string, so a receiver that reads obj as a String
			// never gets null.
			Message message = handler.obtainMessage(1, reason == null ? "" : reason);
			handler.sendMessage(message);
		}
	}
}
