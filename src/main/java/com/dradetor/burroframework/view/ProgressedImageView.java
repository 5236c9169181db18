/*
 * setProgressVisible only flips a flag and asks for a redraw, and onDraw does the rest: after the
 * picture it draws an open arc and, while the flag is set, schedules its own next frame 30 ms
 * later, so the wheel stops turning on the first frame after the flag is cleared. The flag is
 * stored in WheelSavedState together with ImageView's own state and is put back through
 * setProgressVisible on restore.
 */
package com.dradetor.burroframework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a spinning wheel over its centre while a picture loads; the image loading
 * listener turns the wheel on and off. Whether the wheel shows survives a saved instance state.
 */
public class ProgressedImageView extends ImageView {
	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF wheelBounds = new RectF();
	private boolean progressVisible;
	private float wheelAngle;

	public ProgressedImageView(Context context) {
		super(context);
		initPaint();
	}

	public ProgressedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ProgressedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeCap(Paint.Cap.ROUND);
		wheelPaint.setColor(0xFFBBBBBB);
		// The stroke is 3 dp converted to pixels, e.g. a density of 2 gives 6 px.
		wheelPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public final void setProgressVisible(boolean visible) {
		// Only a real change redraws, so setting the same value again does nothing.
		if (progressVisible != visible) {
			progressVisible = visible;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressVisible) {
			// A quarter-size wheel in the middle, turned a little further on every frame.
			float radius = Math.min(getWidth(), getHeight()) / 8F;
			float cx = getWidth() / 2F;
			float cy = getHeight() / 2F;
			wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
			// The arc sweeps 270 degrees from the current angle and is not joined to the centre,
			// which leaves a quarter gap that shows the turning.
			canvas.drawArc(wheelBounds, wheelAngle, 270F, false, wheelPaint);
			// Each frame moves the angle 10 degrees and it wraps at 360, so 350 becomes 0 and one
			// full turn takes 36 frames of at least 30 ms each.
			wheelAngle = (wheelAngle + 10F) % 360F;
			postInvalidateDelayed(30);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
		state.progressVisible = progressVisible;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Any other state, such as one saved before this subclass, goes straight to ImageView.
		if (!(state instanceof WheelSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		WheelSavedState wheelState = (WheelSavedState) state;
		super.onRestoreInstanceState(wheelState.getSuperState());
		setProgressVisible(wheelState.progressVisible);
	}

	static class WheelSavedState extends BaseSavedState {
		/**
		 * The platform rebuilds the state from a parcel through this creator.
		 */
		public static final Parcelable.Creator CREATOR = new WheelSavedStateCreator();

		boolean progressVisible;

		WheelSavedState(Parcelable superState) {
			super(superState);
		}

		WheelSavedState(Parcel in) {
			super(in);
			// The flag is read after the super state, in the same order writeToParcel writes it.
			progressVisible = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// The boolean goes into the parcel as 1 or 0.
			out.writeInt(progressVisible ? 1 : 0);
		}
	}
}
