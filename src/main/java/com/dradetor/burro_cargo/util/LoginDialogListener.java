/*
 * Dialog button handler that opens RegisterActivity from the context it was built with, whichever
 * button was pressed. UserSession.checkLoggedIn uses it for its login prompt.
 */
package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradetor.burro_cargo.activity.RegisterActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    LoginDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
