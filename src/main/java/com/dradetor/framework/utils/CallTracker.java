package com.dradetor.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.view.ConfirmDialog;

/**
 * The dialogs around calling someone: the choice between a mobile call and a free call (through
 * the free-call line, while free minutes remain), with an analytics event for the choice; a
 * confirm dialog with a rules link; and the "please wait" spinner.
 */
public final class CallTracker {

    private CallTracker() {
    }

    /**
     * Offers to call phone. "拨打" dials it as a mobile call and records mobileCallEvent; when
     * free minutes remain (remain above 0) and there is a free-call line (freeCallLine), "免费通话"
     * dials the number through that line and records freeCallEvent. Both events carry
     * eventParams.
     */
    public static void showCallDialog(final Context context, int remain, final String phone, final String freeCallLine,
            final String mobileCallEvent, final String freeCallEvent, final String eventParams) {
        boolean freeCall = remain > 0 && !TextUtils.isEmpty(freeCallLine);
        String message = freeCall ? "免费通话剩余" + context.getString(R.string.minute_tip, String.valueOf(remain)) : null;
        new ConfirmDialog(context)
                .setContent(phone, message, context.getString(R.string.dial), freeCall ? "免费通话" : null)
                .setOnDialogButtonListener(new ConfirmDialog.OnDialogButtonListener() {
                    @Override
                    public void onNegativeButtonClick() {
                        record(mobileCallEvent, eventParams);
                        KeyboardUtils.dial(context, phone);
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        record(freeCallEvent, eventParams);
                        KeyboardUtils.dial(context, freeCallLine);
                    }
                })
                .show();
    }

    public static void startCall(Context context, int remain, String phone, String freeCallLine,
            String mobileCallEvent, String freeCallEvent, String eventParams) {
        showCallDialog(context, remain, phone, freeCallLine, mobileCallEvent, freeCallEvent, eventParams);
    }

    private static void record(String event, String params) {
        AppContext.getInstance().eventTracker.onEvent(event, null, params);
    }

    /**
     * A message with a link (linkText, e.g. the rules) and a confirm button; each button closes
     * the dialog and hands its listener the button's view, the confirm button's tagged with the
     * dialog.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, String linkText,
            final View.OnClickListener linkListener, String confirmText, final View.OnClickListener confirmListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(linkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (linkListener != null) {
                            linkListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            ((AlertDialog) dialog).getButton(which).setTag(dialog);
                            confirmListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }

    /**
     * Shows and returns a "please wait" spinner; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, null, context.getString(R.string.hold_on), true, false);
    }

    public static ProgressDialog showProgress(Context context) {
        return showProgressDialog(context);
    }
}
