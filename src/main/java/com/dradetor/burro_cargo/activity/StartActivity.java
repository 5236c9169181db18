/*
 * Splash screen. Before the activity is created, it stores the screen width and height, adds
 * device headers for HTTP and initializes storage. It then fades the splash layout in from 0.3 to
 * full opacity over two seconds. SplashAnimationListener receives the animation events, and
 * openNextScreen chooses between StoryActivity and MainActivity.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.CargoPrefs;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.utils.StorageUtils;

public class StartActivity extends Activity {
	private Context context;

	// 首次启动进入引导页，否则进入主页
	static void openNextScreen(StartActivity activity) {
		// This key is only read here and counts as a first launch when it is absent, because the
		// default is true.
		if (CargoPrefs.getInstance(activity).getBoolean("first_launch_2.1.0", true)) {
			activity.startActivity(new Intent(activity, StoryActivity.class));
		} else {
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		// Finishing removes the splash, so back does not return to it.
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PrefsHelper pref = PrefsHelper.getInstance(this);
		pref.setInt("width", DensityUtils.getScreenWidth(this));
		pref.setInt("height", DensityUtils.getScreenHeight(this));
		HttpHelper.addDeviceInfoHeaders();
		StorageUtils.init(getApplicationContext());
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);
		context = this;
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.setAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));

	}
}
