/*
 * Builds its views once in the constructor: it inflates common_dialog, finds the title, message
 * and two buttons, hides the never_show view and wraps the layout in an AlertDialog. The setters
 * fill or hide those views and return this, so calls can be chained before show. Every button
 * click arrives at onClick, which dismisses the dialog and then routes to onPositive or
 * onNegative. Those notify the listeners, and subclasses override them to add their own reporting.
 * A button listener and a confirm listener may both be set; the positive button then reaches both,
 * the button listener first.
 */
package com.dradetor.framework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.R;

/**
 * A confirm dialog: a title, a message and up to two buttons (the common_dialog layout). A button
 * given no text is hidden; either button closes the dialog before its listener runs.
 */
public class ConfirmDialog implements View.OnClickListener {

    /**
     * Hears the two buttons.
     */
    public interface OnDialogButtonListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * Hears the confirming (positive) button only, under either of its names.
     */
    public static abstract class OnConfirmListener {
        /**
         * Empty by default, so a subclass overrides only the callback it needs.
         */
        public void onConfirm() {
        }

        /**
         * onPositive calls this method, not onConfirm. An override that does not call super
         * therefore skips onConfirm.
         */
        public void onPositiveButtonClick() {
            onConfirm();
        }
    }

    protected final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private OnDialogButtonListener buttonListener;
    private OnConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        this.context = context;
        // Inflated without a parent view; the AlertDialog receives it through setView below.
        View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        titleView = (TextView) layout.findViewById(R.id.title);
        messageView = (TextView) layout.findViewById(R.id.content);
        // The never_show view of the shared layout is hidden in every dialog built here.
        layout.findViewById(R.id.never_show).setVisibility(View.GONE);
        negativeButton = (TextView) layout.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView) layout.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);
        // Only created here, not shown. Because the same views are kept, setters called after show
        // change the dialog on screen.
        dialog = new AlertDialog.Builder(context).setView(layout).create();
    }

    /**
     * An empty title hides the title row; an empty button text hides that button.
     */
    public ConfirmDialog setContent(String title, CharSequence message, String negative, String positive) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The message is set whatever its value; a null or empty message leaves an empty text view
        // in place rather than hiding it.
        messageView.setText(message);
        setButton(negativeButton, negative);
        setButton(positiveButton, positive);
        return this;
    }

    private static void setButton(TextView button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Asks the user to confirm that the given mobile number is the one to use.
     */
    public ConfirmDialog setMobile(String mobile) {
        // The number is passed as the format argument of the my_phone string; the two buttons are
        // cancel and confirm.
        return setContent(context.getString(R.string.tip_hint), context.getString(R.string.my_phone, mobile),
                context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        // With false, back and outside taps do not close the dialog. No listener hears a cancel
        // anyway, since only button clicks reach onClick.
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setOnDialogButtonListener(OnDialogButtonListener listener) {
        // Only one button listener is held; a later call, through any of the three setter names,
        // replaces the earlier one.
        this.buttonListener = listener;
        return this;
    }

    public ConfirmDialog setOnButtonClickListener(OnDialogButtonListener listener) {
        return setOnDialogButtonListener(listener);
    }

    public ConfirmDialog setOnButtonListener(OnDialogButtonListener listener) {
        return setOnDialogButtonListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means a listener that opens another dialog or finishes the screen runs
        // after this dialog has closed.
        dialog.dismiss();
        if (v == positiveButton) {
            onPositive();
        } else if (v == negativeButton) {
            onNegative();
        }
    }

    protected void onPositive() {
        if (buttonListener != null) {
            // The button listener runs before the confirm listener.
            buttonListener.onPositiveButtonClick();
        }
        if (confirmListener != null) {
            confirmListener.onPositiveButtonClick();
        }
    }

    protected void onNegative() {
        // Only the button listener hears the negative button; the confirm listener is never told
        // of it.
        if (buttonListener != null) {
            buttonListener.onNegativeButtonClick();
        }
    }
}
