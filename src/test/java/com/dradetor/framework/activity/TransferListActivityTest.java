package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.DealDetail;
import com.external.maxwin.view.XListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pulling the transfer list down refreshes it: the XListView tells TransferListActivity (its
 * listener), which drops the rows it shows and loads page 1 again from the JSON API.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {

	private HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile String pageOne = "[{\"orderId\":\"A1\",\"cashStr\":\"-5.00\"}]";

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/loji/api/account/dealList", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String form = read(exchange.getRequestBody());
				requests.add(form);
				String list = form.contains("page=1") ? pageOne : "[]";
				byte[] body = ("{\"code\":0,\"data\":{\"payseqList\":" + list + "}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("burro.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("burro.api.base");
	}

	@Test
	public void pullDownReloadsTheFirstPage() throws Exception {
		TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
		XListView listView = (XListView) activity.findViewById(R.id.listView);
		ListAdapter deals = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		waitForCount(deals, 1);
		assertEquals("A1", ((DealDetail) deals.getItem(0)).orderId);

		pageOne = "[{\"orderId\":\"B1\",\"cashStr\":\"8.00\"},{\"orderId\":\"B2\",\"cashStr\":\"9.00\"}]";
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
		waitForCount(deals, 2);

		assertEquals("B1", ((DealDetail) deals.getItem(0)).orderId);
		assertEquals("B2", ((DealDetail) deals.getItem(1)).orderId);
		assertEquals(2, requests.size());
		assertEquals("page=1", requests.get(1));
	}

	private static void waitForCount(ListAdapter adapter, int count) throws InterruptedException {
		for (int i = 0; i < 1000 && adapter.getCount() != count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, adapter.getCount());
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
