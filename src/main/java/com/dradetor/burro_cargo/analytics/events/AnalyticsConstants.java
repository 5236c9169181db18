package com.dradetor.burro_cargo.analytics.events;

/**
 * Events of the personal centre and the settings it opens; names nest by prefix as in the other
 * event classes here.
 */
public final class AnalyticsConstants {
	/**
	 * Every name here starts with "me.", so CLICK_WALLET is "me.click_wallet".
	 */
	private static final String mePrefix = "me.";
	public static final String CLICK_SERVICE = mePrefix + "click_service";
	public static final String CLICK_SETTING = mePrefix + "click_setting";
	public static final String CLICK_WALLET = mePrefix + "click_wallet";
	public static final String CLICK_SCORE_MARKET = mePrefix + "click_score_market";
	public static final String CLICK_FOLLOW = mePrefix + "click_follow";

	public static final class SettingEvents {
		/**
		 * Settings events nest one level deeper, so LOGOUT is "me.setting.logout".
		 */
		private static final String settingPrefix = mePrefix + "setting.";
		public static final String FEEDBACK = settingPrefix + "feedback";
		public static final String CHECK_UPDATE = settingPrefix + "check_update";
		public static final String LOGOUT = settingPrefix + "logout";
		public static final String MODIFY_PASSWORD = settingPrefix + "modify_password";
		public static final String LEAVE_MESSAGE = settingPrefix + "leave_message";
	}
}
