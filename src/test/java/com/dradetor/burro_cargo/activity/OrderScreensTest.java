/*
 * Drives the order screens through Robolectric as the user registered on a BackendHarness, with
 * ScreenTestSupport's singletons reset before and after each test. Most tests first publish a
 * cargo through ScreenTestSupport and read its id back from the order list. They then build the
 * screen with that id in its intent and assert what it shows after ScreenTestSupport.settle or
 * await. Screens that start others are checked through the intent they start, and, where needed, a
 * result is fed back with receiveResult instead of driving the second screen.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravarex.BDSActivity;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.framework.bean.Order;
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

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The order screens against the backend stand-in: the order detail's button and status label follow
 * the order's status (confirm the pick-up, confirm the delivery once the driver reports the arrival,
 * evaluate once signed), and its button moves the order on; the trace screen draws the track kept
 * for the order's truck, the precise position's track shows its length; a bidder's detail adds him
 * to the contacts; the cargo detail offers choosing a driver once drivers have bid and notifying
 * more drivers before, and returns its results to the order list (a deletion, a chosen driver).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

	/**
	 * A new harness for each test, stopped in tearDown.
	 */
	private BackendHarness harness;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The reset runs before the harness is built, so the harness starts without singletons
		// left over from an earlier test.
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		app = RuntimeEnvironment.getApplication();
		// Every test acts as the user registered here.
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		// The harness is stopped before the second reset, the reverse of setUp's order.
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Puts the order id under the "order_id" key and runs the screen through setup, which takes it
	 * to the resumed, visible state. Settle then lets its loading finish before the caller asserts
	 * anything.
	 */
	private static <T extends Activity> T open(Class<T> type, String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("order_id", orderId);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ScreenTestSupport.settle();
		return activity;
	}

	private static int imageOf(Activity activity, int id) {
		// Robolectric's drawable shadow records the resource id the drawable was created from, so
		// status labels are compared as R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Publishes one furniture cargo, takes the first id from list 1 and chooses a driver for it;
	 * every test that needs an order past the bidding starts from here.
	 */
	private String chosenOrder() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		ScreenTestSupport.chooseDriver(app, orderId);
		return orderId;
	}

	@Test
	public void orderDetailConfirmsThePickUpThenTheDeliveryThatTheDriverReports() throws Exception {
		String orderId = chosenOrder();
		OrderDetailActivity detail = open(OrderDetailActivity.class, orderId);

		assertEquals(orderId, text(detail, R.id.order_id));
		assertTrue(text(detail, R.id.start_address).startsWith("广东省 深圳市"));
		// Right after the choice, the status shows the pick-up label and the single action button
		// asks to confirm the pick-up.
		assertEquals(R.drawable.label_takegoods, imageOf(detail, R.id.status));
		Button action = (Button) detail.findViewById(R.id.add_comment);
		assertEquals(detail.getString(R.string.confirm_getCargo), action.getText().toString());

		// Settle lets the confirmation reach the backend before the screen is built again.
		action.performClick();
		ScreenTestSupport.settle();

		// A fresh screen reloads the order, so it shows the status now held on the backend. The
		// test reports no arrival itself, yet the label is already the delivery one.
		OrderDetailActivity reopened = open(OrderDetailActivity.class, orderId);
		assertEquals("the driver reports the arrival", R.drawable.label_delivery, imageOf(reopened, R.id.status));
		Button confirm = (Button) reopened.findViewById(R.id.add_comment);
		assertEquals(detail.getString(R.string.confirm_delivery), confirm.getText().toString());

		confirm.performClick();
		ScreenTestSupport.settle();
		// Once the delivery is confirmed, the order heads list 3, the same list a signed order
		// shows up in further down.
		assertEquals(orderId, ScreenTestSupport.orderIds(app, 3).get(0));
	}

	@Test
	public void theRequestPriceScreenShowsTheOrderOnItsDetailTab() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		// This screen reads its id under "orderId", not "order_id", and gets an empty Order as its
		// data; the detail tab still shows the published cargo name.
		Intent intent = new Intent(app, OrderRequestPriceActivity.class)
				.putExtra("orderId", ScreenTestSupport.orderIds(app, 1).get(0)).putExtra("order_data", new Order());
		OrderRequestPriceActivity screen = Robolectric.buildActivity(OrderRequestPriceActivity.class, intent).setup().get();
		screen.findViewById(R.id.tv_order_request_price_detail).performClick();
		ScreenTestSupport.await("detail", () -> text(screen, R.id.tv_cargo_info).startsWith("家具"));
	}

	@Test
	public void theTraceScreenDrawsTheTrackKeptForTheOrdersTruck() throws Exception {
		// The driver id is read from the order's detail after the choice, so the trace follows the
		// chosen driver's truck.
		long driverId = ScreenTestSupport.orderDetail(app, chosenOrder()).getDriverId();
		Intent intent = new Intent(app, TraceDetailActivity.class).putExtra("driverId", driverId);
		final TraceDetailActivity trace = Robolectric.buildActivity(TraceDetailActivity.class, intent).setup().get();
		ScreenTestSupport.await("track", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait requires more than one point, a track rather than a single position.
				return trace.trackPoints.size() > 1;
			}
		});
	}

	@Test
	public void theTrackOfThePrecisePositionShowsItsLengthInKilometres() throws Exception {
		// what 精准定位 opens for a truck of the vehicle network
		Intent intent = new Intent(app, BDSActivity.class).putExtra(BDSActivity.EXTRA_ORDER_ID, chosenOrder())
				.putExtra(BDSActivity.EXTRA_IS_ONLY_TRACE, true);
		// The mileage text stays empty until the track has loaded, so the exact text is only
		// checked after the wait.
		BDSActivity map = Robolectric.buildActivity(BDSActivity.class, intent).setup().get();
		ScreenTestSupport.await("track", () -> text(map, R.id.tv_mileage).length() > 0);
		assertEquals("里程：57.3公里", text(map, R.id.tv_mileage));
	}

	@Test
	public void aBiddersDetailAddsHimToTheContacts() throws Exception {
		// The bidder detail is opened for a published cargo's order id, so one is published first.
		ScreenTestSupport.publish(app, "家具");
		// what the bid list opens for a bidder
		Intent intent = new Intent(app, BusinessPeopleDetailActivity.class).putExtra("driver_id", 1001L)
				.putExtra("orderId", ScreenTestSupport.orderIds(app, 1).get(0)).putExtra("start_from", "rob_drivers");
		// Opened as the bid list opens it: driver id 1001, the order id, and start_from
		// "rob_drivers".
		BusinessPeopleDetailActivity detail = Robolectric.buildActivity(BusinessPeopleDetailActivity.class, intent)
				.setup().get();
		// The name fills in once the driver's data has loaded, and only then is the add button
		// pressed.
		ScreenTestSupport.await("driver", () -> text(detail, R.id.name).length() > 0);
		detail.findViewById(R.id.btn_add_contact).performClick();
		// Success hides the add button, and the latest toast carries the success text.
		ScreenTestSupport.await("added", () -> detail.findViewById(R.id.btn_add_contact).getVisibility() == View.GONE);
		assertEquals(detail.getString(R.string.add_contacts_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignedOrderOffersTheEvaluationInsteadOfAFollowUp() throws Exception {
		String orderId = chosenOrder();
		// advance is called with Not_Pickup and then with Way_In_Deliver. After both calls the
		// order is in list 3, and the detail shows the signed label without any of its buttons
		// having been used.
		ScreenTestSupport.advance(app, orderId, Common.OrderStatus.Not_Pickup);
		ScreenTestSupport.advance(app, orderId, Common.OrderStatus.Way_In_Deliver);
		assertEquals(orderId, ScreenTestSupport.orderIds(app, 3).get(0));

		OrderDetailActivity detail = open(OrderDetailActivity.class, orderId);
		assertEquals(R.drawable.label_signin, imageOf(detail, R.id.status));
		Button action = (Button) detail.findViewById(R.id.add_comment);
		// For a signed order, the same add_comment button reads as the add-comment text.
		assertEquals(detail.getString(R.string.add_comment), action.getText().toString());

		action.performClick();
		// The click only starts the evaluation screen, and its intent carries the order id under
		// "order_id".
		Intent evaluate = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(orderId, evaluate.getStringExtra("order_id"));
	}

	@Test
	public void cargoWithBidsLeadsToTheDriverListAndPassesAChoiceOnAs23() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, orderId);

		// When the cargo has bids, the button with the id notify_more reads choose-driver, and
		// info1 must hold at least one non-zero digit.
		Button button = (Button) detail.findViewById(R.id.notify_more);
		assertEquals(detail.getString(R.string.chose_driver), button.getText().toString());
		assertTrue(text(detail, R.id.info1), text(detail, R.id.info1).matches(".*[1-9].*"));

		button.performClick();
		// Choosing leads to the bid list, which is started for a result with the order id.
		Intent toBids = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(RobOrderListActivity.class.getName(), toBids.getComponent().getClassName());
		assertEquals(orderId, toBids.getStringExtra("order_id"));

		// An OK from the bid list is passed on as this screen's own result code, 23.
		shadowOf(detail).receiveResult(toBids, Activity.RESULT_OK, null);
		assertEquals(23, shadowOf(detail).getResultCode());
	}

	@Test
	public void cargoWithoutBidsNotifiesMoreDrivers() throws Exception {
		// Only the seeded high-rail truck fits, and it serves neither city: no driver is reached.
		ScreenTestSupport.publish(app, "钢材", "北京市 北京市", "上海市 上海市", "高栏车");
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		// Since no driver fits, info1 reports 0 drivers and the same button offers to notify more
		// drivers.
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, orderId);

		Button button = (Button) detail.findViewById(R.id.notify_more);
		assertEquals(detail.getString(R.string.notify_more_driver), button.getText().toString());
		assertEquals(detail.getString(R.string.notify_driver_num, 0), text(detail, R.id.info1));

		// After notifying more drivers, a reopened screen shows the count in info1 raised from 0
		// to 1.
		button.performClick();
		ScreenTestSupport.settle();

		GoodsDetailActivity reopened = open(GoodsDetailActivity.class, orderId);
		assertEquals(reopened.getString(R.string.notify_driver_num, 1), text(reopened, R.id.info1));
	}

	@Test
	public void deletingTheCargoAfterConfirmingReturnsOk() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		final GoodsDetailActivity detail = open(GoodsDetailActivity.class, orderId);

		// Delete asks first, and the dialog's positive button confirms.
		detail.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		// The screen only finishes after the deletion, so the test waits for isFinishing rather
		// than checking right after the click.
		ScreenTestSupport.await("deletion", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});

		// It finishes with RESULT_OK, and list 1 comes back empty, so the deletion reached the
		// backend.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		List<String> left = ScreenTestSupport.orderIds(app, 1);
		assertTrue(left.toString(), left.isEmpty());
	}
}
