// Stand-in for the gridpasswordview library's keypad com.jungly.gridpasswordview.PasswordInputPad,
// inflated from layouts: digit keys 1 to 9 and 0 and a delete key that type into the
// GridPasswordView given with setGridPasswordView (up to its six digits).
package com.jungly.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class PasswordInputPad extends LinearLayout {

    private static final String DELETE = "\u232B";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", DELETE}};

    private GridPasswordView gridPasswordView;

    public PasswordInputPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int keyHeight = Math.round(52 * context.getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(key.length() > 0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                rowLayout.addView(button, new LayoutParams(0, keyHeight, 1f));
            }
            addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The view that the keys type into. */
    public void setGridPasswordView(GridPasswordView gridPasswordView) {
        this.gridPasswordView = gridPasswordView;
    }

    private void press(String key) {
        if (gridPasswordView == null) {
            return;
        }
        String password = gridPasswordView.getPassWord();
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                gridPasswordView.setPassword(password.substring(0, password.length() - 1));
            }
        } else if (password.length() < 6) {
            gridPasswordView.setPassword(password + key);
        }
    }
}
