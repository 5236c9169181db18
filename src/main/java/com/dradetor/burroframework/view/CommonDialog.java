/*
 * Builds a confirm dialog from the common_dialog layout, with a title, a message, optional
 * negative and positive buttons, and a never-show check box the user can toggle. The setters
 * return this so calls can chain, as in new
 * CommonDialog(ctx).setContent(...).setListener(...).show(). A button click dismisses the dialog
 * first and then notifies ButtonClickListener.
 */
package com.dradetor.burroframework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetor.burroframework.R;

public final class CommonDialog implements View.OnClickListener{
	Context context;
	TextView titleView;
	TextView contentView;
	View neverShowView;
	CheckBox neverShowCheckBox;
	public TextView hintView;
	TextView negativeButton;
	TextView positiveButton;
	
	public Dialog dialog;
	
	public ButtonClickListener listener;
	
	public CommonDialog(Context context){
		this.context = context;
		View layout = LayoutInflater.from(this.context).inflate(R.layout.common_dialog, null);
		titleView = (TextView) layout.findViewById(R.id.title);
		contentView = (TextView) layout.findViewById(R.id.content);
		neverShowView = layout.findViewById(R.id.never_show);
		// The whole never-show row flips the check box in onClick, so it acts as a larger touch
		// target for the box.
		neverShowView.setOnClickListener(this);
		neverShowCheckBox = (CheckBox) layout.findViewById(R.id.never_show_check_box);
		hintView = (TextView) layout.findViewById(R.id.hint);
		negativeButton = (TextView) layout.findViewById(R.id.negative_btn);
		negativeButton.setOnClickListener(this);
		positiveButton = (TextView) layout.findViewById(R.id.positive_btn);
		positiveButton.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(layout);
		dialog = builder.create();
	}
	
	public final CommonDialog setListener(ButtonClickListener listener) {
		this.listener = listener;
		return this;
	}
	
	public final CommonDialog setContent(String title, String content, String negative, String positive){
		// An empty or null title keeps the text already set in the layout instead of clearing it.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		contentView.setText(content);
		// A null or empty label hides that button with GONE, so passing only positive gives a
		// one-button dialog. This method never makes a hidden button visible again.
		if(TextUtils.isEmpty(negative)){
			negativeButton.setVisibility(View.GONE);
		}else{
			negativeButton.setText(negative);
		}
		if(TextUtils.isEmpty(positive)){
			positiveButton.setVisibility(View.GONE);
		}else{
			positiveButton.setText(positive);
		}
		return this;
	}
	
	public final CommonDialog setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
		return this;
	}
	
	public final void show(){
		dialog.show();
	}
	
	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.never_show){
			neverShowCheckBox.setChecked(!neverShowCheckBox.isChecked());
		}else if(v.getId() == R.id.negative_btn){
			// The dialog is dismissed before the callback runs, and it also closes when no
			// listener is set.
			dialog.dismiss();
			if(listener != null){
				listener.onNegativeClick();
			}
		}else if(v.getId() == R.id.positive_btn){
			dialog.dismiss();
			if(listener != null){
				listener.onPositiveClick();
			}
		}
	}
	
	/**
	 * Callback pair for the two buttons; each one runs after the dialog has already been
	 * dismissed.
	 */
	public interface ButtonClickListener{
		public void onPositiveClick();
		public void onNegativeClick();
	}
}
