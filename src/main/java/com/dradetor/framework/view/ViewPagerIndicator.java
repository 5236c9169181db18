/*
 * Shows a horizontal row of tab TextViews bound to a ViewPager and draws an underline under the
 * current position. Each tab is screen width / visibleTabCount wide, whether it is created from
 * setTabItemTitles or inflated from XML, so extra tabs overflow and are reached by scrolling the
 * row. setViewPager installs a page listener. Scrolling moves the underline through scrollOffset
 * and scrolls the row, selection recolours the tabs, and each event is forwarded to the
 * TabChangeListener. Tab clicks call viewPager.setCurrentItem, so setViewPager must run before any
 * tab is clicked.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.utils.Logger;

public class ViewPagerIndicator extends LinearLayout {

	/**
	 * Callback interface for responding to changing state of the selected page.
	 */
	public interface TabChangeListener {

		/**
		 * This method will be invoked when a new page becomes selected.
		 */
		void onTabSelected(int currentTabIndex);

		/**
		 * This method will be invoked when the tab position is scrolling.
		 * 
		 * @param firstVisibleTabPosition
		 *            Position index of the page being scrolled
		 * @param visibleTabOffset
		 *            Offset from that position, between 0 and 1
		 * @param attachedTabPositionOffsetPixels
		 *            Offset from that position in pixels
		 */
		void onTabScrolled(int firstVisibleTabPosition,
				float visibleTabOffset, int attachedTabPositionOffsetPixels);

		/**
		 * Called when the scroll state changes.
		 * 
		 * @param scrollState
		 *            The new scroll state.
		 * @see ViewPager#SCROLL_STATE_IDLE
		 * @see ViewPager#SCROLL_STATE_DRAGGING
		 * @see ViewPager#SCROLL_STATE_SETTLING
		 */
		void onTabScrollStateChanged(int scrollState);
	}

	/**
	 * The indicator triangle is one sixth of a tab's width.
	 */
	private static final float INDICATOR_RATIO = (float) (1.0f / 6.0f);
	private TabChangeListener tabChangeListener;

	private static final int DEFAULT_TAB_COUNT = 2;

	/**
	 * Computed once, at construction, from the screen width. Example: on a 1080 px screen, 1080 /
	 * 3 = 360 and 360 / 6 = 60.
	 */
	private final int maxIndicatorWidth = (int) (getScreenWidth() / 3 * INDICATOR_RATIO);
	/** Number of tabs that will be displayed at the same time */
	private int visibleTabCount = DEFAULT_TAB_COUNT;
	/**
	 * Pixels, applied with COMPLEX_UNIT_PX in createTabView.
	 */
	private int titleTextSize = 30;
	/**
	 * 0 until set by the attribute or by setTabItemTitles, which falls back to screen width / tab
	 * count.
	 */
	private int underLineLength;

	/**
	 * Colour resource ids, not colour values; they are resolved with getResources().getColor on
	 * each use.
	 */
	private int defaultSelectColor = R.color.red_f75b47;
	private int defaultUnselectColor = R.color.grey_66;

	private boolean showDivider = false;

	private Paint indicatorPaint = new Paint();
	private Paint dividerPaint;
	private Paint dividerLinePaint;
	private int indicatorWidth;
	private int indicatorHeight;
	private Path indicatorPath;
	private int indicatorOffset;
	private float scrollOffset;
	private String[] tabTitles;

	/** Reference instance for the {@link ViewPager} */
	public ViewPager viewPager;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(getResources().getColor(R.color.red_f75b47));
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setStrokeWidth(5);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setColor(getResources().getColor(R.color.grey_e6));
		dividerPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setStrokeWidth(5);

		dividerLinePaint = new Paint();
		dividerLinePaint.setAntiAlias(true);
		dividerLinePaint.setColor(getResources().getColor(R.color.grey_e6));
		dividerLinePaint.setStyle(Paint.Style.FILL);
		dividerLinePaint.setStrokeWidth(2);

		// Styleable
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ViewPagerIndicator);
		// Guarded by hasValue, so the default passed in is never used and 30 stays when the
		// attribute is absent.
		if (ta.hasValue(R.styleable.ViewPagerIndicator_titleTextSize)) {
			titleTextSize = (int) ta.getDimensionPixelSize(
					R.styleable.ViewPagerIndicator_titleTextSize, 36);
		}
		if (ta.hasValue(R.styleable.ViewPagerIndicator_underLineLength)) {
			underLineLength = (int) ta.getDimensionPixelSize(
					R.styleable.ViewPagerIndicator_underLineLength, -1);
		}
	}

	private TextView createTabView(String title) {
		TextView tab = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The MATCH_PARENT width is overridden with a fixed width, so the row can be wider than
		// the view.
		params.width = getScreenWidth() / visibleTabCount;

		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(getResources().getColor(defaultUnselectColor));
		tab.setText(title);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tab.setLayoutParams(params);
		return tab;
	}

	// call this to reset which tab should be drawn in different text color
	private void resetTextColors() {
		// Every TextView child is set to the unselected colour; highlightTab then recolours one of
		// them.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof TextView) {
				TextView tv = ((TextView) v);
				tv.setTextColor(getResources().getColor(defaultUnselectColor));
			}
		}
	}

	// init the indicator's shape
	private void updateIndicatorPath() {
		indicatorPath = new Path();
		// Half the height of an equilateral triangle of that width. Example: width 60 gives 60 *
		// 1.732 / 4 = 25.98, which truncates to 25.
		indicatorHeight = (int) (indicatorWidth * Math.sqrt(3) / 4);
		indicatorPath.moveTo(0, 0);
		indicatorPath.lineTo(indicatorWidth, 0);
		// The apex is at negative y, above a base along y = 0.
		indicatorPath.lineTo(indicatorWidth / 2, -indicatorHeight);
		indicatorPath.close();
	}

	public void setupTabClicks() {
		int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			// Captured by the listener, so a tab at index i selects page i.
			final int position = i;
			View tab = getChildAt(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					viewPager.setCurrentItem(position);
				}
			});
		}
	}

	protected void highlightTab(int position) {
		View tab = getChildAt(position);
		if (tab instanceof TextView) {
			TextView tv = ((TextView) tab);
			tv.setTextColor(getResources().getColor(defaultSelectColor));
		}
	}

	public void updateScrollPosition(int firstVisibleTabPosition,
			float visibleTabOffset) {
		// This is the underline's left edge: it is centred in a tab, then shifted by whole and
		// fractional tab widths. Example: width 1080, 2 visible tabs, underline 200, position 0
		// and offset 0.5 give (540 - 200) / 2 + 540 * 0.5 = 440.
		scrollOffset = (getWidth() / visibleTabCount - underLineLength)
				/ 2 + getWidth() / visibleTabCount
				* (firstVisibleTabPosition + visibleTabOffset);

		int offset = getScreenWidth() / visibleTabCount;
		// The row scrolls only while a page is moving, from the second-to-last visible slot
		// onward, and only when tabs overflow. Example: 3 visible tabs of 360 px, position 2 and
		// offset 0.5 give scrollTo(180 + (2 - 1) * 360) = 540.
		if (visibleTabOffset > 0f
				&& firstVisibleTabPosition >= visibleTabCount - 2
				&& getChildCount() > visibleTabCount) {
			// With one visible tab, visibleTabCount - 2 is -1, so the general formula would run
			// one tab ahead; this branch uses position * offset instead.
			if (visibleTabCount != 1) {
				this.scrollTo(
						(int) (offset * visibleTabOffset)
								+ (firstVisibleTabPosition - (visibleTabCount - 2))
								* offset, 0);
			} else {
				this.scrollTo((int) (offset * visibleTabOffset)
						+ firstVisibleTabPosition * offset, 0);
			}
		}
		// scrollOffset is in content coordinates, so after scrollTo the underline still lines up
		// with its tab.
		invalidate();
	}

	/**
	 * Binds the indicator to the specified viewPager with initial selected item
	 * index
	 * 
	 * @param viewPager
	 *            The target {@link ViewPager} with which this indicator is
	 *            bound to.
	 * @param initialTabIndex
	 *            Placing focus on specific tab
	 */
	public void setViewPager(ViewPager viewPager, int initialTabIndex) {

		this.viewPager = viewPager;

		// Whenever viewPager state changes, let indicator keep up
		// (aka setOnPageChangelistener of viewPager)
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

				if (tabChangeListener != null) {
					tabChangeListener.onTabScrollStateChanged(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				updateScrollPosition(arg0, arg1);
				if (tabChangeListener != null) {
					tabChangeListener.onTabScrolled(arg0, arg1, arg2);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				// Clears every tab, then colours only the selected one.
				resetTextColors();
				highlightTab(arg0);

				if (tabChangeListener != null) {
					tabChangeListener.onTabSelected(arg0);
				}

			}
		});
		viewPager.setCurrentItem(initialTabIndex);
		// The tab is highlighted here too, since setCurrentItem on the page already shown does not
		// call onPageSelected.
		highlightTab(initialTabIndex);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The underline sits 3 px above the bottom, drawn with indicatorPaint's 5 px stroke.
		canvas.drawLine(scrollOffset, getHeight() - 3, scrollOffset
				+ underLineLength, getHeight() - 3, indicatorPaint);

		canvas.drawLine(0, getHeight(), getWidth(),
				getHeight(), dividerPaint);

		if (showDivider) {
			// Lines go only between visible tab slots, from a quarter to three quarters of the
			// height.
			for (int i = 0; i < visibleTabCount - 1; i++) {

				canvas.drawLine(getWidth() / visibleTabCount * (i + 1),
						getHeight() / 4, getWidth() / visibleTabCount * (i + 1),
						getHeight() / 4 * 3, dividerLinePaint);
			}
		}

		// Children are drawn after the lines, so tab text paints over them.
		super.dispatchDraw(canvas);
	}

	/**
	 * Get the phone's ACTUAL display width, regardless of view status
	 * 
	 * @return Pixel data
	 */
	public int getScreenWidth() {
		// Tab widths use this instead of the view width, so the layout assumes the indicator spans
		// the screen.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	@Override
	protected void onFinishInflate() {
		Logger.e("TAG", "onFinishInflate");
		super.onFinishInflate();

		int cCount = getChildCount();

		// An empty XML body leaves tabs to setTabItemTitles.
		if (cCount == 0)
			return;

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Weight 0 makes lp.width decide each child's width instead of sharing the row.
			lp.weight = 0;
			lp.width = getScreenWidth() / visibleTabCount;
			child.setLayoutParams(lp);
		}
		setupTabClicks();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: w = 1080 with 2 visible tabs gives 540 / 6 = 90, which the next line caps at 60
		// on a 1080 px screen.
		indicatorWidth = (int) (w / visibleTabCount * INDICATOR_RATIO);

		indicatorWidth = Math.min(maxIndicatorWidth, indicatorWidth);

		updateIndicatorPath();
		// Centres the triangle in a tab: 540 / 2 - 60 / 2 = 240.
		indicatorOffset = (int) (getWidth() / visibleTabCount / 2 - indicatorWidth / 2);

	}

	/**
	 * Takes a colour resource id, which is resolved when tabs are recoloured.
	 */
	public void setDefaultSelectColor(int color) {
		this.defaultSelectColor = color;
	}

	public void setDefaultUnselectColor(int color) {
		this.defaultUnselectColor = color;
	}

	/**
	 * Sets a TabChangeListener for handling tab events.
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(TabChangeListener listener) {
		// Receives the pager events forwarded by the listener from setViewPager.
		this.tabChangeListener = listener;
	}

	public void setShowTabVerticalDividerLine(boolean show) {
		this.showDivider = show;
	}

	public void setTabItemTitles(String[] titles) {
		// Null or empty input keeps the current tabs.
		if (titles == null || titles.length <= 0) {
			return;
		}
		removeAllViews();
		tabTitles = titles;
		for (int i = 0; i < tabTitles.length; i++) {
			addView(createTabView(tabTitles[i]));
			if (i == 0) {
				// default select first posistion
				highlightTab(i);
			}
		}
		setupTabClicks();
		// Example: on a 1080 px screen with 3 titles and no attribute, the underline is 360 px.
		underLineLength = underLineLength > 0 ? underLineLength
				: getScreenWidth() / titles.length;
		// Places the underline under the first tab using the view's current width.
		scrollOffset = (getWidth() / visibleTabCount - underLineLength) / 2;
	}

	public void setVisibleTabCount(int visibleTabCount) {
		// Read when tabs are created or inflated, so it must be set before that; it also divides
		// widths and must not be 0.
		this.visibleTabCount = visibleTabCount;
	}

}
