/*
 * Two Robolectric tests that construct framework views directly with a plain Activity as their
 * Context, then check that the title text is set and that the grid cells are laid out.
 */
package com.dradetor.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The framework's own views as code makes them, outside a layout file. */
@RunWith(RobolectricTestRunner.class)
public class ViewsMadeInCodeTest {

	@Test
	public void aTitleBarMadeInCodeShowsItsTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Constructed with only a Context, the bar still has to inflate its own title TextView for
		// setTitle to fill.
		TitleBarView bar = new TitleBarView(activity);
		bar.setTitle("我的银行卡");
		assertEquals("我的银行卡", ((TextView) bar.findViewById(R.id.tv_common_titlebar_title)).getText().toString());
	}

	@Test
	public void aGridGivenNoWidthStillLaysOutItsCells() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridLayout grid = new GridLayout(activity);
		for (int i = 0; i < 2; i++) {
			TextView cell = new TextView(activity);
			cell.setText("普货");
			grid.addView(cell);
		}
		// An UNSPECIFIED spec of size 0 places no width limit on the grid; the test expects a
		// positive width and the second cell's bottom below the first's.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		grid.measure(unspecified, unspecified);
		grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
		assertTrue(grid.getMeasuredWidth() > 0);
		assertTrue(grid.getChildAt(1).getBottom() > grid.getChildAt(0).getBottom());
	}
}
