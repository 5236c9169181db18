/*
 * Drives the cargo screens under Robolectric against a BackendHarness with a freshly registered
 * account. The helpers open a picker, click its items and idle the main looper so posted work runs
 * before the next step. Form checks are read back from the latest toast, and published orders from
 * ScreenTestSupport.orderIds and orderDetail. Asynchronous results are awaited by polling. Private
 * fragment state is set by reflection where the harness cannot produce it.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.bean.RobedBrokerListRsp;
import com.dradetor.burro_cargo.event.CargoLabelEvent;
import com.dradetor.burro_cargo.fragment.AddCargoFragment;
import com.dradetor.burro_cargo.fragment.RobedBrokerListFragment;
import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.protobuf.OwnerResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Publishing a cargo: the first step (AddCargoFragment, in a host activity) takes the two cities and
 * the send date and checks them before it opens the second step; the second step
 * (AddCargo2Activity) checks the contact phone, the cargo type and the weight before it publishes,
 * and hands its OK back so the first step empties its form, and keeps what was picked and its route
 * when it is recreated; the route's length shows in 公里 and prices the bids; the insured cargo price
 * of an order (BuyInsuranceActivity) is kept within its limits and must be a number before it goes
 * back with its premium; a picture put on the cargo remark (AddCargoLabelActivity) is uploaded and
 * goes back under its stored name; the bid list's deposit request opens its payment, and a failed
 * one takes its progress dialog down.
 */
@RunWith(RobolectricTestRunner.class)
public class CargoScreensTest {

