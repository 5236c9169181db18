/*
 * Shows the details of one cargo order and lets the owner delete it, push it to more drivers, or
 * view the drivers who took it. onCreate takes an OrderDetailController from ControllerManager and
 * registers this screen as its callback. It then either requests the goods detail or renders
 * whatever orderDetail the controller already holds. Replies arrive through onResponse, matched by
 * URI suffix: a goods-detail success fills the views, a delete success drops the order and closes
 * with RESULT_OK, and a rob-order-detail success opens RobOrderListActivity. onDestroy unregisters
 * and hands the controller back to ControllerManager.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.activity.BaseActivity;
import com.common.core.controller.ControllerCallback;
import com.common.core.controller.ControllerManager;
import com.common.core.util.TimeUtil;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.controller.OrderDetailController;
import com.dradetor.burro_cargo.util.ImageLoader;
import com.dradetor.protobuf.OwnerResponse.NotConfirmItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckCargoDetail extends BaseActivity implements OnClickListener, ControllerCallback{

	/**
	 * Holds orderDetail, currentOrder and orderList; every view update and click handler reads
	 * through it.
	 */
	private OrderDetailController cargoModel;
	private TextView startAddressText;
	private TextView endAddressText;
	private TextView cargoTimeText;
	private TextView cargoDescText;
	private TextView cargoCarText;
	private TextView cargoPhoneText;
	private TextView cargoRemarkText;
	private TextView info1Text;
	private TextView info2Text;
	private ImageView cargoPicView;
	private Button notifyMoreButton;

	/**
	 * Starts the screen with action_id 6, the value onCreate requires before it fetches the detail
	 * for orderId; any other start path only renders what the controller already holds.
	 */
	public static void launch(Context from, String orderId) {
		Intent intent = new Intent(from, CheckCargoDetail.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("action_id", 6);
		from.startActivity(intent);
	}

	@Override
	public void onResponse(String uri, int status) {
		if(uri != null ){
			if(status == STATUS_SUCCESS){
				if(uri.endsWith("owner/android/2.0/pushDriver")){
				}else if(uri.endsWith("owner/android/2.0/deleteGoods")){
					// Drops the deleted order from the controller's cached data before finishing,
					// and reports RESULT_OK to the starting activity.
					cargoModel.removeOrder(cargoModel.orderDetail.getOrderId());
					setResult(RESULT_OK);
					finish();
				}else if(uri.endsWith("owner/android/2.0/robOrderDetail")){
					Intent intent = new Intent(CheckCargoDetail.this, RobOrderListActivity.class);
					startActivity(intent);
				}else if(uri.endsWith("owner/android/2.0/goodsDetail")){
					showDetail();
				}
					
			}
		}
	}
	
	/**
	 * Copies orderDetail into the views; returns without touching them while the controller or its
	 * detail is still null, for example when opened without an order id before anything was
	 * loaded.
	 */
	public void showDetail(){
		if(cargoModel==null || cargoModel.orderDetail ==null){
			return;
		}
		startAddressText.setText(cargoModel.orderDetail.getStartAddress());
		endAddressText.setText(cargoModel.orderDetail.getEndAddress());
		long sendTime=cargoModel.orderDetail.getSendTime();
		Date date = new Date(sendTime);
		// sendTime is taken as epoch milliseconds and shown as a date only, in the device's
		// default zone, so 0 renders as 1970-01-01 in UTC.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(date);
		cargoTimeText.setText(time);
		StringBuilder builder = new StringBuilder();
		builder.append(cargoModel.orderDetail.getType()+" "+cargoModel.orderDetail.getWeightOrvolume());
		cargoDescText.setText(builder.toString());
		// Empties the builder so it can be reused for the vehicle line without carrying over the
		// goods text.
		builder.delete(0, builder.length());
		builder.append(cargoModel.orderDetail.getCarType()+" "+cargoModel.orderDetail.getCarLength());
		cargoCarText.setText(builder.toString());
		cargoPhoneText.setText(cargoModel.orderDetail.getPhone());
		cargoRemarkText.setText(cargoModel.orderDetail.getRemark().getRemark());
		// A positive rob-driver count switches the button to chose_driver and the first info line
		// to that count; zero or less keeps notify_more_driver mode and shows how many drivers
		// were pushed.
		if(cargoModel.orderDetail.getRobDriverNum()>0){
			notifyMoreButton.setText(R.string.chose_driver);
			info1Text.setText(getString(R.string.driver_rober_order, cargoModel.orderDetail.getRobDriverNum()));
			info2Text.setText(getResources().getString(R.string.order_left_time)+TimeUtil.formatLeftTime(cargoModel.orderDetail.getDeadTime()));
			if(cargoModel.currentOrder!=null){
				// Protobuf messages are immutable, so the cached list entry for currentOrder is
				// replaced by a rebuilt copy whose NotConfirmItem carries the rob-driver count
				// from the fresh detail.
				NotConfirmItem order=cargoModel.currentOrder.getNotOrders().toBuilder().setDriverNum(cargoModel.orderDetail.getRobDriverNum()).build();
				int index=cargoModel.orderList.indexOf(cargoModel.currentOrder);
				cargoModel.orderList.set(index, cargoModel.currentOrder.toBuilder().setNotOrders(order).build());
			}
		}else{
			notifyMoreButton.setText(R.string.notify_more_driver);
			info1Text.setText(getString(R.string.notify_driver_num, cargoModel.orderDetail.getPushDriverNum()));
			info2Text.setText(getResources().getString(R.string.order_left_time)+TimeUtil.formatLeftTime(cargoModel.orderDetail.getDeadTime()));
		}
		if(!TextUtils.isEmpty(cargoModel.orderDetail.getGoodsSmallImg())){
			ImageLoader.showImage(cargoModel.orderDetail.getGoodsSmallImg(), cargoPicView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notify_more:
			// Ignores taps that arrive before the detail has loaded.
			if (cargoModel.orderDetail == null) break;
			// Branches on the same rob-driver count that showDetail used to label the button, so
			// the action matches the text shown.
			if (cargoModel.orderDetail.getRobDriverNum()>0) {
				String orderId=cargoModel.orderDetail.getOrderId();
				cargoModel.getRobOrderDetail(orderId);
			}else{	
				String orderId=cargoModel.orderDetail.getOrderId();
				cargoModel.pushDriver(orderId);
			}
			break;
		case R.id.delete:
			if (cargoModel.orderDetail == null) break;
			String orderId=cargoModel.orderDetail.getOrderId();
			cargoModel.deleteGoods(orderId);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkorder_detail);
		cargoModel = (OrderDetailController) ControllerManager.getInstance().getController(OrderDetailController.class, this);
		cargoModel.register((ControllerCallback) this);
		initViews();
		// A missing extra defaults to -1, so only intents built by launch with an order id trigger
		// a fetch.
		int action = getIntent().getIntExtra("action_id", -1);
		String orderId = getIntent().getStringExtra("order_id");
		if (action == 6 && orderId != null) {
			cargoModel.getGoodsDetail(orderId);
		} else {
			showDetail();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches this callback first, then destroys the controller and returns it to
		// ControllerManager.
		cargoModel.unregister(this);
		cargoModel.destroy();
		ControllerManager.getInstance().releaseController(cargoModel);
	}

	private void initViews() {
		startAddressText = (TextView) findViewById(R.id.start_address);
		endAddressText = (TextView) findViewById(R.id.end_address);
		cargoTimeText = (TextView) findViewById(R.id.cargo_time);
		cargoDescText = (TextView) findViewById(R.id.cargo_desc);
		cargoCarText = (TextView) findViewById(R.id.cargo_car);
		cargoPhoneText = (TextView) findViewById(R.id.cargo_phone);
		cargoRemarkText = (TextView) findViewById(R.id.cargo_remark);
		info1Text = (TextView) findViewById(R.id.info1);
		info2Text = (TextView) findViewById(R.id.info2);
		notifyMoreButton = (Button) findViewById(R.id.notify_more);
		cargoPicView = (ImageView) findViewById(R.id.cargo_pic);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.notify_more).setOnClickListener(this);
		notifyMoreButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Points the controller back at this activity each time it returns to the foreground.
		if(cargoModel!=null){
			cargoModel.setContext(this);
		}
	}

}
