package com.dradetor.framework.view;

/**
 * Hears a CommonDialog's buttons: which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public interface OnDialogButtonClickListener {
    /**
     * dialog is the one whose button was pressed, so one listener can serve several dialogs.
     */
    void onClick(CommonDialog dialog, int which);
}