	/**
	 * Owns the server that every screen talks to; it is stopped after each test.
	 */
	private BackendHarness harness;
	private Application app;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		app = RuntimeEnvironment.getApplication();
		// Each test runs logged in as a newly registered account.
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	private static FragmentActivity host(AddCargoFragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add at once, so the fragment's view exists as soon as host returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Runs what the click posted, such as a dialog, before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a province and one of its cities in the cascade picker the address view opens. */
	private static void pickCity(View root, int addressView, String province, String city) {
		click(root, addressView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The province's index in RegionTable.provinceNames is passed as both the position and the
		// id.
		int p = Arrays.asList(RegionTable.provinceNames).indexOf(province);
		ListView first = (ListView) dialog.findViewById(R.id.first_list);
		first.performItemClick(null, p, p);
		// The city's index is looked up in that province's own list, since the second list shows
		// only its cities.
		int c = Arrays.asList(RegionTable.citiesOnlyByProvince[p]).indexOf(city);
		ListView second = (ListView) dialog.findViewById(R.id.second_list);
		second.performItemClick(null, c, c);
	}

	/** Confirms the send-date dialog with the date it proposes. */
	private static void pickDate(View root) {
		click(root, R.id.send_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the date dialog's result settle before the next step reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the grid picker the view opens. */
	private static void pickGrid(Activity activity, int view, int index) {
		click(activity.getWindow().getDecorView(), view);
		ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.grid_layout);
		// The click goes to the item's grid_name view inside the grid child, not to the child
		// itself.
		grid.getChildAt(index).findViewById(R.id.grid_name).performClick();
	}

	/** Enters a weight in tons in the weight dialog the view opens. */
	private static void enterWeight(Activity activity, String weight) {
		click(activity.getWindow().getDecorView(), R.id.weight_and_size);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Heavy cargo is chosen before the number is typed, so the weight is read in tons and
		// shows as, e.g., "12.5吨".
		dialog.findViewById(R.id.heavy_cargo).performClick();
		((EditText) dialog.findViewById(R.id.cargo_weight)).setText(weight);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	private static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void publishingACargoGoesThroughBothStepsAndEmptiesTheForm() throws Exception {
		AddCargoFragment fragment = new AddCargoFragment();
		FragmentActivity host = host(fragment);
		View root = fragment.getView();
		pickCity(root, R.id.start_address, "广东省", "深圳市");
		pickCity(root, R.id.end_address, "湖南省", "长沙市");
		pickDate(root);
		click(root, R.id.cargo_next);

		// The only intent started for a result is the second step, carrying the picked cities and
		// the send time.
		Intent step2 = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(AddCargo2Activity.class.getName(), step2.getComponent().getClassName());
		assertEquals("广东省 深圳市", step2.getCharSequenceExtra("start_address").toString());
		assertEquals("湖南省 长沙市", step2.getCharSequenceExtra("end_address").toString());
		// Compares the day of the year in GMT+08:00: the date proposed and confirmed in pickDate
		// lies two days ahead.
		Calendar in2Days = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		in2Days.add(Calendar.DATE, 2);
		Calendar sent = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		sent.setTimeInMillis(step2.getLongExtra("send_time", 0));
		assertEquals(in2Days.get(Calendar.DAY_OF_YEAR), sent.get(Calendar.DAY_OF_YEAR));

		// The second step is built from the exact intent the first step sent.
		final AddCargo2Activity cargo = Robolectric.buildActivity(AddCargo2Activity.class, step2).setup().get();
		((EditText) cargo.findViewById(R.id.cargo_phone)).setText("13912345678");
		pickGrid(cargo, R.id.cargo_type, 0);
		enterWeight(cargo, "12.5");
		assertEquals("12.5吨", ((TextView) cargo.findViewById(R.id.weight_and_size)).getText().toString());
		click(cargo.getWindow().getDecorView(), R.id.add_cargo_finish);
		// Publishing is asynchronous; the step finishes once the harness has accepted the order.
		ScreenTestSupport.await("publish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cargo.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(cargo).getResultCode());

		List<String> ids = ScreenTestSupport.orderIds(app, 1);
		assertEquals(1, ids.size());
		OwnerResponse.OrderDetailRsp order = ScreenTestSupport.orderDetail(app, ids.get(0));
		assertEquals("广东省 深圳市", order.getStartAddress());
		assertEquals("湖南省 长沙市", order.getEndAddress());
		// The weight is stored as the same text the screen shows, unit included.
		assertEquals("12.5吨", order.getWeightOrvolume());
		// The send time travels unchanged from the first step through to the stored order.
		assertEquals(step2.getLongExtra("send_time", 0), order.getSendTime());

		// Hands the second step's OK back to the host. The form is emptied and the send date's tag
		// dropped.
		shadowOf(host).receiveResult(step2, Activity.RESULT_OK, null);
		assertEquals("", ((TextView) root.findViewById(R.id.start_address)).getText().toString());
		assertEquals("", ((TextView) root.findViewById(R.id.end_address)).getText().toString());
		assertNull("the send date is dropped", root.findViewById(R.id.send_time).getTag());
	}

	@Test
	public void firstStepNeedsTheDateAndBothCities() throws Exception {
		AddCargoFragment fragment = new AddCargoFragment();
		FragmentActivity host = host(fragment);
		View root = fragment.getView();

		pickCity(root, R.id.start_address, "广东省", "深圳市");
		pickCity(root, R.id.end_address, "湖南省", "长沙市");
		click(root, R.id.cargo_next);
		// Both cities are set, so the missing date is the one reported.
		assertEquals(host.getString(R.string.tip_select_send_date), latestToast());

		AddCargoFragment second = new AddCargoFragment();
		FragmentActivity host2 = host(second);
		View root2 = second.getView();
		pickDate(root2);
		pickCity(root2, R.id.end_address, "湖南省", "长沙市");
		click(root2, R.id.cargo_next);
		// A fresh form with a date but no start city reports the start first.
		assertEquals(host2.getString(R.string.need_start_address), latestToast());

		// 全境 stands for the whole city; the view shows only the province name.
		pickCity(root2, R.id.start_address, "北京市", "全境");
		assertEquals("the whole city shows as the province alone", "北京市",
				((TextView) root2.findViewById(R.id.start_address)).getText().toString());
		((TextView) root2.findViewById(R.id.end_address)).setText("");
		click(root2, R.id.cargo_next);
		assertEquals(host2.getString(R.string.need_stop_address), latestToast());

		// A street address cannot be entered until its city is picked.
		click(root2, R.id.edittext_end_address);
		assertEquals("a street address needs its city first", host2.getString(R.string.need_city_address),
				latestToast());

		// No check let either form move on: neither host started any screen.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertNull(shadowOf(host2).getNextStartedActivity());
	}

	@Test
	public void secondStepChecksPhoneTypeAndWeightBeforePublishing() throws Exception {
		Intent intent = new Intent(app, AddCargo2Activity.class).putExtra("start_address", "广东省 深圳市")
				.putExtra("end_address", "湖南省 长沙市").putExtra("send_time", System.currentTimeMillis());
		AddCargo2Activity cargo = Robolectric.buildActivity(AddCargo2Activity.class, intent).setup().get();
		View root = cargo.getWindow().getDecorView();

		((EditText) cargo.findViewById(R.id.cargo_phone)).setText("12345");
		click(root, R.id.add_cargo_finish);
		assertEquals(cargo.getString(R.string.tip_input_valid_cargo_phone), latestToast());

		((EditText) cargo.findViewById(R.id.cargo_phone)).setText("0755-26881234");
		click(root, R.id.add_cargo_finish);
		assertEquals("a landline passes; the type is next", cargo.getString(R.string.tip_select_cargo_type),
				latestToast());

		pickGrid(cargo, R.id.cargo_type, 0);
		click(root, R.id.add_cargo_finish);
		assertEquals(cargo.getString(R.string.tip_select_cargo_weight_and_size), latestToast());

		// Lets any pending request finish before confirming that nothing was published.
		ScreenTestSupport.settle();
		assertFalse(cargo.isFinishing());
		assertTrue("nothing was published", ScreenTestSupport.orderIds(app, 1).isEmpty());
	}

	@Test
	public void aRecreatedSecondStepKeepsItsTypeWeightAndRoute() throws Exception {
		// the second step as 再下一单 opens it, with the points of an earlier order
		Intent intent = new Intent(app, AddCargo2Activity.class).putExtra("start_address", "广东省 深圳市")
				.putExtra("start_address_detail", "福永物流园").putExtra("start_address_lat", 22.68)
				.putExtra("start_address_lon", 113.81).putExtra("end_address", "湖南省 长沙市")
				.putExtra("end_address_detail", "黎托物流园").putExtra("end_address_lat", 28.11)
				.putExtra("end_address_lon", 113.07);
		// Kept as a controller so the same screen can be recreated below.
		ActivityController<AddCargo2Activity> controller = Robolectric.buildActivity(AddCargo2Activity.class, intent).setup();
		((EditText) controller.get().findViewById(R.id.cargo_phone)).setText("13912345678");
		pickGrid(controller.get(), R.id.cargo_type, 0);
		enterWeight(controller.get(), "12.5");

		// Recreation runs through saved state. The type, weight and route picked before must
		// survive it for the publish to succeed.
		AddCargo2Activity cargo = controller.recreate().get();
		click(cargo.getWindow().getDecorView(), R.id.add_cargo_finish);
		ScreenTestSupport.await("publish", cargo::isFinishing);
		OwnerResponse.OrderDetailRsp order = ScreenTestSupport.orderDetail(app, ScreenTestSupport.orderIds(app, 1).get(0));
		assertEquals("12.5吨", order.getWeightOrvolume());
		// The start latitude and end longitude come from the intent's extras, proving the points
		// were not dropped on recreation.
		assertEquals(22.68, order.getStartPoi().getLoc().getLatitude(), 0);
		assertEquals(113.07, order.getEndPoi().getLoc().getLongitude(), 0);
	}

	@Test
	public void aRoutesMetresShowAsItsMileageAndPriceTheBidsPerKilometre() throws Exception {
		// the second step as the first opens it once the route planner has measured 611274 m
		Intent intent = new Intent(app, AddCargo2Activity.class).putExtra("start_address", "广东省 深圳市")
				.putExtra("end_address", "湖南省 长沙市").putExtra("send_time", System.currentTimeMillis())
				.putExtra("miters", 611274);
		AddCargo2Activity cargo = Robolectric.buildActivity(AddCargo2Activity.class, intent).setup().get();
		((EditText) cargo.findViewById(R.id.cargo_phone)).setText("13912345678");
		pickGrid(cargo, R.id.cargo_type, 0);
		enterWeight(cargo, "5");
		click(cargo.getWindow().getDecorView(), R.id.add_cargo_finish);
		ScreenTestSupport.await("publish", cargo::isFinishing);
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);

		Intent toDetail = new Intent(app, GoodsDetailActivity.class).putExtra("order_id", orderId);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, toDetail).setup().get();
		ScreenTestSupport.settle();
		// 611274 m is 611.274 km, shown to one decimal as 611.3公里.
		assertEquals("611.3公里", ((TextView) detail.findViewById(R.id.distance_tv)).getText().toString());
		Intent toBids = new Intent(app, RobedBrokerListActivity.class).putExtra("orderId", orderId);
		ListView bids = (ListView) Robolectric.buildActivity(RobedBrokerListActivity.class, toBids).setup().get()
				.findViewById(R.id.lv_broker_list);
		int header = bids.getHeaderViewsCount();
		// Waits until the adapter holds at least one bid row beyond its header and footer views.
		ScreenTestSupport.await("bids", () -> bids.getAdapter().getCount() > header + bids.getFooterViewsCount());
		View first = bids.getAdapter().getView(header, null, bids);
		// The first bid's price is shown to two decimals, followed by 元.
		assertEquals("Zhang Wei's 6.5元 a km", "3973.00元", ((TextView) first.findViewById(R.id.tv_rob_price)).getText().toString());
	}

	@Test
	public void aDepositRequestOpensItsPaymentAndAFailedOneTakesItsProgressDialogDown() throws Exception {
		// Publishes an order with the cargo 家具 through the harness, giving the bid list something
		// to show.
		ScreenTestSupport.publish(app, "家具");
		Intent toBids = new Intent(app, RobedBrokerListActivity.class).putExtra("orderId", ScreenTestSupport.orderIds(app, 1).get(0));
		RobedBrokerListActivity screen = Robolectric.buildActivity(RobedBrokerListActivity.class, toBids).setup().get();
		ListView bids = (ListView) screen.findViewById(R.id.lv_broker_list);
		int header = bids.getHeaderViewsCount();
		ScreenTestSupport.await("bids", () -> bids.getAdapter().getCount() > header + bids.getFooterViewsCount());
		// the stand-in asks no deposit: the list's order is made an online-paid one whose deposit is unpaid
		Object list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The fields are private, so they are reached by reflection with setAccessible.
		Field deposit = RobedBrokerListFragment.class.getDeclaredField("depositStatus");
		deposit.setAccessible(true);
		deposit.setInt(list, 1);
		Field order = RobedBrokerListFragment.class.getDeclaredField("robedOrder");
		order.setAccessible(true);
		((RobedBrokerListRsp.RobedBrokerList.RobedOrder) order.get(list)).payTypeValue = 7;

		View choose = bids.getAdapter().getView(header, null, bids).findViewById(R.id.layout_choose_broker);
		// Choosing the bid asks for confirmation. The positive button sends the deposit request,
		// which in turn starts the payment screen.
		choose.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ScreenTestSupport.await("the deposit payment", () -> shadowOf(screen).getNextStartedActivityForResult() != null);

		// With the server down, the second deposit request can only fail.
		harness.server.stop();
		choose.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The most recently shown ProgressDialog: reduce keeps the last element of the stream.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
				.reduce((a, b) -> b).get();
		ScreenTestSupport.await("the failure", () -> app.getString(R.string.network_fail)
				.equals(ShadowToast.getTextOfLatestToast()));
		// The failure toast has shown, and the dialog shown for the request must have gone with
		// it.
		assertFalse("the progress dialog still shows", progress.isShowing());
	}

	@Test
	public void insuredCargoPriceIsKeptWithinItsLimitsBeforeItIsReturned() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// As the assertions below show, with these arguments 3000001 and 50 are refused as prices
		// and 5000 costs 15.0. No cargo name is passed in, so the name must be typed.
		BuyInsuranceActivity.start(caller, 3000000, 100, 5, 0.003, null, null, 9);
		Intent toBuy = shadowOf(caller).getNextStartedActivityForResult().intent;
		BuyInsuranceActivity buy = Robolectric.buildActivity(BuyInsuranceActivity.class, toBuy).setup().get();
		View root = buy.getWindow().getDecorView();
		EditText price = (EditText) buy.findViewById(R.id.et_cargo_price);
		EditText name = (EditText) buy.findViewById(R.id.et_cargo_name);
		TextView cost = (TextView) buy.findViewById(R.id.tv_cargo_insurance);

		click(root, R.id.btn_confirm_to_buy);
		// With no price, the toast repeats the price field's hint.
		assertEquals(price.getHint().toString(), latestToast());

		price.setText("12.345");
		// Input is cut to two decimals as it is typed: 12.345 becomes 12.34.
		assertEquals("two decimals at most", "12.34", price.getText().toString());
		price.setText("3000001");
		// A price above the maximum is cleared as typed, and a dialog explains why.
		assertEquals("over the maximum", "", price.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		price.setText("5000");
		click(root, R.id.btn_confirm_to_buy);
		// A valid price with no cargo name stops at the name.
		assertEquals("the cargo is named", buy.getString(R.string.please_input_cargo_name), latestToast());

		price.setText("50");
		name.setText("家具");
		click(root, R.id.btn_confirm_to_buy);
		// 50 is below the minimum, so it is cleared on confirm and nothing goes back.
		assertEquals("under the minimum", "", price.getText().toString());
		assertFalse(buy.isFinishing());

		price.setText("5000");
		// 5000 × 0.003 = 15.0, shown as soon as the price is typed.
		assertEquals("the premium at the rate", "15.0", cost.getText().toString());
		click(root, R.id.btn_confirm_to_buy);
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
		Intent result = shadowOf(buy).getResultIntent();
		// The name, the price as typed, and the premium all go back as extras of the OK result.
		assertEquals("家具", result.getStringExtra(BuyInsuranceActivity.resultCargoName));
		assertEquals("5000", result.getStringExtra(BuyInsuranceActivity.resultCargoPrice));
		assertEquals("15.0", result.getCharSequenceExtra(BuyInsuranceActivity.resultInsuranceCost).toString());
	}

	@Test
	public void aLoneDotIsNoInsuredPrice() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The cargo name is passed in, so only the price can fail here.
		BuyInsuranceActivity.start(caller, 3000000, 100, 5, 0.003, null, "家具", 9);
		Intent toBuy = shadowOf(caller).getNextStartedActivityForResult().intent;
		BuyInsuranceActivity buy = Robolectric.buildActivity(BuyInsuranceActivity.class, toBuy).setup().get();
		EditText price = (EditText) buy.findViewById(R.id.et_cargo_price);

		price.setText(".");
		click(buy.getWindow().getDecorView(), R.id.btn_confirm_to_buy);
		// A lone dot is not a number and is treated like an empty price.
		assertEquals(price.getHint().toString(), latestToast());
		assertFalse("no price goes back", buy.isFinishing());

		price.requestFocus();
		// Moving focus off the price field clears the dot.
		buy.findViewById(R.id.et_cargo_name).requestFocus();
		assertEquals("leaving the field drops it", "", price.getText().toString());
	}

	@Test
	public void aPicturePutOnTheCargoRemarkGoesBackUnderItsUploadedName() throws Exception {
		// The remark passed in must come back unchanged in the event.
		Intent intent = new Intent(app, AddCargoLabelActivity.class).putExtra(AddCargoLabelActivity.cargoRemarkKey, "易碎");
		final ActivityController<AddCargoLabelActivity> screen = Robolectric.buildActivity(AddCargoLabelActivity.class, intent).setup();
		LabelEvents sent = new LabelEvents();
		// Unregistered in finally, so the subscriber never stays on the default bus for later
		// tests.
		EventBus.getDefault().register(sent);
		try {
			screen.get().onPictureSelected(ScreenTestSupport.licence());
			// The upload is done once the saved state holds the stored image name.
			ScreenTestSupport.await("the upload", () -> {
				Bundle state = new Bundle();
				screen.saveInstanceState(state);
				return state.containsKey(AddCargoLabelActivity.cargoImgNameKey);
			});
			// Leaving the screen is what posts the CargoLabelEvent.
			screen.get().onBackPressed();
		} finally {
			EventBus.getDefault().unregister(sent);
		}
		assertEquals("易碎", sent.last.remark);
		// The image name is the one the upload returned; it is only checked for being non-empty.
		assertTrue(sent.last.imgName.length() > 0);
	}

	/** What AddCargoLabelActivity hands back. */
	public static final class LabelEvents {
		/**
		 * Only the most recent event is kept; earlier ones are overwritten.
		 */
		CargoLabelEvent last;

		public void onEvent(CargoLabelEvent event) {
			last = event;
		}
	}
}
