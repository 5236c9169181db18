/*
 * Builds an AlertDialog for one special line and puts its message together from the route,
 * transport mode, duration and lowest price, with a placeholder text for each missing value. The
 * constructor and later changes both go through update, which rebuilds the whole dialog. Each
 * button passes the current line to the line-action listener, and each dismissal is forwarded to
 * the dismiss listener.
 */
package com.dradetor.burro_cargo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.SpecialLine;

/**
 * Shows a special line (route, transport mode, duration, lowest price) with two actions: open the
 * line's company, or send odd cargo on the line. Both go to the line-action listener with the line
 * shown; the dismiss listener hears every way the dialog closes.
 */
public class SpecialLineDialog implements DialogInterface.OnDismissListener {

	public interface OnDialogDismissListener {
		void onDialogDismiss(DialogInterface dialog);
	}

	public interface OnLineActionListener {
		void onCompanyClick(SpecialLine line);

		void onOddCargoClick(SpecialLine line);
	}

	private Context context;
	private SpecialLine line;
	private AlertDialog dialog;
	private OnDialogDismissListener dismissListener;
	private OnLineActionListener lineActionListener;

	public SpecialLineDialog(Context context, SpecialLine line) {
		update(context, line);
	}

	public void setOnDialogDismissListener(OnDialogDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setOnLineActionListener(OnLineActionListener listener) {
		this.lineActionListener = listener;
	}

	/**
	 * Shows another line in this dialog from now on.
	 */
	public void update(Context context, SpecialLine line) {
		// Both fields must be set before the builder chain runs, because buildMessage reads
		// context and line.
		this.context = context;
		this.line = line;
		// A new dialog replaces the old one each time. An earlier dialog that is still showing is
		// not closed here, and only the new dialog gets this object as its dismiss listener.
		dialog = new AlertDialog.Builder(context)
				.setTitle(line.companyName)
				.setMessage(buildMessage())
				.setNeutralButton("查看公司", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (lineActionListener != null) {
							lineActionListener.onCompanyClick(SpecialLineDialog.this.line);
						}
					}
				})
				.setPositiveButton(R.string.odd_cargo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (lineActionListener != null) {
							lineActionListener.onOddCargoClick(SpecialLineDialog.this.line);
						}
					}
				})
				.create();
		// Because onDismiss is set on the dialog itself, it is reached whether the dialog closes
		// by a button, the back key or a touch outside.
		dialog.setOnDismissListener(this);
	}

	private String buildMessage() {
		String none = context.getString(R.string.no_available);
		StringBuilder message = new StringBuilder();
		message.append(area(line.beginProvinceName, line.beginCityName, line.beginCountyName))
				.append(" - ")
				.append(area(line.endProvinceName, line.endCityName, line.endCountyName))
				.append("\n运输方式：").append(TextUtils.isEmpty(line.transType) ? none : line.transType)
				.append("\n运输时效：").append(TextUtils.isEmpty(line.duration) ? none : line.duration)
				.append("\n最低一票：");
		// A negative lowest price means the server sent none.
		if (line.lowPrice >= 0) {
			// A price of 0 is still shown, as 0 followed by the yuan unit text; only a negative
			// value falls back to the placeholder.
			message.append(line.lowPrice).append(context.getString(R.string.order_yuan));
		} else {
			message.append(none);
		}
		return message.toString();
	}

	/**
	 * Joins the parts with no separator and skips empty ones. If all three are empty, that side of
	 * the route is empty, so the message can start with " - ".
	 */
	private static String area(String province, String city, String county) {
		StringBuilder area = new StringBuilder();
		if (!TextUtils.isEmpty(province)) {
			area.append(province);
		}
		if (!TextUtils.isEmpty(city)) {
			area.append(city);
		}
		if (!TextUtils.isEmpty(county)) {
			area.append(county);
		}
		return area.toString();
	}

	public void showDialog() {
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (dismissListener != null) {
			dismissListener.onDialogDismiss(d);
		}
	}
}
