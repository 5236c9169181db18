/*
 * The tests run under BurroApplication2 instead of the manifest's application. Each test builds a
 * CarQueryService on a new activity, with a listener that records the event strings and whether
 * each event ran on the main looper. The first test checks the success path for driver 1001, whose
 * seeded summary carries the name "Zhang Wei". The second stops the server before the request, so
 * the call fails and only a toast results.
 */
package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.R;
import com.dradetor.burroframework.callback.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner API's path: CarQueryService posts a protobuf request through HttpHelper.postProtobuf
 * to the backend stand-in, and its ProtoResponseHandler (DriverSummaryCallback) gets the answer
 * on the main thread through onResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BurroApplication2.class)
public class CarQueryServiceHttpTest {

	private BackendHarness app;
	private final List<String> events = new ArrayList<String>();
	/**
	 * Overwritten by each event, so it reflects the last one; the tests expect at most one event.
	 */
	private boolean eventOnMainThread;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	private CarQueryService service() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CarQueryService service = new CarQueryService(activity);
		service.addListener(new EventListener() {
			@Override
			public void onEvent(String event, int errNo) {
				// The answer must reach the listener on the main thread, not on the worker thread
				// that sent the request.
				eventOnMainThread = Looper.myLooper() == Looper.getMainLooper();
				events.add(event + " " + errNo);
			}
		});
		return service;
	}

	@Test
	public void driverSummaryComesBackThroughOnResponse() throws Exception {
		CarQueryService service = service();
		service.loadDriverSummary(1001L, 22.54, 114.06);
		BackendHarness.idleUntil(() -> !events.isEmpty());

		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).endsWith(ApiPaths.DRIVER_SUMMARY + " 0"));
		assertTrue(eventOnMainThread);
		assertEquals("Zhang Wei", service.driverSummary.getName());
	}

	@Test
	public void noAnswerShowsNetworkFailureAndNoEvent() throws Exception {
		// Stopped before the request is sent, so the connection fails and no answer ever reaches
		// onResponse.
		app.server.stop();
		CarQueryService service = service();
		ShadowToast.reset();
		service.loadDriverSummary(1001L, 22.54, 114.06);
		BackendHarness.idleUntil(() -> ShadowToast.getLatestToast() != null);

		// The network_fail string comes from the framework's R, which this file imports.
		assertEquals(service.context.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());
		// The summary stays unset when no answer came back.
		assertNull(service.driverSummary);
	}
}
