package com.dradetor.burro_cargo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.account.AccountPresenter;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.callback.ExtendedEventListener;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.protobuf.Common;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support, not a test: the backend stand-in on loopback with the app's base URLs pointed at
 * it, an activity for the services' dialogs and toasts, and the reset of what outlives a test in
 * Robolectric's sandbox (the preference and database singletons, and the session headers that
 * HttpHelper's client keeps).
 */
public final class BackendHarness {

	public final BackendServer server;
	public final Activity activity;

	public BackendHarness() throws Exception {
		// Resetting first means a test does not inherit the preferences, database or session
		// headers of the test before it in the same sandbox.
		resetProcessState();
		server = BackendServer.startForApp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	public void stop() throws Exception {
		server.stop();
		// The base-URL properties are cleared after the server stops, so no later test is pointed
		// at its closed port.
		System.clearProperty("burro.owner.api.base");
		System.clearProperty("burro.api.base");
		System.clearProperty("burro.web.base");
		// Resetting again at the end leaves no session of this test for the next one.
		resetProcessState();
	}

	/**
	 * What a new process would not have: the singletons that hold the preferences and database of
	 * an earlier application, and HttpHelper's session headers (its Device-Info header stays).
	 */
	public static void resetProcessState() throws Exception {
		setStatic(PrefsHelper.class, "instance", null);
		setStatic(AppPrefs.class, "instance", null);
		setStatic(PreferenceUtils.class, "instance", null);
		setStatic(DatabaseManager.class, "instance", null);
		Field clientField = HttpHelper.class.getDeclaredField("client");
		clientField.setAccessible(true);
		// client is read as a static field. If it were null, reading its headers below would
		// throw.
		Object client = clientField.get(null);
		Field headersField = client.getClass().getDeclaredField("headers");
		headersField.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, String> headers = (Map<String, String>) headersField.get(client);
		// Worker threads may use the client's headers, so they are changed under the map's own
		// lock. Removal goes through the iterator so the loop does not throw
		// ConcurrentModificationException.
		synchronized (headers) {
			for (Iterator<String> it = headers.keySet().iterator(); it.hasNext();) {
				if (!"Device-Info".equals(it.next())) {
					it.remove();
				}
			}
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds (the requests run on worker threads). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// This allows up to 3000 rounds of 10 ms, about 30 s plus the idling. Sleeping before each
		// idle gives the worker threads time to post their replies.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more here, so one met on the last round does not count as
		// a timeout.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * Signs up through the app's AccountPresenter with the SMS code that the server "sent"; the
	 * registration leaves the app signed in. Returns the new user id; the toasts shown on the way
	 * are cleared.
	 */
	public long register(String phone, String password) throws InterruptedException {
		Events events = new Events();
		AccountPresenter presenter = new AccountPresenter(activity);
		presenter.addListener(events);
		presenter.sendSmsCode(phone, Common.SendSms.Register.getNumber());
		// The first event is the SMS code. Registering before it arrives would find no code from
		// lastSmsCode.
		idleUntil(() -> events.size() == 1);
		presenter.register(phone, password, server.lastSmsCode(phone), null);
		idleUntil(() -> events.size() == 2);
		// Toasts from the registration are dropped, so tests that read the latest toast see only
		// their own.
		ShadowToast.reset();
		return UserSession.getUserId(activity);
	}

	/** Records the events that a service fires ("event errNo") and the arguments of the last. */
	public static final class Events implements ExtendedEventListener {
		public final List<String> fired = new ArrayList<String>();
		public Object[] lastArgs;

		@Override
		public void onEvent(String event, int errNo) {
			fired.add(event + " " + errNo);
		}

		@Override
		public void onEventWithArgs(String event, int errNo, Object... args) {
			// Only the arguments are kept. Events with arguments do not go into fired, so size()
			// and last() count onEvent calls alone.
			lastArgs = args;
		}

		public int size() {
			return fired.size();
		}

		/**
		 * This throws if no event has fired yet.
		 */
		public String last() {
			return fired.get(fired.size() - 1);
		}
	}
}
