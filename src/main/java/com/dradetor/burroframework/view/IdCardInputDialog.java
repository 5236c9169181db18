/*
 * Asks for an identity card number in a dialog whose EditText displays its text through
 * MaskTransformationMethod. Cancel always closes the dialog. Confirm with a listener set passes
 * the typed text to OnConfirmListener and leaves the dialog open, so the caller closes it with
 * close() once the value is accepted.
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
import com.dradetor.burroframework.utils.MaskTransformationMethod;

/**
 * 身份证号码输入对话框
 */
public final class IdCardInputDialog implements View.OnClickListener{
	Context context;
	TextView titleView;
	public EditText inputEdit;
	TextView negativeButton;
	TextView positiveButton;
	public OnConfirmListener listener;
	
	public Dialog dialog;
	
	public IdCardInputDialog(Context context){
		this.context = context;
		View layout = LayoutInflater.from(this.context).inflate(R.layout.idcard_num_input_dialog, null);
		titleView = (TextView) layout.findViewById(R.id.title);
		inputEdit = (EditText) layout.findViewById(R.id.edit);
		// A transformation method only changes how the text is displayed; getText still returns
		// the characters as typed.
		inputEdit.setTransformationMethod(new MaskTransformationMethod());
		negativeButton = (TextView) layout.findViewById(R.id.negative_btn);
		negativeButton.setOnClickListener(this);
		positiveButton = (TextView) layout.findViewById(R.id.positive_btn);
		positiveButton.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(layout);
		dialog = builder.create();

	}
	
	public final EditText getEditText(){
		return inputEdit;
	}
	
	public final void close(){
		dialog.dismiss();
	}
	
	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.negative_btn){
			dialog.dismiss();
		}else if(v.getId() == R.id.positive_btn){
			// Without a listener, confirm just closes the dialog. With a listener the dialog stays
			// up, which lets the listener reject the input while the user keeps editing.
			if(listener != null){
				String value = inputEdit.getText().toString();
				listener.onConfirm(value);
			}else{
				dialog.dismiss();
			}
		}
	}
	/**
	 * Receives the typed text while the dialog is still showing.
	 */
	public interface OnConfirmListener{
		public void onConfirm(String value);
	}
}
