package com.dradetor.burro_cargo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.account.OrderPublisher;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Test support, not a test: shared steps of the screen tests on top of BackendHarness. The screens'
 * singletons, which outlive a Robolectric test, are dropped too; orders are put into a state
 * through the app's own services against the backend stand-in; the main looper is run until a
 * reply has come back.
 */
public final class ScreenTestSupport {

	/** Singletons of the screens that BackendHarness.resetProcessState leaves alone. */
	private static final String[] SCREEN_SINGLETONS = {
			"com.dradetor.burro_cargo.util.PreferenceStore",
			"com.dradetor.burro_cargo.account.CargoPrefs",
			"com.dradetor.burro_cargo.db.DbManager",
			"com.dradetor.burro_cargo.manager.SessionManager",
			"com.dradetor.burroframework.manager.ActivityStack",
	};

	private ScreenTestSupport() {
	}

	/**
	 * What a new process would not have: BackendHarness's reset, and the screens' own singletons
	 * (the message box's cache and session, the call callbacks).
	 */
	public static void resetSingletons() throws Exception {
		BackendHarness.resetProcessState();
		for (String name : SCREEN_SINGLETONS) {
			// The classes are looked up by name, so a renamed one makes this throw
			// ClassNotFoundException.
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				// Only static fields whose declared type is exactly the class are cleared, that
				// is, its own instance. Fields typed as a superclass or interface stay.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper (without moving the clock) until the condition holds, at most 10 s. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		// This allows up to 1000 rounds, about 10 s. Idling comes before the first check, so
		// replies already posted count at once.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Lets requests already sent come back and be handled. */
	public static void settle() throws Exception {
		// This waits a fixed 30 rounds of 10 ms, about 300 ms, with no condition. A reply slower
		// than that is not waited for.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Collects the events of an app service. */
	public static final class Events implements EventListener {
		public final List<String> names = new ArrayList<String>();

		@Override
		public void onEvent(String name, int code) {
			names.add(name + " " + code);
		}

		public boolean has(String path) {
			for (String name : names) {
				// Event names end with the request path, and only code 0 matches. A failed request
				// therefore leaves await() waiting until it times out.
				if (name.endsWith(path + " 0")) {
					return true;
				}
			}
			return false;
		}

		public void await(final String path) throws Exception {
			ScreenTestSupport.await(path, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return has(path);
				}
			});
		}
	}

	/** A small JPEG in a temp file, as a picked licence photo. */
	public static String licence() throws Exception {
		File file = File.createTempFile("licence", ".jpg");
		file.deleteOnExit();
		// TYPE_INT_RGB has no alpha channel, which suits the JPEG writer.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	/** Publishes a cargo from Shenzhen to Changsha through OrderPublisher; seeded drivers bid on it. */
	public static void publish(Context context, String type) throws Exception {
		// A null car type leaves the cargo open to all the seeded drivers that serve the route.
		publish(context, type, "广东省 深圳市", "湖南省 长沙市", null);
	}

	/** Publishes a cargo through OrderPublisher; the seeded drivers that serve the route and fit the car type bid. */
	public static void publish(Context context, String type, String start, String end, String carType)
			throws Exception {
		OrderPublisher publisher = new OrderPublisher(context);
		Events events = new Events();
		publisher.addListener(events);
		publisher.startAddress = start;
		publisher.endAddress = end;
		publisher.carType = carType;
		publisher.type = type;
		publisher.goodsProperty = Common.GoodsProperty.Weight;
		publisher.weightOrVolume = "5.0吨";
		publisher.sendTime = System.currentTimeMillis();
		publisher.submitOrder();
		// Only ADD_ORDER is awaited, not the image upload that fires its own event after it.
		events.await(ApiPaths.ADD_ORDER);
	}

	/** The order ids of the first page of a list type (1 not confirmed, 2 on the way, 3 history). */
	public static List<String> orderIds(Context context, final int type) throws Exception {
		final List<String> ids = new ArrayList<String>();
		// This is a one-element array so the anonymous listener can set it, since captured locals
		// must be final.
		final boolean[] done = {false};
		OrderManager orders = new OrderManager(context);
		orders.addListener(new com.dradetor.burroframework.callback.ExtendedEventListener() {
			@Override
			public void onEvent(String name, int code) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onEventWithArgs(String name, int code, Object... args) {
				// args[1] is the page and args[0] the list type. A failing code never sets done,
				// so the wait below times out.
				if (name.endsWith(ApiPaths.ORDER_LIST) && code == 0) {
					for (OwnerResponse.OrderItem item : (List<OwnerResponse.OrderItem>) args[1]) {
						ids.add(OrderManager.extractOrderId(item));
					}
					done[0] = true;
				}
			}
		});
		orders.loadOrders(type);
		await("order list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
		return ids;
	}

	/** The order's detail as OrderManager loads it for the cargo detail screen. */
	public static OwnerResponse.OrderDetailRsp orderDetail(Context context, String orderId) throws Exception {
		OrderManager orders = new OrderManager(context);
		Events events = new Events();
		orders.addListener(events);
		orders.loadOrderDetail(orderId);
		events.await(ApiPaths.ORDER_DETAIL);
		// orderDetail is read only after ORDER_DETAIL has fired, when OrderManager has filled it.
		return orders.orderDetail;
	}

	/** Takes the first bid on the order through OrderManager: the order waits for its pick-up. */
	public static void chooseDriver(Context context, String orderId) throws Exception {
		OrderManager orders = new OrderManager(context);
		Events events = new Events();
		orders.addListener(events);
		orders.loadRobOrders(orderId);
		events.await(ApiPaths.ROB_ORDERS);
		// Asserting first gives an order without bids a message naming it rather than an
		// IndexOutOfBoundsException.
		assertTrue("no bid on " + orderId, orders.robOrderItems.size() > 0);
		OwnerResponse.RobOrderItem bid = orders.robOrderItems.get(0);
		orders.checkDriver(bid.getDriverId(), bid.getRobOrderId());
		events.await(ApiPaths.CHECK_DRIVER);
	}

	/** Confirms the order's next step (picked up, then signed) through OrderManager.followOrder. */
	public static void advance(Context context, String orderId, Common.OrderStatus shown) throws Exception {
		OrderManager orders = new OrderManager(context);
		Events events = new Events();
		orders.addListener(events);
		// "shown" is the status the order has now. followOrder confirms the step after it.
		orders.followOrder(shown, orderId);
		events.await(ApiPaths.FOLLOW_ORDER);
	}
}
