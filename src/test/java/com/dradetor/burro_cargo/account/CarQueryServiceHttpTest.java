package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.R;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner API's path: CarQueryService posts a protobuf request through HttpHelper.postProtobuf
 * to a server on loopback, and its ProtoResponseHandler (DriverSummaryCallback) gets the answer
 * on the main thread through onResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BurroApplication2.class)
public class CarQueryServiceHttpTest {

	private HttpServer server;
	private volatile int status = 200;
	private volatile String contentType;
	private final List<String> events = new ArrayList<String>();
	private boolean eventOnMainThread;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				OwnerRequest.DriverSummaryReq req = OwnerRequest.DriverSummaryReq.parseFrom(read(exchange.getRequestBody()));
				byte[] body = OwnerResponse.DriverSummaryRsp.newBuilder()
						.setResult(Common.Result.newBuilder().setCode(Common.Code.OK).setCodeInt(0))
						.setDriverId(req.getDriverId()).setName("driver " + req.getDriverId())
						.build().toByteArray();
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("burro.owner.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("burro.owner.api.base");
	}

	private CarQueryService service() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CarQueryService service = new CarQueryService(activity);
		service.addListener(new EventListener() {
			@Override
			public void onEvent(String event, int errNo) {
				eventOnMainThread = Looper.myLooper() == Looper.getMainLooper();
				events.add(event + " " + errNo);
			}
		});
		return service;
	}

	@Test
	public void driverSummaryComesBackThroughOnResponse() throws Exception {
		CarQueryService service = service();
		service.loadDriverSummary(42L, 30.5, 114.3);
		for (int i = 0; i < 1000 && events.isEmpty(); i++) {
			idleMain();
		}

		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).endsWith(ApiPaths.DRIVER_SUMMARY + " 0"));
		assertTrue(eventOnMainThread);
		assertEquals("application/x-protobuf", contentType);
		assertEquals(42L, service.driverSummary.getDriverId());
		assertEquals("driver 42", service.driverSummary.getName());
	}

	@Test
	public void serverErrorShowsNetworkFailureAndNoEvent() throws Exception {
		status = 500;
		CarQueryService service = service();
		ShadowToast.reset();
		service.loadDriverSummary(42L, 30.5, 114.3);
		for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
			idleMain();
		}

		assertEquals(service.context.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());
		assertNull(service.driverSummary);
	}

	private static void idleMain() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
