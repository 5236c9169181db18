/*
 * Handles the message carrying the looked-up invite code on the handler's thread. A non-empty code
 * is filled in upper case and locked. An empty or null code leaves the field editable with a hint
 * and masked input.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.utils.MaskTransformationMethod;

final class InviteCodeHandler	extends Handler {

    final RegisterActivity activity;
	
	InviteCodeHandler(RegisterActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
	    // Messages with any other what value are ignored.
	    if (msg.what == 1) {
	        String inviteCode = (String)msg.obj;
	        
	        // TextUtils.isEmpty is true for both null and "", so a lookup that found nothing lands
	        // in the else branch.
	        if (!TextUtils.isEmpty(inviteCode)) {
	            activity.inviteCodeEdit.setText(inviteCode.toUpperCase());
	            // Disabling the field keeps a found code from being overwritten, and the text
	            // color set next marks it as fixed.
	            activity.inviteCodeEdit.setEnabled(false);
	            activity.inviteCodeEdit.setTextColor(activity.activity.getResources().getColor(R.color.black_33_alpha));
	            activity.inviteCodeEndTitle.setVisibility(View.VISIBLE);
	        }
	        else {
	            activity.inviteCodeEdit.setHint(R.string.input_invite_code);
	            activity.inviteCodeEdit.setTransformationMethod(new MaskTransformationMethod());
	        }
	    }
	}
	
}
