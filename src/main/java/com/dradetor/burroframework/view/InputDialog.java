/*
 * Shows a free-text input dialog from the input_dialog layout and hands the entered text to
 * OnConfirmListener when the positive button is pressed. Both buttons close the dialog, and on
 * confirm the dismissal comes before the listener call. The views and the listener are public
 * fields, so callers set the title, the callback and the dialog display directly.
 */
package com.dradetor.burroframework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burroframework.R;

/**
 * 文本输入对话框
 */
public final class InputDialog implements View.OnClickListener{
	Context context;
	public TextView titleView;
	public EditText editText;
	/** 取消按钮 */
	public TextView negativeButton;
	/** 确认按钮 */
	public TextView positiveButton;
	public OnConfirmListener listener;
	
	public Dialog dialog;
	
	public InputDialog(Context context){
		this.context = context;
		View layout = LayoutInflater.from(this.context).inflate(R.layout.input_dialog, null);
		titleView = (TextView) layout.findViewById(R.id.title);
		editText = (EditText) layout.findViewById(R.id.edit);
		negativeButton = (TextView) layout.findViewById(R.id.negative_btn);
		negativeButton.setOnClickListener(this);
		positiveButton = (TextView) layout.findViewById(R.id.positive_btn);
		positiveButton.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(layout);
		dialog = builder.create();

	}
	
	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.negative_btn){
			dialog.dismiss();
		}else if(v.getId() == R.id.positive_btn){
			// Confirm always closes the dialog first, so, unlike IdCardInputDialog, the listener
			// cannot keep it open to reject the text.
			dialog.dismiss();
			if(listener != null){
				listener.onConfirm(editText.getText().toString());
			}
		}
	}
	public interface OnConfirmListener{
		/**
		 * Receives the text exactly as typed, which may be empty.
		 */
		public void onConfirm(String content);
	}
}
