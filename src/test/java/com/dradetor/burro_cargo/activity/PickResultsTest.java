/*
 * Tests screens that a caller opens to pick a value: each is started as its caller would start it,
 * acted on, and its result code and intent are passed back to the caller with receiveResult.
 * Places are added through ModifyAddressActivity with pickPlace, which drives the region dialog by
 * positions in RegionTable and takes the first search suggestion. addPlace wraps that for the
 * address list and is also used by PartLoadScreensTest. post and saveAddress write to the server
 * directly to set up data the screens then load, and the coupon test shares the orderId and
 * robOrderId fields, which bidWithCoupon must fill first.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.LogisticsCompanyService;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.LineRequest;
import com.dradetor.protobuf.OwnerRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Screens opened to pick something return it to their caller: the saved-address list in pick mode
 * (opened from the route selection) adds places through its add screen (opened at once when there
 * is none), returns the tapped place with its region codes and nothing on back; the same address screen, opened
 * from an own special line, saves the place picked there to the line; the coupon selection returns the chosen coupon,
 * or none once the choice is tapped off again.
 */
@RunWith(RobolectricTestRunner.class)
public class PickResultsTest {

	/**
	 * A new harness for each test, stopped in tearDown after the singletons reset.
	 */
	private BackendHarness harness;
	private Application app;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		app = RuntimeEnvironment.getApplication();
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/** Sends a request of the owner API, as another client of it would. */
	private void post(String path, byte[] body) throws Exception {
		// A one-element array lets the anonymous handler mark the response; any response sets it,
		// whatever its content.
		final boolean[] done = {false};
		HttpHelper.postProtobuf(app, ApiPaths.getUrl(path), body, new ProtoResponseHandler(app) {
			@Override
			protected void onResponse(byte[] data) {
				done[0] = true;
			}
		});
		// The wait is labelled with the path and ends once the handler has run.
		ScreenTestSupport.await(path, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** Stores an address of the user on the server. */
	private void saveAddress(String address) throws Exception {
		// Gives the address list a saved row before it opens.
		post(ApiPaths.ADDRESS_ACTION, OwnerRequest.AddressReq.newBuilder().setAddress(address).setProvince("广东省")
				.setCity("深圳市").build().toByteArray());
	}

	/**
	 * Setup and then settle, so the saved addresses have loaded before the caller looks at the
	 * rows.
	 */
	private static AddressListActivity openAddressList(Intent intent) throws Exception {
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		ScreenTestSupport.settle();
		return list;
	}

	/** In the add screen the list opened last: picks the city and the first place found for the keyword, saves. */
	static void addPlace(AddressListActivity list, String province, String city, String keyword) throws Exception {
		// Takes the add screen the list last started for a result: either the list started it
		// itself because it was empty, or the add button was pressed before this call.
		Intent toAdd = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(ModifyAddressActivity.class.getName(), toAdd.getComponent().getClassName());
		ModifyAddressActivity add = Robolectric.buildActivity(ModifyAddressActivity.class, toAdd).setup().get();
		pickPlace(add, province, city, keyword);
		add.findViewById(R.id.save).performClick();
		// Feeding the add screen's result back and settling lets the list reload with the new
		// place.
		shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ScreenTestSupport.settle();
	}

	/** In the address screen: picks the city and the first place found for the keyword, which it returns. */
	private static PoiInfo pickPlace(ModifyAddressActivity add, String province, String city, String keyword)
			throws Exception {
		// The city field opens a two-list dialog where province and city are picked by their
		// positions in RegionTable, so the names must match those tables exactly; indexOf gives -1
		// for a name that is not there.
		add.findViewById(R.id.city).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		int p = Arrays.asList(RegionTable.provinceNames).indexOf(province);
		((ListView) picker.findViewById(R.id.first_list)).performItemClick(null, p, p);
		int c = Arrays.asList(RegionTable.citiesOnlyByProvince[p]).indexOf(city);
		((ListView) picker.findViewById(R.id.second_list)).performItemClick(null, c, c);
		((EditText) add.findViewById(R.id.address)).setText(keyword);
		// Typing the keyword starts the search, and settle lets the suggestions arrive before row
		// 0 is tapped.
		ScreenTestSupport.settle();
		ListView found = (ListView) add.findViewById(R.id.suggestion_list);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		// The tapped place is returned so that callers can compare its coordinates with what was
		// stored.
		return (PoiInfo) found.getAdapter().getItem(0);
	}

	/** Taps row i of the list and hands its pick back to the caller. */
	private static void pick(Activity caller, Intent toList, AddressListActivity list, int i) {
		// Tapping a row must finish the pick with RESULT_OK; its result intent is then handed to
		// the caller as the answer to toList.
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(caller).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	@Test
	public void placesAddedToTheListPickARouteWithItsLines() throws Exception {
		// The route screen starts the address list for a result when the start address is tapped.
		SelectRouteActivity route = Robolectric.buildActivity(SelectRouteActivity.class).setup().get();
		route.findViewById(R.id.tv_start_address).performClick();
		Intent toList = shadowOf(route).getNextStartedActivityForResult().intent;
		AddressListActivity list = openAddressList(toList);
		// The list is empty at first, so no add button is pressed: addPlace takes the add screen
		// the list started on its own.
		addPlace(list, "广东省", "深圳市", "宝安机场");
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		assertEquals(1, rows.getAdapter().getCount());
		pick(route, toList, list, 0);
		// The picked place shows as province, city and name, and the check button stays disabled
		// until both ends are set.
		assertEquals("广东省 深圳市 深圳市宝安机场", ((TextView) route.findViewById(R.id.tv_start_address)).getText().toString());
		assertFalse("the check waits for the end address too", route.findViewById(R.id.btn_check).isEnabled());

		route.findViewById(R.id.tv_end_address).performClick();
		toList = shadowOf(route).getNextStartedActivityForResult().intent;
		list = openAddressList(toList);
		// The list now holds the Shenzhen place, so the add screen has to be opened with the
		// button, and the new place ends up as row 1.
		list.findViewById(R.id.add_address).performClick();
		addPlace(list, "湖南省", "长沙市", "长沙南站");
		pick(route, toList, list, 1);
		route.findViewById(R.id.btn_check).performClick();

		// The lines screen receives the start city's code and the end province's code as string
		// extras.
		Intent toLines = shadowOf(route).getNextStartedActivity();
		assertEquals("440300", toLines.getStringExtra(SelectSpecialLineActivity.EXTRA_START_CITY_CODE));
		assertEquals("430000", toLines.getStringExtra(SelectSpecialLineActivity.EXTRA_END_PROVINCE_CODE));
		SelectSpecialLineActivity lines = Robolectric.buildActivity(SelectSpecialLineActivity.class, toLines).setup().get();
		ListView found = (ListView) lines.findViewById(R.id.lv_special_line_list);
		// The wait ends at more than two rows, and exactly three are then expected.
		ScreenTestSupport.await("lines", () -> found.getAdapter().getCount() > 2);
		assertEquals("the one line from Shenzhen to Changsha", 3, found.getAdapter().getCount());
	}

	@Test
	public void anOwnLinesNewStartIsSavedAtThePickedPlace() throws Exception {
		// Creates a one-way part-load line from Shenzhen to Changsha on the server, so the company
		// screen has a line row to open.
		post(ApiPaths.ADD_SPECIAL_LINE, LineRequest.AddSpecialLineReq.newBuilder()
				.setBegin(Common.Poi.newBuilder().setCity("广东省 深圳市").setAddress("福永物流园"))
				.setEnd(Common.Poi.newBuilder().setCity("湖南省 长沙市")).setTrend("单程").setReceiveGoodsType("零担")
				.build().toByteArray());
		// start_from 1 and uid 0 are used as they stand, and the line row appears once the company
		// has loaded.
		Intent intent = new Intent(app, LogisticsCompanyActivity.class).putExtra("start_from", 1).putExtra("uid", 0L);
		LogisticsCompanyActivity company = Robolectric.buildActivity(LogisticsCompanyActivity.class, intent).setup().get();
		ScreenTestSupport.await("line", () -> company.findViewById(R.id.special_line_item) != null);
		company.findViewById(R.id.special_line_item).performClick();
		SpecialLineActivity line = Robolectric.buildActivity(SpecialLineActivity.class,
				shadowOf(company).getNextStartedActivityForResult().intent).setup().get();
		// The start-city item opens the address screen for a result, and the place picked there is
		// saved with its save button.
		line.findViewById(R.id.start_city_item).performClick();
		ModifyAddressActivity modify = Robolectric.buildActivity(ModifyAddressActivity.class,
				shadowOf(line).getNextStartedActivityForResult().intent).setup().get();
		PoiInfo place = pickPlace(modify, "广东省", "深圳市", "宝安机场");
		modify.findViewById(R.id.save).performClick();
		ScreenTestSupport.await("saved", modify::isFinishing);

		// A fresh service reads the company back from the server, so the check sees what was
		// stored rather than the screen's own state.
		LogisticsCompanyService stored = new LogisticsCompanyService(app);
		stored.fetchLogisticsCompany(0);
		ScreenTestSupport.await("company", () -> stored.logisticsCompany != null);
		Common.Loc start = stored.logisticsCompany.getSpecialLine(0).getStartLoc();
		// A delta of 0 requires the stored start to equal the picked place's coordinates exactly.
		assertEquals(place.location.latitude, start.getLatitude(), 0);
		assertEquals(place.location.longitude, start.getLongitude(), 0);
	}

	@Test
	public void backWithoutAPickReturnsNothing() throws Exception {
		// With one address saved, the list has a row and does not start the add screen at once.
		saveAddress("宝安区福永街道 1 号");
		Intent intent = new Intent(app, AddressListActivity.class).putExtra("show_check", true);
		AddressListActivity list = openAddressList(intent);

		// Back is sent straight to onKeyDown, with no row tapped.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(list.isFinishing());
		// The list finishes cancelled and without any result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertNull(shadowOf(list).getResultIntent());
	}

	/**
	 * Both fields are filled by bidWithCoupon and read by the coupon test.
	 */
	private String orderId;
	private long robOrderId;

	/** A published cargo with a driver's bid and one coupon of the user, ready for a choice. */
	private void bidWithCoupon() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		OrderManager orders = new OrderManager(app);
		ScreenTestSupport.Events events = new ScreenTestSupport.Events();
		orders.addListener(events);
		// The bids are loaded through an OrderManager and awaited by their API path; the first
		// bid's id is kept for the coupon screen, so at least one bid must exist.
		orders.loadRobOrders(orderId);
		events.await(ApiPaths.ROB_ORDERS);
		final List<Integer> codes = new ArrayList<Integer>();
		// The coupon is attached to the order, and the answer's code must be 0 before the test
		// goes on.
		OrderApi.addCoupon(app, "WELCOME50", orderId, new ResponseCallback<BaseResponse>(app) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				codes.add(result.code);
			}
		});
		ScreenTestSupport.await("coupon added", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !codes.isEmpty();
			}
		});
		assertEquals(Integer.valueOf(0), codes.get(0));
		robOrderId = orders.robOrderItems.get(0).getRobOrderId();
	}

	/**
	 * Finds the coupon rows anywhere in the list's view tree and requires exactly one of them.
	 */
	private static View couponRow(Activity activity) {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.coupon_list);
		List<View> found = new ArrayList<View>();
		collect(list, found);
		assertEquals(1, found.size());
		return found.get(0);
	}

	/**
	 * Depth-first search; a matching view is collected without searching inside it.
	 */
	private static void collect(View view, List<View> found) {
		if (view.getId() == R.id.layout_coupon_item) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void couponSelectionReturnsTheChosenCouponAndNoneWhenTappedOff() throws Exception {
		bidWithCoupon();
		// A bare Activity serves as the caller, so the intent that SelectCouponListActivity.start
		// sends can be captured.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// null stands for no coupon chosen yet, and 7 is passed as it stands.
		SelectCouponListActivity.start(caller, orderId, robOrderId, null, 7);
		Intent toCoupons = shadowOf(caller).getNextStartedActivityForResult().intent;

		SelectCouponListActivity select = Robolectric.buildActivity(SelectCouponListActivity.class, toCoupons).setup().get();
		ScreenTestSupport.settle();
		// Tapping the row and confirming returns the coupon under COUPON_INFO_EXTRA_KEY.
		couponRow(select).performClick();
		select.findViewById(R.id.btn_confirm).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Coupon chosen = shadowOf(select).getResultIntent().getParcelableExtra(SelectCouponListActivity.COUPON_INFO_EXTRA_KEY);
		assertNotNull(chosen);
		assertEquals("WELCOME50", chosen.code);

		// Passing the chosen coupon reopens the screen with that coupon already selected.
		SelectCouponListActivity.start(caller, orderId, robOrderId, chosen, 7);
		Intent again = shadowOf(caller).getNextStartedActivityForResult().intent;
		SelectCouponListActivity reopened = Robolectric.buildActivity(SelectCouponListActivity.class, again).setup().get();
		ScreenTestSupport.settle();
		View row = couponRow(reopened);
		assertTrue("the earlier choice shows as chosen", row.findViewById(R.id.iv_coupon_status).isSelected());
		// Tapping the selected row again deselects it, so confirming still gives RESULT_OK but
		// carries no coupon.
		row.performClick();
		reopened.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(reopened).getResultCode());
		assertNull(shadowOf(reopened).getResultIntent().getParcelableExtra(SelectCouponListActivity.COUPON_INFO_EXTRA_KEY));
	}
}
