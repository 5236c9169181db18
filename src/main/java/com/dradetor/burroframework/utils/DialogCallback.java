/*
 * ContextCallback that keeps a title, message and confirm label until a Context is supplied, then
 * builds a CommonDialog from them and shows it, passing null as the third setContent argument.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;

import com.dradetor.burroframework.view.CommonDialog;

public final class DialogCallback implements CallbackRegistry.ContextCallback {

	private final String title;
	private final String message;
	private final String confirm;
	
	public DialogCallback(String title, String message, String confirm) {
		this.title = title;
		this.message = message;
		this.confirm = confirm;
	}

	@Override
	public final void onContextReady(Context context) {
		new CommonDialog(context).setContent(title, message, null, confirm).show();
	}

}
