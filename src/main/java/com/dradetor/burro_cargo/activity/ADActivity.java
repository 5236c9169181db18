/*
 * Shows a full-screen image advertisement for three seconds and then closes itself with a
 * slide-out animation. start launches the screen only when the ad info carries a non-empty image
 * URL, passing it as a serializable extra that onCreate reads back. When the ad also has a link,
 * tapping the image closes the screen and opens the link in WebViewActivity. One Handler posts the
 * timed close in onCreate and cancels it in onDestroy, and the back key is swallowed so only the
 * timer or a tap ends the ad.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.ADInfo;
import com.squareup.picasso.Picasso;

public class ADActivity extends BaseActivity implements View.OnClickListener {
	private Handler handler = new Handler();
	/**
	 * The isFinishing check skips a second finish when a tap has already closed the screen. The 0
	 * passed as the enter animation leaves the screen underneath without an animation.
	 */
	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			if (!isFinishing()) {
				finish();
				overridePendingTransition(0, R.anim.abc_slide_out_top);
			}
		}
	};

	/**
	 * Does nothing when the info is null or has no image, so onCreate can read the extra and its
	 * img field without checks.
	 */
	public static final void start(Activity activity, final ADInfo adInfo) {
		if (adInfo != null && !TextUtils.isEmpty(adInfo.img)) {
			Intent intent = new Intent(activity, ADActivity.class);
			intent.putExtra("adinfo", adInfo);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView rootView = new ImageView(this);
		setContentView(rootView);
		rootView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final ADInfo adInfo = (ADInfo) getIntent().getSerializableExtra("adinfo");
		if (!TextUtils.isEmpty(adInfo.img)) {
			Picasso.with(context).load(adInfo.img).into(rootView);
		}
		if (!TextUtils.isEmpty(adInfo.href)) {
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					WebViewActivity.start(ADActivity.this, adInfo.href, true);
				}
			});
		}
		// Closes the ad after 3000 ms unless a tap has already finished it.
		handler.postDelayed(finishRunnable, 3000);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending close so the runnable never runs against a destroyed activity.
		handler.removeCallbacks(finishRunnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key; every other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

}
