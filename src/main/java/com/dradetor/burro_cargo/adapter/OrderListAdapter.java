/*
 * Turns each LCLOrderListRspItem into a row of item_lcl_order. createHolder wires both buttons to
 * the listener once per row view. bindView fills the number, status name, receiver, destination,
 * time and amount, then hides both buttons and shows only those the order's status and payment
 * call for. Because rows are recycled, every bind rewrites each field and clears the ones that
 * have no value. setDataSource swaps the list through the base class's setItems.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.LCLOrderListRspItem;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.framework.utils.DateUtils;

import java.util.List;

/**
 * Rows of the LCL (less-than-truckload) order list. The two buttons of a row carry the order as
 * their tag and report to the listener, which acts on them by the order's status: status 1 offers
 * cancelling (left) and editing (right), statuses 2 to 4 paying or signing (right) as the order's
 * payment allows, status 5 ordering again (left) and, while not yet evaluated, evaluating (right).
 */
public final class OrderListAdapter extends BurroBaseAdapter {

	private View.OnClickListener clickListener;

	public OrderListAdapter(Context context, List<LCLOrderListRspItem> orders, View.OnClickListener listener) {
		super(context, orders);
		this.clickListener = listener;
	}

	public final void setDataSource(List<LCLOrderListRspItem> orders) {
		setItems(orders);
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_lcl_order, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		OrderHolder holder = new OrderHolder();
		holder.orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
		holder.status = (TextView) view.findViewById(R.id.status);
		holder.receiver = (TextView) view.findViewById(R.id.tv_receiver_name);
		holder.receiveAddress = (TextView) view.findViewById(R.id.tv_receive_address);
		holder.time = (TextView) view.findViewById(R.id.tv_time);
		holder.money = (TextView) view.findViewById(R.id.tv_pay_money);
		holder.leftButton = (TextView) view.findViewById(R.id.btn_left);
		holder.rightButton = (TextView) view.findViewById(R.id.btn_right);
		holder.leftButton.setOnClickListener(clickListener);
		holder.rightButton.setOnClickListener(clickListener);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		OrderHolder holder = (OrderHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			LCLOrderListRspItem order = (LCLOrderListRspItem) item;
			holder.orderNumber.setText(context.getString(R.string.order_num_format, order.serialNum));
			// LCL_status holds the names of statuses 1 to 5, indexed with status - 1.
			String[] statusNames = context.getResources().getStringArray(R.array.LCL_status);
			// The range check guards the array: status 3 reads index 2, while status 0, or any
			// status past the array's length, shows an empty status.
			if (order.orderStatus >= 1 && order.orderStatus <= statusNames.length) {
				holder.status.setText(statusNames[order.orderStatus - 1]);
			} else {
				holder.status.setText(null);
			}

			// The receiver line joins the name and mobile with a space and trims, so a row with
			// only a mobile shows just the number.
			StringBuilder receiver = new StringBuilder();
			if (!TextUtils.isEmpty(order.receiverName)) {
				receiver.append(order.receiverName).append(" ");
			}
			if (!TextUtils.isEmpty(order.receiverMobile)) {
				receiver.append(order.receiverMobile);
			}
			holder.receiver.setText(receiver.toString().trim());

			StringBuilder address = new StringBuilder();
			if (!TextUtils.isEmpty(order.terminalProvinceName)) {
				address.append(order.terminalProvinceName).append(" ");
			}
			if (!TextUtils.isEmpty(order.terminalCityName)) {
				address.append(order.terminalCityName).append(" ");
			}
			if (!TextUtils.isEmpty(order.terminalCountyName)) {
				address.append(order.terminalCountyName).append(" ");
			}
			if (!TextUtils.isEmpty(order.terminalDetailAddress)) {
				address.append(order.terminalDetailAddress);
			}
			holder.receiveAddress.setText(address.toString().trim());

			// A null add time leaves the time empty instead of formatting a missing value.
			holder.time.setText(order.addTimeLong != null ? DateUtils.formatDateTime(order.addTimeLong) : null);

			// A missing or negative amount means the cost is not known yet.
			if (order.money2Pay == null || order.money2Pay < 0) {
				// Zero counts as a known amount and is shown with the "¥" prefix, not as the
				// not-yet-known text.
				holder.money.setText(R.string.LCL_total_cost_null);
			} else {
				holder.money.setText("¥" + order.money2Pay);
			}

			holder.leftButton.setTag(order);
			holder.rightButton.setTag(order);
			// Both buttons are hidden first so that a recycled row never keeps the buttons of an
			// earlier order; each case below only turns on what it needs.
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			// payment 1 is paid by the sender, paymentStatus 0 is unpaid.
			switch (order.orderStatus) {
				case 1:
					showButton(holder.leftButton, R.string.cancel_sendorder);
					showButton(holder.rightButton, R.string.edit);
					break;
				case 2:
					// At status 2, only sender-paid orders get a button, and it is always pay.
					if (order.payment == 1) {
						showButton(holder.rightButton, R.string.LCL_payNow);
					}
					break;
				case 3:
					if (order.payment == 1) {
						// At status 3 a sender-paid order shows pay while unpaid and sign once
						// paid, for example paymentStatus 0 gives pay and 1 gives sign; any other
						// payment type gets no button.
						showButton(holder.rightButton, order.paymentStatus == 0 ? R.string.LCL_payNow : R.string.LCL_sign);
					}
					break;
				case 4:
					if (order.payment == 1) {
						showButton(holder.rightButton, order.paymentStatus == 0 ? R.string.LCL_payNow : R.string.LCL_sign);
					} else if (order.paymentStatus != 0) {
						showButton(holder.rightButton, R.string.LCL_sign);
					}
					break;
				case 5:
					showButton(holder.leftButton, R.string.order_cargo_more);
					// At status 5, order-again is always offered, and comment only while the
					// order's evolution field equals EVALUATION_NO.
					if (order.evolution == LCLOrderListRspItem.EVALUATION_NO) {
						showButton(holder.rightButton, R.string.comment);
					}
					break;
				default:
					break;
			}
		}
		return convertView;
	}

	/**
	 * Sets the label and reveals the button; a button never passed here stays hidden from the
	 * reset above.
	 */
	private void showButton(TextView button, int textRes) {
		button.setText(textRes);
		button.setVisibility(View.VISIBLE);
	}

	public final class OrderHolder extends BurroBaseAdapter.ViewHolder {
		public TextView orderNumber;
		public TextView status;
		public TextView receiver;
		public TextView receiveAddress;
		public TextView time;
		public TextView money;
		public TextView leftButton;
		public TextView rightButton;
	}
}
