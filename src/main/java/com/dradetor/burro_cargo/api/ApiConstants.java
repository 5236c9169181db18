package com.dradetor.burro_cargo.api;

import com.dradetor.framework.http.UrlBuilder;

/**
 * Paths of the JSON API that the app's presenters call, and the URL builder. A presenter tells its
 * listener the request URL, and the screens tell the answers apart with endsWith(path).
 */
public class ApiConstants {

	// 账户
	public static final String LOGIN = "loji/api/user/login";
	public static final String REGISTER = "loji/api/user/register";
	public static final String SEND_SMS_CODE = "loji/api/user/smsCode";
	/**
	 * Same path as SEND_SMS_CODE, so an endsWith test for either name matches the same reply.
	 */
	public static final String SMS_CODE = SEND_SMS_CODE;
	public static final String LOGOUT = "loji/api/user/logout";
	public static final String USER_INFO = "loji/api/user/info";
	public static final String UPLOAD_AVATAR = "loji/api/user/uploadAvatar";
	public static final String UPLOAD_IMAGE = "loji/api/image/upload";
	/**
	 * Screens match replies with endsWith, so a new path must not end with the text of an existing
	 * one.
	 */
	public static final String CHECK_UPGRADE = "loji/api/app/upgrade";

	// 车辆、经纪人
	public static final String CAR_DETAIL = "loji/api/driver/carDetail";
	public static final String FOLLOW_DRIVER = "loji/api/driver/follow";
	public static final String CANCEL_FOLLOW = "loji/api/driver/cancelFollow";
	public static final String CALL_LIMIT_INFO = "loji/api/driver/callLimitInfo";
	public static final String CALL_NUM = "loji/api/driver/callNum";
	public static final String BROKER_EVALUATE_DETAIL = "loji/api/broker/evaluateDetail";
	public static final String URL_EVALUATE_BROKER = "loji/api/broker/evaluate";

	// 订单
	public static final String ASSIGN_ORDER = "loji/api/order/assignOrder";
	public static final String GET_ROB_DRIVERS = "loji/api/order/robDrivers";
	public static final String CHOOSE_DRIVER = "loji/api/order/chooseDriver";

	/**
	 * Protected rather than private so that CargoUrls can extend this class.
	 */
	protected ApiConstants() {
	}

	public static String getUrl(String path) {
		return UrlBuilder.getApiUrl(path);
	}
}
