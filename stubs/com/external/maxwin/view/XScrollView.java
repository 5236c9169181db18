// Stand-in for maxwin's pull-to-refresh scroll view com.external.maxwin.view.XScrollView: a
// ScrollView inflated from layouts whose content (its child in the layout) gets a header above
// it that refreshes when pulled down past its height at the top; the listener is told with the
// id it was set with.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {


    private final RefreshHeader header;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private IXScrollViewListener listener;
    private int listenerId;
    private float lastY = -1;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context, "下拉刷新", "松开刷新数据", "正在加载…");
    }

    /** Puts the header above the content that the layout gave. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            removeView(content);
        }
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            LinearLayout.LayoutParams contentParams = params instanceof ViewGroup.MarginLayoutParams
                    ? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            column.addView(content, contentParams);
        }
        addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Listens to refresh, told with id. */
    public void setXScrollViewListener(IXScrollViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !refreshing) {
            header.setVisibleHeight(0);
        }
    }

    /** Ends the refresh: the header closes. */
    public void stopRefresh() {
        refreshing = false;
        header.setState(RefreshHeader.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    /** Shows now as the time of the last refresh. */
    public void updateRefreshTime() {
        header.updateTime();
    }

    private void startRefresh() {
        refreshing = true;
        header.showRefreshing();
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !refreshing && getScrollY() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.pull(deltaY);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (header.getVisibleHeight() > 0 && !refreshing) {
                    if (pullRefreshEnabled && header.getState() == RefreshHeader.STATE_READY) {
                        startRefresh();
                    } else {
                        header.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Listener: onRefresh(id) on refresh. */
    public interface IXScrollViewListener {
        void onRefresh(int id);
    }
}
