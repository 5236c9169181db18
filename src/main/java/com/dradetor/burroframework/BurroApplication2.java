/*
 * An application class that acts as the process-wide singleton. onCreate initialises the Baidu map
 * SDK, stores itself as the instance, and then registers error-code dialog callbacks. getInstance
 * returns the stored instance, but if it is called before onCreate it constructs a bare object
 * instead.
 */
package com.dradetor.burroframework;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.dradetor.burroframework.statistics.StatsReporter;
import com.dradetor.burroframework.utils.CallbackRegistry;
import com.dradetor.burroframework.utils.DialogCallback;
import com.dradetor.framework.AppContext;

public class BurroApplication2 extends AppContext {

	private static BurroApplication2 instance = null;

	/**
	 * Read by BaseActivity's event-reporting helpers through getInstance.
	 */
	public StatsReporter reporter;

	// 单例
	public static BurroApplication2 getInstance() {
		if (instance == null) {
			instance = new BurroApplication2();
		}
		return instance;
	}

	/**
	 * 获取上下文
	 */
	public static Context getAppContext() {
		return BurroApplication2.getInstance().getApplicationContext();
	}

	public void registerErrorHandlers() {
		CallbackRegistry.getInstance().index = 0;
		String title = getString(R.string.tip_hint);
		String message = null;
		String confirm = getString(R.string.confirm);
		DialogCallback cb = null;

		// 这些错误码共用账号被禁用的提示框
		message = getString(R.string.error_deal_userForbid);
		// One DialogCallback object is shared by all four error codes, so they show the same
		// dialog.
		cb = new DialogCallback(title, message, confirm);
		CallbackRegistry.getInstance().registerCallback(2005, cb);
		CallbackRegistry.getInstance().registerCallback(2020, cb);
		CallbackRegistry.getInstance().registerCallback(3003, cb);
		CallbackRegistry.getInstance().registerCallback(3004, cb);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A failure in SDK initialisation is printed and swallowed, so application start-up
		// continues.
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The instance is stored before registerErrorHandlers runs, so later getInstance calls see
		// this object.
		instance = this;

		registerErrorHandlers();
	}
}
