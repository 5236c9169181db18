/*
 * A SeekBar that shows a text bubble in a PopupWindow below the thumb. setSeekBarText sets the
 * text and shows the popup below the bar. Every later onDraw moves and resizes the popup so it
 * stays centred under the current thumb position, and dismissPopup hides it. init, run from each
 * constructor, inflates the popup layout and records the screen and bar widths.
 */
package com.bravarex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradetor.framework.R;

public class CusSeekBar extends SeekBar {

	private int popupY;

	int progress;

	private View popupView;

	int barWidth;

	int gapWidth;

	int stepWidth;

	int startX;

	private TextView popupText;

	private android.widget.PopupWindow popupWindow;

	private int screenWidth;

	private final int thumbWidth = 25;

	private int[] location;

	private LayoutInflater inflater;

	private Context context;

	public CusSeekBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural size regardless of any
	 * parent; measureHeight does the same for height.
	 */
	private int measureWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	public CusSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public CusSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		popupView = inflater
				.inflate(R.layout.popwindow_layout, null);
		popupText = (TextView) popupView.findViewById(R.id.tvPop);
		// The sizes here come from the unmeasured view; onDraw later gives the popup its measured
		// width and height through update.
		popupWindow = new android.widget.PopupWindow(popupView, popupView.getWidth(),
				popupView.getHeight(), true);
		location = new int[2];

		screenWidth = ((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		barWidth = getWidth();
		// gapWidth is the screen width not covered by the bar, and startX subtracts half of it.
		// For example, a 1080 screen with a 900 bar gives gap 180 and startX 990, and with max 100
		// stepWidth is 9.
		gapWidth = screenWidth - barWidth;
		stepWidth = barWidth / getMax();
		startX = screenWidth - gapWidth / 2;

	}

	private int measureHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 80 dp at
		// density 2.75 gives 220.5, which is cast to 220.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// The thumb's offset along the bar, with 25 matching thumbWidth. For example, progress 50
		// of 100 on a 525 px bar gives (525-25)*50/100 = 250.
		int px = getProgress() * (getWidth() - 25) / getMax();
		int py = popupY;
		super.onDraw(canvas);
		if (popupWindow != null) {
			try {
				getLocationOnScreen(location);
				// Screen x is the thumb offset plus the bar's left edge on screen, minus half the
				// popup width, plus half the thumb (12 by integer division), so the bubble centres
				// on the thumb. y sits popupY below the bar's bottom, and exceptions from update
				// are swallowed so drawing continues.
				popupWindow.update(px + location[0]
						- this.measureWidth(popupView) / 2 + thumbWidth / 2,
						location[1] + getHeight() + py,
						measureWidth(popupView), measureHeight(popupView));
			} catch (Exception e) {

			}
		}

	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	public void setSeekBarText(final String text) {
		popupText.setText(text);
		progress = getProgress();
		popupY = 0;
		// The offset is the popup's current height plus 80 dp; onDraw reuses it for every later
		// placement.
		popupY = popupView.getHeight() + dp2px(context, 80);
		System.out.println("mView.getHeight() = " + popupView.getHeight());
		// The x offset is startX plus one stepWidth for each unit of progress.
		popupWindow.showAsDropDown(CusSeekBar.this, startX + stepWidth
				* progress, popupY);
	}
}
