// Part of the stand-in for the maxwin pull-to-refresh widgets (com.external.maxwin.view): the
// footer at the end of an XListView that loads more when pulled up or tapped, with a hint and a
// progress wheel while loading.
package com.external.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadMoreFooter extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout content;
    private final ProgressBar progress;
    private final TextView hint;
    private int state = STATE_NORMAL;
    private int pullHeight;

    LoadMoreFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        content.addView(progress, new LayoutParams(height / 2, height / 2));
        hint = new TextView(context);
        hint.setText("查看更多");
        content.addView(hint);
    }

    /** Shows or hides the footer's content; hidden, it takes no room. */
    void setContentVisible(boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            setPullHeight(0);
        }
    }

    boolean isContentVisible() {
        return content.getVisibility() == View.VISIBLE;
    }

    /** How far the footer is pulled up beyond its place, as room added below it. */
    int getPullHeight() {
        return pullHeight;
    }

    void setPullHeight(int height) {
        pullHeight = Math.max(0, height);
        setPadding(0, 0, 0, pullHeight);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        hint.setText(state == STATE_LOADING ? "正在加载…" : state == STATE_READY ? "松开载入更多" : "查看更多");
    }
}
