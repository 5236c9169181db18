/*
 * Wraps a CascadeListPicker in a cancelable AlertDialog and registers itself as the picker's
 * listener. Each chosen pair goes on to the public itemsCheckListener before the dialog closes.
 * setData passes straight through to the picker, and callers show the public dialog field
 * themselves.
 */
package com.dradetor.burroframework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class CascadePickerDialog implements OnItemsCheckListener{
	CascadeListPicker picker;
	Context context;
	public Dialog dialog;
	public OnItemsCheckListener itemsCheckListener;
	
	public CascadePickerDialog(Context context){
		this.context = context;
		
		picker = new CascadeListPicker(this.context);
		picker.setOnItemsCheckListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(picker);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public final void onItemsChecked(String first, String second) {
		if(itemsCheckListener != null){
			itemsCheckListener.onItemsChecked(first, second);
		}
		// Dismisses whether or not a listener is set, so one second-level tap always ends the
		// dialog.
		dialog.dismiss();
	}
	
	public final void setData(String[] first, String[][] second){
		picker.setData(first, second);
	}

}
