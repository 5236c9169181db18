// Stand-in for maxwin's chat list com.external.maxwin.view.XListViewChat: a ListView inflated from
// layouts whose header, pulled down past its height at the top, loads more (older) messages; the
// listener is told with the id it was set with, and stopLoadMore closes the header.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XListViewChat extends ListView {


    private final RefreshHeader header;
    private boolean pullRefreshEnabled = true;
    private boolean loading;
    private OnLoadMoreListener listener;
    private int listenerId;
    private float lastY = -1;

    public XListViewChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context, "下拉加载更多消息", "松开加载更多消息", "正在加载…");
        addHeaderView(header, null, false);
    }

    /** Whether pulling down at the top loads more. */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !loading) {
            header.setVisibleHeight(0);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    /** Ends the load: the header closes. */
    public void stopLoadMore() {
        loading = false;
        header.setState(RefreshHeader.STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    private void startLoadMore() {
        loading = true;
        header.showRefreshing();
        if (listener != null) {
            listener.loadMoreMessages(listenerId);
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
                if (pullRefreshEnabled && !loading && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.pull(deltaY);
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (header.getVisibleHeight() > 0 && !loading) {
                    if (pullRefreshEnabled && header.getState() == RefreshHeader.STATE_READY) {
                        startLoadMore();
                    } else {
                        header.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnLoadMoreListener {
        /** Load the messages before those shown; pageNo is the id the listener was set with. */
        void loadMoreMessages(int pageNo);
    }
}
