package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.BackendHarness.Events;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cargo and order services against the backend stand-in, as the order screens drive them:
 * OrderPublisher publishes cargo (and its image), OrderManager lists it with the bids of the
 * seeded drivers, pushes it to more drivers, takes a bid, confirms the pick-up and the delivery
 * and rates the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderServicesTest {

	private BackendHarness app;
	private final Events events = new Events();
	private OrderManager orders;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		// Each test starts signed in as a newly registered owner, with OrderManager listening to
		// the same Events.
		app.register("13912345678", "secret123");
		orders = new OrderManager(app.activity);
		orders.addListener(events);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Runs the call and waits for the one event it fires; returns that event. */
	private String await(Runnable call) throws InterruptedException {
		// The wait ends on any new event, so a call that fires two returns after the first.
		final int before = events.size();
		call.run();
		BackendHarness.idleUntil(() -> events.size() > before);
		return events.last();
	}

	/** Shenzhen to Changsha; a car type narrows the drivers it reaches. */
	private OrderPublisher publish(String carType) throws InterruptedException {
		OrderPublisher publisher = new OrderPublisher(app.activity);
		publisher.addListener(events);
		publisher.startAddress = "广东省深圳市宝安区";
		publisher.endAddress = "湖南省长沙市雨花区";
		publisher.startAddressName = "福永物流园";
		publisher.endAddressName = "黎托物流园";
		publisher.startLatLng = new LatLng(22.6731, 113.8209);
		publisher.endLatLng = new LatLng(28.1098, 113.0452);
		publisher.type = "电子产品";
		publisher.goodsProperty = Common.GoodsProperty.Weight;
		publisher.weightOrVolume = "5吨";
		publisher.carType = carType;
		// The send time is 3600000 ms, one hour, ahead.
		publisher.sendTime = System.currentTimeMillis() + 3600000L;
		int before = events.size();
		publisher.submitOrder();
		// The order, then its image upload.
		BackendHarness.idleUntil(() -> events.size() == before + 2);
		return publisher;
	}

	/** One page of the list, appended to orderItems as the order list screen does. */
	@SuppressWarnings("unchecked")
	private List<OwnerResponse.OrderItem> loadOrders(int type) throws InterruptedException {
		assertTrue(await(() -> orders.loadOrders(type)).endsWith(ApiPaths.ORDER_LIST + " 0"));
		// args[0] echoes the requested list type.
		assertEquals(type, events.lastArgs[0]);
		List<OwnerResponse.OrderItem> page = (List<OwnerResponse.OrderItem>) events.lastArgs[1];
		// The page is appended as the screen does, because pushDriver and followOrder update the
		// items in orderItems.
		orders.orderItems.addAll(page);
		return page;
	}

	@Test
	public void publishedCargoIsListedWithTheBidsOfTheDriversItReached() throws Exception {
		OrderPublisher publisher = publish("厢式车");

		assertTrue(events.fired.get(0), events.fired.get(0).endsWith(ApiPaths.ADD_ORDER + " 0"));
		assertTrue(events.fired.get(1), events.fired.get(1).endsWith(ApiPaths.UPLOAD_GOODS_IMG + " 0"));
		// After both events, submitState is 2 and the publisher has cleared its start address.
		assertEquals(2, publisher.submitState);
		assertNull(publisher.startAddress);

		List<OwnerResponse.OrderItem> page = loadOrders(Common.OrderType.notConfirm.getNumber());
		assertEquals(1, page.size());
		OwnerResponse.NotConfirmItem item = page.get(0).getNotOrders();
		assertEquals("湖南省长沙市雨花区", item.getEndAddress());
		assertEquals("5吨", item.getWeight());
		// With this car type set, two of the seeded drivers bid.
		assertEquals(2, item.getRobOrders());

		String orderId = OrderManager.extractOrderId(page.get(0));
		assertTrue(await(() -> orders.loadRobOrders(orderId)).endsWith(ApiPaths.ROB_ORDERS + " 0"));
		List<String> bidders = new ArrayList<String>();
		for (OwnerResponse.RobOrderItem bid : orders.robOrderItems) {
			bidders.add(bid.getDriverName());
		}
		assertTrue(bidders.toString(), bidders.contains("Zhang Wei") && bidders.contains("Wang Fang"));
		assertEquals(2, bidders.size());
	}

	@Test
	public void pushingToMoreDriversUpdatesTheListedItem() throws Exception {
		publish(null);
		OwnerResponse.OrderItem listed = loadOrders(Common.OrderType.notConfirm.getNumber()).get(0);
		// With no car type the cargo reaches 4 drivers, and pushing raises that to 5.
		assertEquals(4, listed.getNotOrders().getDriverNum());
		ShadowToast.reset();

		String orderId = OrderManager.extractOrderId(listed);
		assertTrue(await(() -> orders.pushDriver(orderId)).endsWith(ApiPaths.PUSH_DRIVER + " 0"));

		assertEquals(5, orders.driverNum);
		// The push updates the listed item in place rather than adding one.
		assertEquals(1, orders.orderItems.size());
		assertEquals(5, orders.orderItems.get(0).getNotOrders().getDriverNum());
		assertEquals(app.activity.getString(R.string.notify_driver_num, 5), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chosenBidderCarriesTheOrderToSignedAndIsRated() throws Exception {
		publish("厢式车");
		String orderId = OrderManager.extractOrderId(loadOrders(Common.OrderType.notConfirm.getNumber()).get(0));
		await(() -> orders.loadRobOrders(orderId));
		OwnerResponse.RobOrderItem bid = orders.robOrderItems.get(0);

		assertTrue(await(() -> orders.checkDriver(bid.getDriverId(), bid.getRobOrderId()))
				.endsWith(ApiPaths.CHECK_DRIVER + " 0"));
		// This is cleared before loading the on-the-way list, so get(0) and the sizes below refer
		// to that list alone.
		orders.orderItems.clear();
		OwnerResponse.WayInOrderItem way = loadOrders(Common.OrderType.wayInDeliver.getNumber()).get(0).getWayInOrders();
		assertEquals(orderId, way.getOrderId());
		assertEquals(bid.getDriverName(), way.getDriverName());
		assertEquals(Common.OrderStatus.Not_Pickup, way.getStatus());

		// The screens confirm the step that the order's status shows: the pick-up, then the
		// delivery, after which the order is history and leaves the list.
		assertTrue(await(() -> orders.followOrder(Common.OrderStatus.Not_Pickup, orderId))
				.endsWith(ApiPaths.FOLLOW_ORDER + " 0"));
		// After the pick-up the order stays listed; the delivery then removes it.
		assertEquals(1, orders.orderItems.size());
		await(() -> orders.followOrder(Common.OrderStatus.Way_In_Deliver, orderId));
		assertTrue(orders.orderItems.isEmpty());

		assertTrue(await(() -> orders.submitEvaluation(orderId, 5, "on time")).endsWith(ApiPaths.EVALUATION + " 0"));
		// After rating, the order appears first in the done list.
		assertEquals(orderId, OrderManager.extractOrderId(loadOrders(Common.OrderType.done.getNumber()).get(0)));
	}
}
