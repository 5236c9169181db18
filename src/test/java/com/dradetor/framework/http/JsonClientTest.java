package com.dradetor.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.TransferListActivity;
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
 * screen (TransferListActivity) drives them against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonClientTest {

	private static final String PAGE = "{\"code\":0,\"data\":{\"payseqList\":[%s]}}";
	private static final String DEAL = "{\"orderId\":\"%s\",\"remark\":\"%s\",\"cashStr\":\"%s\",\"createTime\":1500000000000}";

	private LoopbackJsonServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoopbackJsonServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void dealPageIsParsedIntoItsBeanAndListed() throws Exception {
		server.reply(200, String.format(PAGE, String.format(DEAL, "P1", "运费", "-35.50")));
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView);
		LoopbackJsonServer.idleUntil(() -> deals(list).getCount() == 1);

		assertEquals("/loji/api/account/dealList", server.requests.get(0).path);
		assertEquals("1", server.requests.get(0).form.get("page"));
		View row = deals(list).getView(0, null, list);
		assertEquals("运费", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("-35.50", ((TextView) row.findViewById(R.id.tv_cash)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void loadingMoreAppendsTheNextPageUntilAnEmptyOne() throws Exception {
		server.reply(200, String.format(PAGE, String.format(DEAL, "P1", "运费", "-35.50")))
				.reply(200, String.format(PAGE, String.format(DEAL, "P2", "充值", "100.00")))
				.reply(200, String.format(PAGE, ""));
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView);
		LoopbackJsonServer.idleUntil(() -> deals(list).getCount() == 1);

		list.startLoadMore();
		LoopbackJsonServer.idleUntil(() -> deals(list).getCount() == 2);
		assertEquals("2", server.requests.get(1).form.get("page"));

		list.startLoadMore();
		LoopbackJsonServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("3", server.requests.get(2).form.get("page"));
		assertEquals(activity.getString(R.string.no_more_deal_list), ShadowToast.getTextOfLatestToast());
		assertEquals(2, deals(list).getCount());
	}

	@Test
	public void failedRequestsShowTheirCauseAndARetryViewThatSendsAgain() throws Exception {
		server.reply(500, "{}").reply(200, "<html>not json</html>")
				.reply(200, String.format(PAGE, String.format(DEAL, "P1", "运费", "-35.50")));
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.listView);
		LoopbackJsonServer.idleUntil(() -> list.getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.service_unknow_fail), ShadowToast.getTextOfLatestToast());

		retryView(list).performClick();
		LoopbackJsonServer.idleUntil(() -> server.requests.size() == 2 && list.getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());

		retryView(list).performClick();
		LoopbackJsonServer.idleUntil(() -> deals(list).getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, server.requests.size());
	}

	@Test
	public void apiErrorCodeShowsTheServersMessage() throws Exception {
		server.reply(200, "{\"code\":1003,\"message\":\"账户已冻结\"}");
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		LoopbackJsonServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.showedToast("账户已冻结"));
		XListView list = (XListView) activity.findViewById(R.id.listView);
		assertEquals(0, deals(list).getCount());
	}

	private static ListAdapter deals(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View retryView(XListView list) {
		ViewGroup parent = (ViewGroup) list.getParent();
		View retry = parent.getChildAt(parent.indexOfChild(list) - 1);
		assertTrue(retry instanceof TextView);
		return retry;
	}
}
