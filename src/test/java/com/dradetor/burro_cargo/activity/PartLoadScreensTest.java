package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.AddOddCargoRsp;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.LCLOrderListRsp;
import com.dradetor.framework.http.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Part loads on the seeded special lines, against the backend stand-in: the order detail's fee
 * breakdown, its edit, evaluation and reloads; the line company screen; adding a common address
 * in the line's region, its region picked from the address list.
 */
@RunWith(RobolectricTestRunner.class)
public class PartLoadScreensTest {

	/**
	 * Built anew for each test; its activity serves as the context and callback owner for the
	 * direct OrderApi calls.
	 */
	private BackendHarness harness;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A part load of 300 kg on the Shenzhen - Changsha line, the sender paying, insured for the value. */
	private String order(String goodMoney) throws Exception {
		// Only the insured value varies between calls; linerId 4001 and payment 1 are used as they
		// stand.
		LCLOrderDetail order = new LCLOrderDetail();
		order.linerId = 4001;
		order.goodsName = "家具";
		order.goodsPackages = "2";
		order.goodsWeight = "300.0";
		order.payment = 1;
		order.goodMoney = goodMoney;
		order.startDetailAddress = "福永物流园";
		order.terminalDetailAddress = "黎托物流园";
		order.receiverName = "李四";
		order.receiverMobile = "13900000000";
		// A one-element array lets the callback hand the serial back. It stays null until a
		// success arrives, which is the condition the wait checks.
		final String[] serial = {null};
		OrderApi.addOddCargo(harness.activity, order, new ResponseCallback<AddOddCargoRsp>(harness.activity) {
			@Override
			protected void onSuccess(String json, AddOddCargoRsp result) {
				serial[0] = result.data.serialNum;
			}
		});
		// Only onSuccess fills the serial, so a failed post leaves the condition false.
		ScreenTestSupport.await("part load", () -> serial[0] != null);
		return serial[0];
	}

