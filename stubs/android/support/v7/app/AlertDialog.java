// Stand-in for appcompat-v7's android.support.v7.app.AlertDialog and its Builder, with the members
// the code calls (setView, setPositiveButton, setNegativeButton, setTitle, and show(), which creates
// the dialog and shows it); the dialog itself is the framework's AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private CharSequence title;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the dialog's content view. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Sets the positive button; a null text shows no button. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Sets the negative button; a null text shows no button. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Sets the title; a null title shows none. */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Creates the dialog from what was set and shows it. */
        public AlertDialog show() {
            // This is the framework's AlertDialog in the device theme; the library builds an
            // appcompat-styled dialog.
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.show();
            return dialog;
        }
    }
}
