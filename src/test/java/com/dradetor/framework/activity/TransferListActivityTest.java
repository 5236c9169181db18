/*
 * Checks pull-to-refresh on TransferListActivity, with a BackendHarness whose owner is registered
 * before each test and stopped after it. The test creates one deal by binding a card with a 100
 * recharge and waits for the list to show it. It then adds a withdrawal on the server, fakes a
 * downward drag on the XListView, and waits for the list to hold both deals with the newest first.
 */
package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.DealDetail;
import com.external.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pulling the transfer list down refreshes it: the XListView tells TransferListActivity (its
 * listener), which drops the rows it shows and loads page 1 again from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		app.register("13912345678", "secret123");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void pullDownReloadsTheFirstPage() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		BankCardInfo card = WalletSteps.bindCard(app, "100");
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		XListView listView = (XListView) activity.findViewById(R.id.listView);
		// The XListView wraps the deal adapter with its header and footer; the wrapped adapter
		// counts only deal rows.
		final ListAdapter deals = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		BackendHarness.idleUntil(() -> deals.getCount() == 1);

		WalletSteps.withdraw(app.activity, card);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, moves in 50-pixel steps from 60 to 410, and an up at 410 make a
		// 400-pixel drag that releases as a refresh; all events share one timestamp.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
		BackendHarness.idleUntil(() -> deals.getCount() == 2);

		// The withdrawal of 1.00 shows as -3.00 once the fee is included, ahead of the +100.00
		// recharge.
		assertEquals("-3.00", ((DealDetail) deals.getItem(0)).cashStr);
		assertEquals("+100.00", ((DealDetail) deals.getItem(1)).cashStr);
	}
}
