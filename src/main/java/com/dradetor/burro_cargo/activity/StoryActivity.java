/*
 * Guide screen shown on first launch. Opening it clears the "first_launch_2.1.0" flag at once, and
 * every touch goes first to a GestureDetector whose gestures StoryGestureListener handles.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.CargoPrefs;

/**
 * 首次启动的引导页，由 StartActivity 在首次启动时打开；左滑或快速点击进入主页
 * （见 StoryGestureListener）。
 */
public class StoryActivity extends Activity {

	/** 上一次按下的时间，StoryGestureListener 用它判断快速点击 */
	long lastDownTime;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		// 引导页只在首次启动时显示
		CargoPrefs.getInstance(this).setBoolean("first_launch_2.1.0", false);
		gestureDetector = new GestureDetector(this, new StoryGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches the detector does not consume fall through to the default activity
		// handling.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
