package com.dradetor.burro_cargo.controller;

import android.content.Context;

import com.common.core.controller.ControllerCallback;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.protobuf.OwnerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods order's detail and its actions for the cargo detail screen, through OrderManager: the
 * manager's order state is shown here and each answer is told to the registered callbacks with its
 * request URL.
 */
public class OrderDetailController implements EventListener {
	private final OrderManager manager;
	private final List<ControllerCallback> callbacks = new ArrayList<ControllerCallback>();

	public OwnerResponse.OrderDetailRsp orderDetail;
	public OwnerResponse.OrderItem currentOrder;
	public List<OwnerResponse.OrderItem> orderList;

	public OrderDetailController(Context context) {
		manager = new OrderManager(context);
		manager.addListener(this);
		// Taken once. If the manager later puts a new list in orderItems, this field still holds
		// the old one.
		orderList = manager.orderItems;
	}

	public void setContext(Context context) {
		manager.setContext(context);
	}

	public void register(ControllerCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregister(ControllerCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Stops listening to the manager and drops the callbacks.
	 */
	public void destroy() {
		// Afterwards onEvent no longer runs, so the public fields keep their last values.
		manager.removeListener(this);
		callbacks.clear();
	}

	public void getGoodsDetail(String orderId) {
		manager.loadOrderDetail(orderId);
	}

	public void getRobOrderDetail(String orderId) {
		manager.loadRobOrders(orderId);
	}

	public void pushDriver(String orderId) {
		manager.pushDriver(orderId);
	}

	public void deleteGoods(String orderId) {
		manager.deleteGoods(orderId);
	}

	public void removeOrder(String orderId) {
		manager.removeOrder(orderId);
	}

	@Override
	public void onEvent(String event, int errNo) {
		// Copied before the callbacks run, so they read the state that came with this answer.
		orderDetail = manager.orderDetail;
		currentOrder = manager.selectedItem;
		// The copy lets a callback unregister itself during the loop.
		for (ControllerCallback callback : new ArrayList<ControllerCallback>(callbacks)) {
			callback.onResponse(event, errNo);
		}
	}
}
