// Stand-in for the gridpasswordview library's com.jungly.gridpasswordview.GridPasswordView,
// inflated from layouts: a row of six boxes showing a dot for each digit of the password typed
// (on a PasswordInputPad) or set; clearPassword() clears it, getPassWord() reads it, and the listener
// is told onTextChanged(password) on every change and onInputFinish(password) once all six digits are in.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    /**
     * Always six here, with fixed colours; the library reads the length and colours from the
     * layout's gpv attributes.
     */
    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    private String password = "";
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int stroke = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFFFFFFF);
            border.setStroke(stroke, 0xFFCCCCCC);
            box.setBackground(border);
            boxes[i] = box;
            addView(box, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Clears the password. */
    public void clearPassword() {
        setPassword("");
    }

    /** Sets the password (at most six digits are kept) and tells the listener. */
    public void setPassword(String password) {
        String value = password == null ? "" : password;
        if (value.length() > LENGTH) {
            value = value.substring(0, LENGTH);
        }
        this.password = value;
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < value.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            listener.onTextChanged(value);
            if (value.length() == LENGTH) {
                listener.onInputFinish(value);
            }
        }
    }

    public String getPassWord() {
        return password;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {
        /** The password changed. */
        void onTextChanged(String psw);

        /** All six digits are in. */
        void onInputFinish(String psw);
    }
}
