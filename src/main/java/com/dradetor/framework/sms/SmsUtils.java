package com.dradetor.framework.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradetor.framework.R;

/**
 * Invites a phone-book contact who does not use the app yet: opens the messaging app with a text
 * to that number, the invitation filled in.
 */
public final class SmsUtils {

    private SmsUtils() {
    }

    /**
     * An empty or null number does nothing. The invitation text comes from the
     * contacts_invite_register_loji string.
     */
    public static void sendSms(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", context.getString(R.string.contacts_invite_register_loji));
        // A non-Activity context (the application, a service) needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure, such as having no messaging app, is only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
