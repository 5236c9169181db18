/*
 * Each test registers with the harness and seeds orders through ScreenTestSupport (publish,
 * chooseDriver, advance) before opening OrderListActivity, whose layout_container holds the
 * OrderFragment under test. Seeding must come first, because the first page is loaded as the
 * screen opens. rows reads order ids from the adapter wrapped by the XListView, so header and
 * footer rows never count. Tab switches, load-more and refresh are each followed by settle, so the
 * server round trip finishes before the rows are read.
 */
package com.dradetor.burro_cargo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.activity.GoodsDetailActivity;
import com.dradetor.burro_cargo.activity.OrderDetailActivity;
import com.dradetor.burro_cargo.activity.OrderListActivity;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.external.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The order list (OrderFragment in OrderListActivity) against the backend stand-in: pages of ten
 * follow one another without repeats until the server has no more, a pull starts again from the
 * top; a new cargo shows the hours left before its deadline; each status tab lists only its
 * orders; a tap opens the cargo or the order detail, and the cargo detail's "driver chosen"
 * result (23) moves the list to the current orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

	private BackendHarness harness;
	private Application app;
	private OrderListActivity host;
	private OrderFragment fragment;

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

	private void open() throws Exception {
		host = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The fragment comes from the activity's own layout, not from a transaction here.
		fragment = (OrderFragment) host.getSupportFragmentManager().findFragmentById(R.id.layout_container);
		ScreenTestSupport.settle();
	}

	private XListView list() {
		return (XListView) fragment.getView().findViewById(R.id.list);
	}

	/** The order ids of the rows shown. */
	private List<String> rows() {
		ListAdapter adapter = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Ids are taken through OrderManager.extractOrderId so they compare with the ids
			// ScreenTestSupport.orderIds returns.
			ids.add(OrderManager.extractOrderId((OwnerResponse.OrderItem) adapter.getItem(i)));
		}
		return ids;
	}

	private void tab(int id) throws Exception {
		fragment.getView().findViewById(id).performClick();
		ScreenTestSupport.settle();
	}

	@Test
	public void pagesFollowOneAnotherUntilNoneAreLeftAndAPullStartsAgain() throws Exception {
		// Twelve orders give a full page of ten and a second page of two.
		for (int i = 0; i < 12; i++) {
			ScreenTestSupport.publish(app, "家具" + i);
		}
		open();
		List<String> first = rows();
		assertEquals(10, first.size());

		list().startLoadMore();
		ScreenTestSupport.settle();
		List<String> both = rows();
		// 10 + 2 = 12. The HashSet check catches a row repeated across pages, and the sublist
		// check shows the first page kept its place.
		assertEquals(12, both.size());
		assertEquals(12, new HashSet<String>(both).size());
		assertEquals(first, both.subList(0, 10));

		ShadowToast.reset();
		// A third load asks past the end: the rows stay as they were and the no-more toast
		// appears.
		list().startLoadMore();
		ScreenTestSupport.settle();
		assertEquals(both, rows());
		assertEquals(host.getString(R.string.tip_no_more_orders), ShadowToast.getTextOfLatestToast());

		// A refresh drops the two appended rows and shows the same first ten again.
		list().startRefresh();
		ScreenTestSupport.settle();
		assertEquals(first, rows());
	}

	@Test
	public void aNewCargoShowsTheHoursLeftBeforeItsDeadline() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		open();
		ListAdapter adapter = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		TextView left = (TextView) adapter.getView(0, null, list()).findViewById(R.id.info3);
		// The row view is built straight from the wrapped adapter's getView with no recycled view.
		assertEquals("a day from publishing", "剩余时间：23小时", left.getText().toString());
	}

	@Test
	public void eachStatusTabListsOnlyItsOrders() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		String waiting = ScreenTestSupport.orderIds(app, 1).get(0);
		// Choosing a driver moves the first order out of the published list and into the current
		// tab.
		ScreenTestSupport.chooseDriver(app, waiting);
		ScreenTestSupport.publish(app, "钢材");
		String signed = ScreenTestSupport.orderIds(app, 1).get(0);
		ScreenTestSupport.chooseDriver(app, signed);
		// The second order is advanced through pickup and then delivery, after which it lists
		// under history.
		ScreenTestSupport.advance(app, signed, Common.OrderStatus.Not_Pickup);
		ScreenTestSupport.advance(app, signed, Common.OrderStatus.Way_In_Deliver);
		ScreenTestSupport.publish(app, "水果");
		String published = ScreenTestSupport.orderIds(app, 1).get(0);

		open();
		// The default tab lists only the order left as published.
		assertEquals(Arrays.asList(published), rows());
		tab(R.id.tab_current_order);
		assertEquals(Arrays.asList(waiting), rows());
		tab(R.id.tab_history_order);
		assertEquals(Arrays.asList(signed), rows());
		tab(R.id.tab_not_confirm_order);
		assertEquals(Arrays.asList(published), rows());
	}

	@Test
	public void tappingARowOpensItsDetailAndTheResultsSwitchOrReloadTheList() throws Exception {
		ScreenTestSupport.publish(app, "家具");
		String published = ScreenTestSupport.orderIds(app, 1).get(0);
		open();

		// Position 1 is the first data row, because the XListView's header takes position 0.
		list().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult goods = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(GoodsDetailActivity.class.getName(), goods.intent.getComponent().getClassName());
		assertEquals(published, goods.intent.getStringExtra("order_id"));

		// The cargo detail passes a chosen driver on as 23: the list moves to the current orders.
		ScreenTestSupport.chooseDriver(app, published);
		// The driver is chosen on the server before result 23 arrives, so the reload it causes
		// finds the order among the current orders.
		shadowOf(host).receiveResult(goods.intent, 23, null);
		ScreenTestSupport.settle();
		assertEquals(Arrays.asList(published), rows());

		// The same row now opens OrderDetailActivity instead of GoodsDetailActivity, because the
		// order has a driver.
		list().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult order = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(OrderDetailActivity.class.getName(), order.intent.getComponent().getClassName());
		assertEquals(published, order.intent.getStringExtra("order_id"));
	}
}
