package com.dradetor.burro_cargo.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dradetor.burro_cargo.R;

/**
 * Asks for a coupon code. Confirm hands the trimmed code to the listener and leaves closing the
 * dialog to it, so a rejected code keeps the dialog open; cancel closes it.
 */
public class AddCouponDialog implements View.OnClickListener {

	public interface OnConfirmListener {
		void onConfirm(AddCouponDialog dialog, String couponCode);
	}

	private Dialog dialog;
	private EditText codeEdit;
	private OnConfirmListener confirmListener;

	public AddCouponDialog(Context context) {
		// Inflated without a parent; the AlertDialog supplies the window the view lives in.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_coupon, null);
		codeEdit = (EditText) view.findViewById(R.id.et_number);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.create();
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	public void clearInput() {
		// Empties the field only; whether the dialog is shown is left as it is.
		codeEdit.setText("");
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismissDialog();
				break;
			case R.id.btn_confirm:
				// With no listener set, confirm does nothing and the dialog stays open.
				if (confirmListener != null) {
					// The code is trimmed but may be empty; the listener has to reject an empty
					// one and call dismissDialog itself.
					confirmListener.onConfirm(this, codeEdit.getText().toString().trim());
				}
				break;
		}
	}
}
