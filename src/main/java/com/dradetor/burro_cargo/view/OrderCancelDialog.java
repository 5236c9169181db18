package com.dradetor.burro_cargo.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;

/**
 * Asks why an order is cancelled. The reason goes to the listener as its number in REASONS
 * (starting at 1); the last reason, "other", takes a text of its own, passed as the custom reason.
 * The close button only calls the listener, which closes the dialog; confirming closes it and then
 * calls the listener. Built with driverAssigned true (an order waiting for pick-up by the driver
 * it was given to), the dialog first tells that a driver is already on the order.
 */
public class OrderCancelDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/** Listener of the order detail screen. */
	public interface OnCancelListener {
		void onClose();

		void onConfirm(int reason, String customReason);
	}

	/** Listener of the price request screen, the same calls under other names. */
	public interface CancelListener {
		void onDismiss();

		void onConfirm(int payTypeReason, String remark);
	}

	/**
	 * The order here is the reason numbering the listeners receive: index i is reason i + 1.
	 * Reordering or inserting entries changes what is sent, and the last entry must stay the one
	 * that takes its own text.
	 */
	private static final String[] REASONS = {"信息填写错误", "货物暂时不发了", "已找到其他车辆", "运费价格不合适", "其他原因"};

	private Context context;
	private Dialog dialog;
	private RadioGroup reasonGroup;
	private EditText otherReasonEdit;
	private OnCancelListener onCancelListener;
	private CancelListener cancelListener;

	/**
	 * Without the driver notice.
	 */
	public OrderCancelDialog(Context context) {
		this(context, false);
	}

	public OrderCancelDialog(Context context, boolean driverAssigned) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancel, null);
		if (driverAssigned) {
			TextView tip = (TextView) view.findViewById(R.id.tv_tips);
			tip.setText("订单已指派司机，取消前请先与司机沟通。");
			tip.setVisibility(View.VISIBLE);
		}
		reasonGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		// Buttons get ids 1 to REASONS.length, so no separate mapping from button to reason is
		// kept.
		for (int i = 0; i < REASONS.length; i++) {
			RadioButton button = new RadioButton(context);
			// The button id is the reason number.
			button.setId(i + 1);
			button.setText(REASONS[i]);
			reasonGroup.addView(button);
		}
		reasonGroup.setOnCheckedChangeListener(this);
		otherReasonEdit = (EditText) view.findViewById(R.id.et_reason);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.create();
	}

	public void setOnCancelListener(OnCancelListener listener) {
		this.onCancelListener = listener;
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}

	public void show() {
		dialog.show();
	}

	public void showDialog() {
		show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the last reason, whose id equals REASONS.length, shows the text field.
		otherReasonEdit.setVisibility(checkedId == REASONS.length ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				if (onCancelListener != null) {
					// The dialog is not dismissed here; each listener has to do it, and with none
					// set the close button does nothing.
					onCancelListener.onClose();
				}
				if (cancelListener != null) {
					cancelListener.onDismiss();
				}
				break;
			case R.id.btn_confirm:
				int reason = reasonGroup.getCheckedRadioButtonId();
				String customReason = otherReasonEdit.getText().toString().trim();
				// getCheckedRadioButtonId gives -1 when nothing is checked, which this range check
				// rejects while the dialog stays open.
				if (reason < 1 || reason > REASONS.length) {
					Toast.makeText(context, "请选择取消原因", Toast.LENGTH_SHORT).show();
					return;
				}
				// The last reason with blank text after trimming is refused, and the dialog stays
				// open.
				if (reason == REASONS.length && TextUtils.isEmpty(customReason)) {
					Toast.makeText(context, "请填写取消原因", Toast.LENGTH_SHORT).show();
					return;
				}
				// Text typed under the last reason and then left for another is dropped, so
				// customReason is null unless the reason is the last.
				if (reason != REASONS.length) {
					customReason = null;
				}
				// Dismissed before the listeners run; both listeners, when set, get the same
				// reason and text.
				dismiss();
				if (onCancelListener != null) {
					onCancelListener.onConfirm(reason, customReason);
				}
				if (cancelListener != null) {
					cancelListener.onConfirm(reason, customReason);
				}
				break;
		}
	}
}
