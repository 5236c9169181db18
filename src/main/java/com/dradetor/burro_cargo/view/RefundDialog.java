/*
 * Builds its alert dialog on the first show and reuses it on later shows. The positive button
 * dials the hotline through DialerUtils with the context given to the constructor, and the
 * negative button only closes the dialog.
 */
package com.dradetor.burro_cargo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.utils.DialerUtils;

/**
 * Refund requests go through customer service: the dialog says so and offers to dial the hotline.
 */
public class RefundDialog {

	private Context context;
	private AlertDialog dialog;

	public RefundDialog(Context context) {
		this.context = context;
	}

	public void show() {
		// The dialog is built only once, so calling show again reopens the same dialog instead of
		// stacking a new one.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.tip_hint)
					.setMessage("申请退款请联系客服，客服将为您处理。")
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.contact_service, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							DialerUtils.dialHotline(context);
						}
					})
					.create();
		}
		dialog.show();
	}
}
