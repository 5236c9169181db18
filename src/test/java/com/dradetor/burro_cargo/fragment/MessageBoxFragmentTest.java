package com.dradetor.burro_cargo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.activity.MessageBoxActivity;
import com.dradetor.burro_cargo.activity.MessageBoxTextDetailActivity;
import com.dradetor.burro_cargo.activity.NotifyMessageActivity;
import com.dradetor.burro_cargo.activity.OrderDetailActivity;
import com.dradetor.framework.bean.EMUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box (MessageBoxFragment in MessageBoxActivity) against the backend stand-in: the
 * user's messages come grouped by kind, one row each with its unread count; the cached rows of an
 * earlier visit are merged with the fresh ones rather than listed twice; opening a kind shows its
 * messages and clears its unread count; a tapped message opens its order, or its text.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxFragmentTest {

	private BackendHarness harness;
	private Application app;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		app = RuntimeEnvironment.getApplication();
		// The registration brings a welcome message; the published cargo brings one order message
		// for each seeded driver that bids on it.
		harness.register("13912345678", "secret1");
		ScreenTestSupport.publish(app, "家具");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Each call builds a new host activity, so a second call sees the rows cached by the first
	 * visit.
	 */
	private static ListView open() throws Exception {
		MessageBoxActivity host = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
		ScreenTestSupport.settle();
		return (ListView) host.findViewById(R.id.list);
	}

	private static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is rendered through the adapter with no recycled view, so titles are read
			// even for rows off screen.
			View row = adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.tv_messageboxItem_title)).getText().toString());
		}
		return titles;
	}

	private static int bids(List<String> titles) {
		String order = titles.get(0);
		// Reads the count between the parentheses of the first row: "订单消息 (3)" gives 3. A title
		// without parentheses throws.
		return Integer.parseInt(order.substring(order.indexOf('(') + 1, order.indexOf(')')));
	}

	@Test
	public void messagesComeOneRowPerKindWithTheUnreadCountAndAreNotRepeatedOnReturn() throws Exception {
		List<String> titles = titles(open());
		assertEquals(titles.toString(), 2, titles.size());
		assertTrue(titles.get(0), titles.get(0).startsWith("订单消息 ("));
		assertTrue("several drivers bid", bids(titles) > 1);
		// The registration's welcome is the only system message.
		assertEquals("系统消息 (1)", titles.get(1));

		List<String> again = titles(open());
		// Equal lists mean the cached rows did not add a second row for either kind, and the
		// counts did not grow.
		assertEquals("the cached rows are merged with the fresh ones", titles, again);
	}

	@Test
	public void openingAKindShowsItsMessagesAndClearsItsCount() throws Exception {
		ListView list = open();
		MessageBoxActivity host = (MessageBoxActivity) list.getContext();
		list.performItemClick(null, 0, 0);

		ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(NotifyMessageActivity.class.getName(), opened.intent.getComponent().getClassName());
		// The first row is the order kind, passed on as type 1.
		assertEquals(1, opened.intent.getIntExtra(NotifyMessageActivity.EXTRA_MESSAGE_TYPE, -1));
		assertEquals("订单消息", opened.intent.getStringExtra("NotifyMessageActivity_message_title"));
		// Once opened, the kind's title drops its count suffix, and its unread count reads 0. The
		// system row keeps its own count.
		assertEquals("订单消息", titles(list).get(0));
		assertEquals(0, ((EMUserInfo) list.getAdapter().getItem(0)).unreadCount);
		assertEquals("系统消息 (1)", titles(list).get(1));
	}

	/** Taps the newest message of a kind (1 orders, 2 system) and returns what it started. */
	private static Intent tapNewest(int kind) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyMessageActivity.class)
				.putExtra(NotifyMessageActivity.EXTRA_MESSAGE_TYPE, kind);
		NotifyMessageActivity host = Robolectric.buildActivity(NotifyMessageActivity.class, intent).setup().get();
		ScreenTestSupport.settle();
		((ListView) host.findViewById(R.id.list)).performItemClick(null, 1, 1);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void aTappedMessageOpensItsOrderOrItsText() throws Exception {
		// The published cargo's order, which the bid messages point to.
		String orderId = ScreenTestSupport.orderIds(app, 1).get(0);
		Intent bid = tapNewest(1);
		assertEquals(OrderDetailActivity.class.getName(), bid.getComponent().getClassName());
		assertEquals(orderId, bid.getStringExtra("order_id"));
		Intent welcome = tapNewest(2);
		assertEquals(MessageBoxTextDetailActivity.class.getName(), welcome.getComponent().getClassName());
	}
}
