package com.dradetor.framework.view;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.R;

/**
 * A yes/no question over a screen: the message with Cancel and Confirm; only Confirm is reported.
 */
public class ConfirmDialog2 {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final Context context;

    public ConfirmDialog2(Context context) {
        this.context = context;
    }

    /**
     * @param anchor a view of the screen the question is about (its window shows the dialog)
     */
    public void show(View anchor, String message, final ConfirmListener listener) {
        // The dialog is built on the anchor's context so it opens in that screen's window; with no
        // anchor it uses the constructor's context. The button labels always come from the
        // constructor's context.
        new ConfirmDialog(anchor != null ? anchor.getContext() : context)
                .setContent(null, message, context.getString(R.string.cancel), context.getString(R.string.confirm))
                .setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A null listener is allowed: Confirm then reports nothing.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .show();
    }
}
