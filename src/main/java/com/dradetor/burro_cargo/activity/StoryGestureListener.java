/*
 * Gesture listener for StoryActivity that leaves for MainActivity on a left swipe or on a quick
 * tap. It records each touch-down time on the activity so the tap can be timed.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {

	StoryGestureListener(StoryActivity activity) {
		this.activity = activity;
	}

	private final StoryActivity activity;

	@Override
	public final boolean onDown(MotionEvent e) {
		// This timestamp is what onSingleTapUp measures against.
		activity.lastDownTime = System.currentTimeMillis();
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			// Only leftward swipes count; with e1.x 400 and e2.x 300 the difference is 100, which
			// is over 80. Rightward swipes give negative values.
			if (e1.getX() - e2.getX() > 80) {
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// A tap released 150 ms after the down event qualifies; one released 250 ms after does
		// not.
		if (System.currentTimeMillis() - activity.lastDownTime < 200) { // 快速点击
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			// Resetting to 0 makes the next check fail until a new down event arrives.
			activity.lastDownTime = 0;
			return true;
		}
		return super.onSingleTapUp(e);
	}

}
