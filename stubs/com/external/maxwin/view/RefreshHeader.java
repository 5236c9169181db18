// Part of the stand-in for the maxwin pull-to-refresh widgets (com.external.maxwin.view): the
// header that XListView, XScrollView and XListViewChat show while pulled down and while
// refreshing, with a hint, a progress wheel and the time of the last refresh.
package com.external.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class RefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout content;
    private final ProgressBar progress;
    private final TextView hint;
    private final TextView time;
    private final String normalHint;
    private final String readyHint;
    private final String refreshingHint;
    /** How much a finger must move for the header or footer to grow by one pixel. */
    static final float PULL_RATIO = 1.8f;

    final int contentHeight;
    private int state = STATE_NORMAL;

    RefreshHeader(Context context, String normalHint, String readyHint, String refreshingHint) {
        super(context);
        this.normalHint = normalHint;
        this.readyHint = readyHint;
        this.refreshingHint = refreshingHint;
        setOrientation(VERTICAL);
        contentHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);

        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        int size = contentHeight / 2;
        content.addView(progress, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setText(normalHint);
        time = new TextView(context);
        time.setTextSize(12);
        time.setVisibility(View.GONE);
        texts.addView(hint);
        texts.addView(time);
        content.addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    int getVisibleHeight() {
        return content.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = Math.max(0, height);
        content.setLayoutParams(params);
    }

    /**
     * Follows a pull of deltaY pixels (damped by PULL_RATIO): ready to refresh once the whole
     * content shows.
     */
    void pull(float deltaY) {
        int height = getVisibleHeight() + Math.round(deltaY / PULL_RATIO);
        setVisibleHeight(height);
        setState(height > contentHeight ? STATE_READY : STATE_NORMAL);
    }

    /** Shows the whole header in the refreshing state. */
    void showRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(contentHeight);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        hint.setText(state == STATE_REFRESHING ? refreshingHint
                : state == STATE_READY ? readyHint : normalHint);
    }

    /** Shows now as the time of the last refresh. */
    void updateTime() {
        time.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        time.setVisibility(View.VISIBLE);
    }
}
