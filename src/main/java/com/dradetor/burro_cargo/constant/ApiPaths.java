/*
 * Holds the owner API's endpoint names as bare relative strings and turns a name into a full URL.
 * A full URL is the base URL read from a system property, then a fixed prefix, then the name.
 * getUrl and buildUrl insert the owner prefix, and getAccountUrl and buildAccountUrl insert the
 * account prefix. Many constants are aliases that hold the same string as another name. The
 * protected constructor lets subclasses re-expose every constant under another class name without
 * creating instances.
 */
package com.dradetor.burro_cargo.constant;

/**
 * Paths of the owner API (protobuf bodies posted through HttpHelper) and the URL builders.
 * <p>
 * The base URL is a setting: the system property "burro.owner.api.base" (for example
 * "http://localhost:8080/"). Owner calls live under "owner/android/2.0/", the login and the
 * registration under "account/android/2.0/".
 * <p>
 * A response handler fires its request URL as the event name, and the screens tell the events
 * apart with endsWith(path); the names below that stand for the same endpoint are set to the same
 * path.
 */
public class ApiPaths {

	/**
	 * Not cached: getBaseUrl reads this property on every call, so a change to it applies to the
	 * next URL built.
	 */
	private static final String BASE_PROPERTY = "burro.owner.api.base";
	/**
	 * Both prefixes end with '/', so a path is appended directly and must not start with '/', or
	 * the URL gets a double slash.
	 */
	private static final String OWNER_PREFIX = "owner/android/2.0/";
	private static final String ACCOUNT_PREFIX = "account/android/2.0/";

	// 账户
	public static final String LOGIN = "login";
	/**
	 * These are bare names. Whether one lands under the owner or the account prefix depends only
	 * on which builder the caller passes it to.
	 */
	public static final String REGISTER = "register";
	public static final String LOGOUT = "logout";
	public static final String SEND_SMS = "sendSmsCode";
	/**
	 * An alias holds the very same string, so a URL built from either name passes an endsWith
	 * check written with the other.
	 */
	public static final String SEND_SMS_CODE = SEND_SMS;
	public static final String COMPLETE_INFO = "completeInfo";
	public static final String USER_PROFILE = "userProfile";
	public static final String GET_PROFILE = USER_PROFILE;
	public static final String OWNER_PROFILE = USER_PROFILE;
	public static final String UPDATE_PROFILE = "updateProfile";
	public static final String UPDATE_PWD = "updatePwd";
	/**
	 * Lower-case names are aliases too, with the same values as the constants they point to.
	 */
	public static final String changePwdSuffix = UPDATE_PWD;
	public static final String FORGET_PWD = "forgetPwd";
	public static final String FEEDBACK = "feedback";
	public static final String VERSION = "checkVersion";
	public static final String CHECK_VERSION = VERSION;
	public static final String UPGRADE_CHECK = "upgradeCheck";
	public static final String PUSH_INFO = "pushInfo";
	public static final String SEND_OWNER_LOC = "sendOwnerLoc";
	public static final String LOG_UPLOAD = "logUpload";
	public static final String IMAGE_UPLOAD = "imageUpload";
	public static final String uploadEventSuffix = IMAGE_UPLOAD;
	public static final String submitAuthName = "authName";
	public static final String queryAuthName = "authNameInfo";
	public static final String SHARE_WITH_PHONE = "shareWithPhone";
	public static final String SHARE_TO_FRIENDS = "shareToFriends";
	public static final String ADDRESS_LIST = "addressList";
	public static final String ADDRESS_ACTION = "addressAction";

	// 关注
	public static final String OWNER_FOLLOW = "ownerFollow";
	/**
	 * A list request and the follow request share one string, so their events cannot be told apart
	 * by endsWith alone.
	 */
	public static final String OWNER_FOLLOW_LIST = OWNER_FOLLOW;
	public static final String DRIVER_FOLLOW = "driverFollow";
	public static final String DRIVER_FOLLOW_LIST = DRIVER_FOLLOW;
	public static final String FAVORITE_ADD = "favoriteAdd";
	/**
	 * FAVORITE_ADD, FOLLOW_DRIVER and FOLLOW are three names for one endpoint.
	 */
	public static final String FOLLOW_DRIVER = FAVORITE_ADD;
	public static final String FOLLOW = FAVORITE_ADD;
	public static final String FAVORITE_REMOVE = "favoriteRemove";
	public static final String FAVORITE_CANCEL = FAVORITE_REMOVE;
	public static final String UNFOLLOW_DRIVER = FAVORITE_REMOVE;