	/**
	 * Opens the detail with the serial under "orderId", then settles so the order has loaded
	 * before any assertion.
	 */
	private static LCLOrderDetailActivity detail(String serialNum) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LCLOrderDetailActivity.class)
				.putExtra("orderId", serialNum);
		LCLOrderDetailActivity detail = Robolectric.buildActivity(LCLOrderDetailActivity.class, intent).setup().get();
		ScreenTestSupport.settle();
		return detail;
	}

	@Test
	public void theBreakdownShowsThePremiumOfTheInsuredValue() throws Exception {
		LCLOrderDetailActivity detail = detail(order("20000"));
		// The info icon adds the payment fragment, and executePendingTransactions commits it at
		// once so it can be found by its tag.
		detail.findViewById(R.id.iv_infomation).performClick();
		detail.getSupportFragmentManager().executePendingTransactions();
		View breakdown = detail.getSupportFragmentManager().findFragmentByTag("LCLOrderDetailPaymentInfoFragment").getView();
		// An insured value of 20000 is expected to give a premium of 60.0, which is 0.3 percent of
		// the value.
		assertEquals("¥ 60.0", ((TextView) breakdown.findViewById(R.id.tv_safe)).getText().toString());
	}

	@Test
	public void editingAWaitingOrderChangesItInPlace() throws Exception {
		// The insured value is 0 here and in the next test, since only the edit and the evaluation
		// matter.
		String serialNum = order("0");
		LCLOrderDetailActivity detail = detail(serialNum);
		// On a waiting order, the submit button opens the edit screen for a result.
		detail.findViewById(R.id.btn_submit_order).performClick();
		Intent toEdit = shadowOf(detail).getNextStartedActivityForResult().intent;
		OddCargoActivity edit = Robolectric.buildActivity(OddCargoActivity.class, toEdit).setup().get();
		ScreenTestSupport.settle();
		// Next step moves to the cargo page; executing the pending transaction puts its name field
		// into the view tree before it is filled.
		edit.findViewById(R.id.btn_next_step).performClick();
		edit.getSupportFragmentManager().executePendingTransactions();
		((EditText) edit.findViewById(R.id.et_cargo_name)).setText("书柜");
		edit.findViewById(R.id.btn_submit_order).performClick();
		// Submitting finishes the edit screen with RESULT_OK.
		ScreenTestSupport.await("edit", edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		final LCLOrderListRsp[] list = {null};
		OrderApi.getOrderList(harness.activity, 1, new ResponseCallback<LCLOrderListRsp>(harness.activity) {
			@Override
			protected void onSuccess(String json, LCLOrderListRsp result) {
				list[0] = result;
			}
		});
		ScreenTestSupport.await("list", () -> list[0] != null);
		// The list still holds exactly one order, so the edit changed the order in place rather
		// than adding a new one.
		assertEquals(1, list[0].data.list.size());
		// The detail only reloads and shows the new name once the edit's OK is fed back to it.
		shadowOf(detail).receiveResult(toEdit, Activity.RESULT_OK, null);
		ScreenTestSupport.settle();
		assertTrue(text(detail, R.id.tv_lclDetail_totalNumber1).startsWith("书柜"));
	}

	@Test
	public void anEvaluatedOrderShowsItsStarsAndItsRowsOnce() throws Exception {
		String serialNum = order("0");
		// Sets the order to status 5 through the API before the detail opens; with that status,
		// the submit button leads to the evaluation.
		OrderApi.updateOrderStatus(harness.activity, serialNum, 5, new ResponseCallback<>(harness.activity));
		ScreenTestSupport.settle();
		LCLOrderDetailActivity detail = detail(serialNum);
		// The row count is taken before the evaluation, so the final check can show that the
		// reload adds no rows twice.
		int rows = ((ViewGroup) detail.findViewById(R.id.rl_timeInfo)).getChildCount();
		assertEquals("the company's 4.7 on five stars", "4.7", text(detail, R.id.tv_rating));
		// This reads 1521, while the company screen further down reads 1520, because the detail
		// counts this order as well.
		assertEquals("the seed's deals and this one", "成交1521单", text(detail, R.id.tv_total_order));

		detail.findViewById(R.id.btn_submit_order).performClick();
		Intent toEvaluate = shadowOf(detail).getNextStartedActivityForResult().intent;
		EvaluateLCLCompanyActivity evaluate = Robolectric.buildActivity(EvaluateLCLCompanyActivity.class, toEvaluate)
				.setup().get();
		// Each of the three bars keeps its stars in its first child, and tapping index 4, the
		// fifth star, gives five stars on every bar.
		for (int bar : new int[] {R.id.ratingBar_evaluate1, R.id.ratingBar_evaluate2, R.id.ratingBar_evaluate3}) {
			ViewGroup stars = (ViewGroup) ((ViewGroup) evaluate.findViewById(bar)).getChildAt(0);
			stars.getChildAt(4).performClick();
		}
		evaluate.findViewById(R.id.btn_commit).performClick();
		ScreenTestSupport.await("evaluation", evaluate::isFinishing);
		// The evaluation screen's own result code is passed back, so the detail reacts to whatever
		// result that screen set.
		shadowOf(detail).receiveResult(toEvaluate, shadowOf(evaluate).getResultCode(), null);
		ScreenTestSupport.settle();

		// Afterwards the user's own score and the shown rating both read 5.0, and rl_timeInfo
		// keeps its earlier row count.
		assertEquals("5.0", text(detail, R.id.my_evaluate));
		assertEquals("5.0", text(detail, R.id.tv_rating1));
		assertEquals(rows, ((ViewGroup) detail.findViewById(R.id.rl_timeInfo)).getChildCount());
	}

	@Test
	public void aLineLeadsToItsCompanyScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSpecialLineActivity.class);
		SelectSpecialLineActivity lines = Robolectric.buildActivity(SelectSpecialLineActivity.class, intent).setup().get();
		ListView list = (ListView) lines.findViewById(R.id.lv_special_line_list);
		ScreenTestSupport.await("lines", () -> list.getAdapter().getCount() > 2);
		// After waiting for more than two rows, the row at position 1 is taken, and it must carry
		// the 优惠 tip.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("优惠", ((TextView) first.findViewById(R.id.tv_tips)).getText().toString());
		// Tapping the row opens a dialog whose neutral button leads to the company screen.
		list.performItemClick(first, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ScreenTestSupport.settle();

		Intent toCompany = shadowOf(lines).getNextStartedActivity();
		// The company's answer comes before the pager has made its pages.
		ActivityController<SpecialLineCompanyActivity> controller =
				Robolectric.buildActivity(SpecialLineCompanyActivity.class, toCompany).create();
		// With only create run, the wait lets the company data land first. The later lifecycle
		// steps must then bring the screen up without finishing it.
		SpecialLineCompanyActivity company = controller.get();
		ScreenTestSupport.await("company", () -> text(company, R.id.tv_company_name).length() > 0);
		controller.start().resume().visible();
		ScreenTestSupport.settle();
		assertFalse(company.isFinishing());
		assertEquals("4.7", text(company, R.id.tv_rating));
		assertEquals("深圳至长沙、武汉专线，天天发车", text(company, R.id.tv_special_line_introduce));
		assertEquals("the seed's deals, as the order detail counts them", "成交1520单", text(company, R.id.tv_total_order));
	}

	@Test
	public void aNewCommonAddressTakesItsRegionFromTheAddressList() throws Exception {
		// The region handed to the address screen, given as province, city and county codes.
		CommonAddress region = new CommonAddress();
		region.province = 440000;
		region.city = 440300;
		region.county = 440306;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonAddressActivity.class)
				.putExtra(CommonAddressActivity.EXTRA_ADDRESS, region);
		CommonAddressActivity addresses = Robolectric.buildActivity(CommonAddressActivity.class, intent).setup().get();
		ScreenTestSupport.settle();
		// The add entry starts AddCommonAddressActivity for a result.
		addresses.findViewById(R.id.activity_common_add_address_tv).performClick();

		Intent toAdd = shadowOf(addresses).getNextStartedActivityForResult().intent;
		AddCommonAddressActivity add = Robolectric.buildActivity(AddCommonAddressActivity.class, toAdd).setup().get();
		// Saving straight away, with every field empty, must leave the screen open.
		add.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
		assertFalse("an empty form is refused", add.isFinishing());
		// The address field opens the address list; addPlace adds a place there, and tapping row 0
		// returns it.
		add.findViewById(R.id.modify_address_useraddress).performClick();
		Intent toList = shadowOf(add).getNextStartedActivityForResult().intent;
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
		ScreenTestSupport.settle();
		PickResultsTest.addPlace(list, "广东省", "深圳市", "宝安机场");
		ListView places = (ListView) list.findViewById(R.id.address_list);
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		// The list's result carries the place, and the field then shows the province, the city and
		// the place name.
		shadowOf(add).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("广东省 深圳市 深圳市宝安机场", text(add, R.id.modify_address_useraddress));

		((EditText) add.findViewById(R.id.modify_address_username)).setText("王五");
		((EditText) add.findViewById(R.id.modify_address_userphone)).setText("13700000000");
		// The detail field opens a search dialog. Typing and settling fill its result list, and
		// the first result is taken.
		add.findViewById(R.id.modify_address_useraddressdetail).performClick();
		add.getSupportFragmentManager().executePendingTransactions();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.address_detail_et)).setText("福永大道");
		ScreenTestSupport.settle();
		ListView found = (ListView) search.findViewById(R.id.listview_address);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		add.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
		// Once saved, the add screen finishes, and its result code and intent go back to the
		// common-address list.
		ScreenTestSupport.await("saved", add::isFinishing);

		shadowOf(addresses).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ScreenTestSupport.settle();
		ListView saved = (ListView) addresses.findViewById(R.id.activity_common_address_list);
		// Only the new common address is listed; the place added through the address list does not
		// appear.
		assertEquals("the place saved in the address list is no common address", 1, saved.getAdapter().getCount());
		View row = saved.getAdapter().getView(0, null, saved);
		assertEquals("王五", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// The areas text holds only the province and city names.
		assertEquals("广东省 深圳市", ((TextView) row.findViewById(R.id.tv_areas)).getText().toString());
	}
}
