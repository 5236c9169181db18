package com.dradetor.framework.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A ConfirmDialog that reports its buttons the DialogInterface way: one listener told the dialog
 * and which button (BUTTON_POSITIVE or BUTTON_NEGATIVE).
 */
public class CommonDialog extends ConfirmDialog {

    private OnDialogButtonClickListener clickListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog setOnButtonClickListener(OnDialogButtonClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    protected void onPositive() {
        // super first: the ConfirmDialog listeners run before this one, and the dialog is already
        // dismissed when any of them runs.
        super.onPositive();
        if (clickListener != null) {
            clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    protected void onNegative() {
        super.onNegative();
        if (clickListener != null) {
            clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