	// 首页、找车
	public static final String HOME_INDEX = "homeIndex";
	public static final String HOME_USER_INFO = "homeUserInfo";
	public static final String SEARCH_TRANSPORTER = "searchTransporter";
	public static final String CAR_DETAIL = "carDetail";
	public static final String CAR_IN_MAP = "carInMap";
	public static final String DRIVER_SUMMARY = "driverSummary";

	// 货单、运单
	public static final String ADD_ORDER = "addOrder";
	public static final String addCargoSuffix = ADD_ORDER;
	public static final String UPLOAD_GOODS_IMG = "uploadGoodsImg";
	public static final String ORDER_LIST = "orderList";
	public static final String ORDER_DETAIL = "goodsDetail";
	public static final String GOODS_DETAIL = ORDER_DETAIL;
	public static final String ORDER_INFO = "orderInfo";
	public static final String DELETE_GOODS = "deleteGoods";
	public static final String DELETE_ORDER = DELETE_GOODS;
	public static final String PUSH_DRIVER = "pushDriver";
	/**
	 * An event from pushDriver also satisfies endsWith(ORDER_ITEM_UPDATE).
	 */
	public static final String ORDER_ITEM_UPDATE = PUSH_DRIVER;
	public static final String ROB_ORDERS = "robOrderDetail";
	public static final String LOAD_ROB_ORDERS = ROB_ORDERS;
	public static final String ROB_ORDER_LIST = ROB_ORDERS;
	public static final String CHECK_DRIVER = "checkDriver";
	public static final String CHOOSE_DRIVER = CHECK_DRIVER;
	public static final String FOLLOW_ORDER = "followOrder";
	public static final String ORDER_CHANGE = FOLLOW_ORDER;
	public static final String UNFOLLOW_ORDER = "cancelFollowOrder";
	public static final String CLOSE_ORDER = "closeOrder";
	public static final String EVALUATION = "evaluation";
	public static final String EVALUATE_ORDER = EVALUATION;

	// 物流公司、专线
	public static final String LOGISTICS_COMPANY = "logisticsCompany";
	public static final String LOGISTICS_COMPANY_INFO = LOGISTICS_COMPANY;
	/**
	 * This path contains a slash and also ends with "logisticsCompany". A refresh URL therefore
	 * passes endsWith(LOGISTICS_COMPANY) as well, so a screen must test this longer path first to
	 * tell the two apart.
	 */
	public static final String LOGISTICS_COMPANY_REFRESH = "refresh/logisticsCompany";
	public static final String COMPANY_INFO_UPDATE = "updateCompanyInfo";
	public static final String UPDATE_COMPANY_INFO = COMPANY_INFO_UPDATE;
	public static final String UPDATE_LOGISTICS_COMPANY = COMPANY_INFO_UPDATE;
	public static final String businessDetailSuffix = COMPANY_INFO_UPDATE;
	public static final String COMPANY_AUTH_INFO = "companyAuthInfo";
	public static final String COMPANY_AUTH_SUBMIT = "companyAuthSubmit";
	public static final String ADD_SPECIAL_LINE = "addSpecialLine";
	public static final String MODIFY_SPECIAL_LINE = "modifySpecialLine";
	public static final String REMOVE_SPECIAL_LINE = "removeSpecialLine";

	/**
	 * Protected rather than private, so subclasses can extend the class.
	 */
	protected ApiPaths() {
	}

	/**
	 * The owner API's base URL, ending with '/'.
	 */
	public static String getBaseUrl() {
		// Falls back to the local address when the property is unset; the value is used as given,
		// without trimming.
		String base = System.getProperty(BASE_PROPERTY, "http://localhost:8080/");
		return base.endsWith("/") ? base : base + "/";
	}

	public static String getUrl(String path) {
		return getBaseUrl() + OWNER_PREFIX + path;
	}

	/**
	 * Same result as getUrl; kept as a second name for callers.
	 */
	public static String buildUrl(String path) {
		return getUrl(path);
	}

	public static String getAccountUrl(String path) {
		return getBaseUrl() + ACCOUNT_PREFIX + path;
	}

	public static String buildAccountUrl(String path) {
		return getAccountUrl(path);
	}
}
