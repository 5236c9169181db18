/*
 * Application subclass that stores itself as a static singleton and, in onCreate, sets up shared
 * services: the session account fields, the stored user's mobile in preferences, an image loader,
 * the shared speech synthesizer, HTTP auth headers and a statistics recorder. getInstance2 and
 * getAppContext2 depend on onCreate having assigned instance.
 */
package com.dradetor.burro_cargo;

import android.content.Context;

import com.dradetor.burro_cargo.data.User;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.SessionAccount;
import com.dradetor.burro_cargo.util.StatisticsRecorder;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.CallbackRegistry;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.utils.TtsUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BurroApplication extends BurroApplication2 {
	private static  BurroApplication  instance = null;
	public boolean loginRequired = true;

	public static BurroApplication getInstance2() {
		return instance;
	}

	/**
	 * Throws NullPointerException if called before onCreate has assigned instance.
	 */
	public static Context getAppContext2() {

		return instance.getApplicationContext();
	}

	@Override
	public final void registerErrorHandlers() {

		super.registerErrorHandlers();

		// Sets the registry's index to 0 after the parent's handlers are registered and before the
		// login callback is added.
		CallbackRegistry.getInstance().index = 0;
		// Code 2001 maps to LoginNavigator, which starts LoginActivity from the context it is
		// given.
		CallbackRegistry.getInstance().registerCallback(2001, new LoginNavigator(this));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Chained assignment, so all five inherited fields refer to the same SessionAccount.
		userManager = userInfo = accountManager = account = loginHelper = new SessionAccount();

		User user = UserRepository.findUser(UserSession.getUserId(this));
		String mobile = user != null ? user.getMobile() : null;
		// With no stored user, mobile is null and null is written under this key.
		PrefsHelper.getInstance(this).setString("session_secret", mobile);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).build();
		ImageLoader.getInstance().init(config);
		
		// Any exception during speech setup is printed and swallowed, so the auth headers and the
		// recorder below are still set.
		try {
			// Set up the shared speech synthesizer
			if (TtsUtils.instance == null) {
				TtsUtils.instance = new TtsUtils();
			}
			TtsUtils tts = TtsUtils.instance;
			Context applicationContext = instance.getApplicationContext();
			BurroLog.debug(tts.tag, "init");
			tts.initialized = true;
			tts.context = applicationContext;
			SpeechUtility.createUtility(applicationContext, "appid=" + "YOUR_IFLYTEK_APP_ID");
			tts.synthesizer = SpeechSynthesizer.createSynthesizer(tts.context, tts.initListener);
			tts.synthesizer.setParameter("voice_name", "xiaoyan");
			tts.synthesizer.setParameter("speed", "40");
			tts.synthesizer.setParameter("volume", "80");
			tts.synthesizer.setParameter("stream_type", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		User currentUser = UserRepository.findUser(UserSession.getUserId(instance.getApplicationContext()));
		// Auth headers are set only when the session's user id resolves to a stored user.
		if (currentUser != null) {
			HttpHelper
					.setAuthHeaders(currentUser.getName(), currentUser.getMobile(), currentUser.getUserId());
		}
		
		StatisticsRecorder recorder = new StatisticsRecorder();
		reporter = recorder;
		analytics = eventTracker = recorder;
	}
}
