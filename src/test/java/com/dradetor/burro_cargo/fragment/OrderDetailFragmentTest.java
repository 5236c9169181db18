/*
 * Robolectric tests that host OrderDetailFragment in a bare FragmentActivity and prepare the
 * backend through ScreenTestSupport helpers: publish a cargo, look up its order id, and optionally
 * choose a driver and advance the order's status. Each page helper returns only after a visible
 * sign that the order is bound to the page, so the assertions read settled views. The layout test
 * measures the window at a fixed 480 by 800 pixels to compare the positions of the steps, and the
 * payment test stops the server to force a network failure.
 */
package com.dradetor.burro_cargo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.protobuf.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order detail page (OrderDetailFragment, as its newInstance builds it) of an owner who is no
 * big customer: its steps skip the broker's, step 3's line reaching down to step 5; its button bar
 * offers only the buttons of the order's step; an arrived order's last step shows when it arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailFragmentTest {

	private BackendHarness harness;

	@Before
	public void setUp() throws Exception {
		// Singletons are reset before a new owner registers, so every test starts from its own
		// session.
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Adds the fragment to the host's content area and runs the transaction immediately, so
	 * getView() is non-null on return; the order itself still loads asynchronously afterwards.
	 */
	private static OrderDetailFragment show(String orderId) {
		OrderDetailFragment fragment = OrderDetailFragment.newInstance(orderId);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/** The page of a newly published cargo, once its order is bound. */
	private static OrderDetailFragment openPublished() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScreenTestSupport.publish(app, "家具");
		OrderDetailFragment fragment = show(ScreenTestSupport.orderIds(app, 1).get(0));
		final View step4 = fragment.getView().findViewById(R.id.order_status_4);
		// Step 4 turning GONE is the sign the tests use that the loaded order has been bound to
		// the page.
		ScreenTestSupport.await("order", () -> step4.getVisibility() == View.GONE);
		return fragment;
	}

	@Test
	public void aCargoNotConfirmedOffersOnlyItsCancelAndRepeat() throws Exception {
		// The cancel button's parent is the button bar; only the VISIBLE children are collected,
		// in layout order, and their labels must match this list exactly.
		ViewGroup bar = (ViewGroup) openPublished().getView().findViewById(R.id.btn_cancel_sendorder).getParent();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(((Button) bar.getChildAt(i)).getText().toString());
			}
		}
		assertEquals(Arrays.asList("取消发货", "再来一单"), shown);
	}

	@Test
	public void stepsOfAnOwnerWhoIsNoBigCustomerLayOut() throws Exception {
		OrderDetailFragment fragment = openPublished();
		View root = fragment.getActivity().getWindow().getDecorView();
		// An exact 480x800 measure and layout give the views real coordinates; otherwise every
		// position would read 0.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View step3 = fragment.getView().findViewById(R.id.order_status_3);
		View line3 = fragment.getView().findViewById(R.id.order_status_3_line);
		View step5 = fragment.getView().findViewById(R.id.order_status_5);
		assertEquals(step3.getBottom(), line3.getTop());
		assertEquals(step5.getTop(), line3.getBottom());
		assertEquals(80, line3.getHeight());
	}

	/** The detail page of an order whose driver has arrived, once it shows when. */
	private OrderDetailFragment arrivedOrder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScreenTestSupport.publish(app, "家具");
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		// A chosen driver and the Not_Pickup status make up the arrived order whose time fills
		// tv_order_status_9_time.
		ScreenTestSupport.chooseDriver(app, orderId);
		ScreenTestSupport.advance(app, orderId, Common.OrderStatus.Not_Pickup);
		OrderDetailFragment fragment = show(orderId);
		TextView arrived = (TextView) fragment.getView().findViewById(R.id.tv_order_status_9_time);
		ScreenTestSupport.await("arrival", () -> arrived.getText().length() > 0);
		return fragment;
	}

	@Test
	public void anArrivedOrderShowsWhenItArrived() throws Exception {
		TextView arrived = (TextView) arrivedOrder().getView().findViewById(R.id.tv_order_status_9_time);
		// Only the first 10 characters, the yyyy-MM-dd date, are compared with today, so the time
		// that follows does not matter.
		assertEquals(DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString(),
				arrived.getText().toString().substring(0, 10));
	}

	@Test
	public void aFailedOnlinePayRequestTakesItsProgressDialogDown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OrderDetailFragment fragment = arrivedOrder();
		// the stand-in pays no order online: the loaded order is bound again as one
		Field loaded = OrderDetailFragment.class.getDeclaredField("orderInfo");
		loaded.setAccessible(true);
		OrderInfoRsp order = (OrderInfoRsp) loaded.get(fragment);
		order.data.order.payTypeValue = 7;
		fragment.bindOrderInfo(order);

		// With the server stopped, the payment request fails as a network error.
		harness.server.stop();
		fragment.getView().findViewById(R.id.btn_payment).performClick();
		// reduce((a, b) -> b) keeps the last ProgressDialog shown, which is the one the payment
		// click opened; get() throws if none was shown.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
				.reduce((a, b) -> b).get();
		// The network_fail toast marks the failure path as finished; by then the dialog must be
		// dismissed.
		ScreenTestSupport.await("the failure", () -> app.getString(R.string.network_fail)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("the progress dialog still shows", progress.isShowing());
	}
}
