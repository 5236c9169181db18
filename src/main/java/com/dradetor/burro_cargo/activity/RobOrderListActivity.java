/*
 * Lists the drivers who have grabbed one order and lets the owner call a driver, choose one, or
 * open a driver's detail page. onCreate reads the "order_id" and "left_time" extras, listens on an
 * OrderManager and asks it to load the grabbed-order items. Results come back through onEvent,
 * which either fills the list or, after a driver is chosen, opens MainActivity and closes. Call,
 * choose and item taps each report an analytics event whose name depends on whether the screen was
 * started from OrderFragment or GoodsDetailActivity. A RESULT_OK from the detail page is passed
 * back to this screen's caller.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.adapter.RobOrderAdapter;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.fragment.OrderFragment;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.activity.BaseDialActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.event.OrderEventHelper;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.protobuf.OwnerResponse;
import com.external.maxwin.view.XListView;

public class RobOrderListActivity extends BaseDialActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, EventListener, XListView.IXListViewListener {
	/**
	 * Shared with onEvent and onItemClick: its robOrderItems list is what the adapter shows and
	 * what tapped positions index into.
	 */
	private OrderManager orderController;
	private XListView listView;
	public TextView tipView;
	private RobOrderAdapter adapter;

	// Static entry point for reporting an event with its parameters.
	static void reportDriverEvent(String event, String params) {
		reportEvent(event, null, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_roborder_driver);

		tipView = (TextView) findViewById(R.id.tips);
		findViewById(R.id.back).setOnClickListener(this);

		orderController = new OrderManager(activity);
		// Paired with removeListener in onDestroy; between the two, the manager's results arrive
		// in onEvent.
		orderController.addListener((EventListener) this);

		listView = (XListView) findViewById(R.id.list);

		// Pulling is disabled in both directions, which is why onRefresh and onLoadMore below are
		// empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.updateRefreshTime();
		listView.setXListViewListener(this, 1);

		listView.setOnItemClickListener(this);

		String leftTime = getIntent().getStringExtra("left_time");
		tipView.setText(getString(R.string.rober_driver_tip, leftTime));

		String orderId = getIntent().getStringExtra("order_id");
		// The list stays empty until onEvent sees the LOAD_ROB_ORDERS result and builds the
		// adapter.
		orderController.loadRobOrders(orderId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		orderController.removeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.touch_driver:
			// The clicked button's tag must be the row's RobOrderItem, or this cast throws.
			OwnerResponse.RobOrderItem touchDriver = (OwnerResponse.RobOrderItem) v.getTag();

			String touchDriverEventParams = OrderEventHelper
					.getTouchDriverParams(touchDriver.getDriverId(),
							getIntent().getStringExtra("order_id"));

			// If the screen was started from neither of these two, no event is reported but the
			// call still goes ahead.
			if (isStartedFrom(OrderFragment.class)) {
				reportEvent(
						OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.GrabOrderDriverListEvents.callDriver,
						null, touchDriverEventParams);
			} else if (isStartedFrom(GoodsDetailActivity.class)) {
				reportEvent(
						OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.RobOrderListEvents.callDriver,
						null, touchDriverEventParams);
			}
			long userId = UserSession.getUserId(this);

			String driverInfo = touchDriver.getDriverPhone();
			String className = getClass().getName();
			String phoneNumber = driverInfo;
			// The callback is registered under this class name with the driver item, phone and
			// current user id before dialing starts.
			ActivityStack
					.getInstance()
					.register(this, className,
							new RobOrderCallback(this, driverInfo, className,
									touchDriver, phoneNumber, userId));
			DialerUtils.dialNumber(this, driverInfo);

			break;
		case R.id.choose_driver:
			OwnerResponse.RobOrderItem selectedDriver = (OwnerResponse.RobOrderItem) v.getTag();
			String chooseDriverEventParams = OrderEventHelper
					.getTouchDriverParams(selectedDriver.getDriverId(),
							getIntent().getStringExtra("order_id"));

			if (isStartedFrom(OrderFragment.class)) {
				reportEvent(
						OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.GrabOrderDriverListEvents.chooseDriver,
						null, chooseDriverEventParams);
			} else if (isStartedFrom(GoodsDetailActivity.class)) {
				reportEvent(
						OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.RobOrderListEvents.chooseOneDriver,
						null, chooseDriverEventParams);
			}

			// Nothing changes on screen yet; the activity moves on only when onEvent sees a
			// successful CHECK_DRIVER result.
			orderController.checkDriver(selectedDriver.getDriverId(),
					selectedDriver.getRobOrderId());
			break;
		default:
			break;
		}

	}

	@Override
	public final void onEvent(String type, int resultCode) {
		// Nonzero codes are ignored, so a failed load leaves the list empty and a failed choice
		// leaves the screen open.
		if (type == null || resultCode != 0) {
			return;
		}
		if (type.endsWith(ApiPaths.CHECK_DRIVER)) {
			MainActivity.startWithTab(activity, 2, 1);
			finish();
		} else if (type.endsWith(ApiPaths.LOAD_ROB_ORDERS)) {
			// A new adapter is built on each load result, reading the manager's list at that
			// moment.
			adapter = new RobOrderAdapter(activity,
					orderController.robOrderItems, this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against taps before data has arrived or when the result was empty.
		if (orderController.robOrderItems == null
				|| orderController.robOrderItems.size() == 0) {
			return;
		}
		if (isStartedFrom(OrderFragment.class)) {
			reportSimpleEvent(OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.GrabOrderDriverListEvents.gotoCarDetail);
		} else if (isStartedFrom(GoodsDetailActivity.class)) {
			reportSimpleEvent(OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.RobOrderListEvents.gotoCarDetail);
		}

		// Positions are shifted by one: position 1 maps to robOrderItems.get(0), so the list
		// counts one row ahead of the items.
		OwnerResponse.RobOrderItem item = orderController.robOrderItems.get(position - 1);
		Intent toCarDetail = new Intent(activity, CarDetailActivity.class);
		toCarDetail.putExtra("driver_id", item.getDriverId());
		toCarDetail.putExtra("button_id",
				R.string.choose_driver_cargo);
		toCarDetail.putExtra("start_from",
				"rob_drivers");
		toCarDetail.putExtra("rob_order_id",
				item.getRobOrderId());
		toCarDetail.putExtra("order_id",
				getIntent().getStringExtra("order_id"));
		this.startActivityForResult(toCarDetail, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the detail page (request code 3) closes this screen and forwards
		// RESULT_OK; cancelling there leaves the list open.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
