/*
 * Runs TransferListActivity against a BackendHarness with a registered owner to cover the JSON
 * client's success, paging, failure and refusal paths. The first test creates 21 deals: one
 * recharge and 20 withdrawals. It checks that the first page lists 20, one load-more appends the
 * 21st, and a further load-more adds nothing and shows a toast. The second test stops the server
 * so the first load fails and shows a retry view. It then starts a new server on the same port;
 * that server lacks the session and refuses the retried request.
 */
package com.dradetor.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.TransferListActivity;
import com.dradetor.framework.activity.WalletSteps;
import com.dradetor.framework.bean.BankCardInfo;
import com.external.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The JSON client's branches (ApiClient2, ResponseCallback, LoadingCallback) as the deal list
 * screen (TransferListActivity) drives them against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonClientTest {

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
	public void dealPagesAreParsedListedAndAppendedUntilAnEmptyOne() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		BankCardInfo card = WalletSteps.bindCard(app, "100");
		// Twenty withdrawals plus the recharge make 21 deals, one more than the first page of 20,
		// so exactly the recharge is left for page two.
		for (int i = 0; i < 20; i++) {
			WalletSteps.withdraw(app.activity, card);
		}
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView);
		BackendHarness.idleUntil(() -> deals(list).getCount() == 20);
		// Passing no recycled view makes the adapter inflate and fill the row, so its text views
		// hold the formatted values.
		View row = deals(list).getView(0, null, list);
		assertEquals("-3.00", ((TextView) row.findViewById(R.id.tv_cash)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

		// startLoadMore fires the list's load-more listener directly, in place of a scroll to the
		// footer.
		list.startLoadMore();
		BackendHarness.idleUntil(() -> deals(list).getCount() == 21);
		row = deals(list).getView(20, null, list);
		assertEquals("充值", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("+100.00", ((TextView) row.findViewById(R.id.tv_cash)).getText().toString());

		// The third page comes back empty: the row count stays at 21 and a toast reports no more
		// deals.
		list.startLoadMore();
		BackendHarness.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.no_more_deal_list), ShadowToast.getTextOfLatestToast());
		assertEquals(21, deals(list).getCount());
	}

	@Test
	public void failedRequestShowsARetryViewAndARefusalTheServersMessage() throws Exception {
		// The port is kept so that a new server can be started at the same address after the
		// failure.
		int port = app.server.port();
		app.server.stop();
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView);
		// A network failure hides the list and shows the network-fail toast.
		BackendHarness.idleUntil(() -> list.getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());

		// A server back at the address, without the session: it refuses the request.
		BackendServer again = BackendServer.start(port);
		try {
			retryView(list).performClick();
			BackendHarness.idleUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
			// The refusal adds no rows.
			assertEquals(0, deals(list).getCount());
		} finally {
			again.stop();
		}
	}

	private static ListAdapter deals(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View retryView(XListView list) {
		ViewGroup parent = (ViewGroup) list.getParent();
		// The retry view is the sibling just before the list in its parent; the instanceof check
		// fails the test if something else sits there.
		View retry = parent.getChildAt(parent.indexOfChild(list) - 1);
		assertTrue(retry instanceof TextView);
		return retry;
	}
}
