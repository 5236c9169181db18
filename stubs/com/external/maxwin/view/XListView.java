// Stand-in for maxwin's pull-to-refresh list com.external.maxwin.view.XListView: a ListView with a
// header that refreshes when pulled down past its height, and a footer that loads more when
// pulled up past the end or tapped; the listener is told with the id it was set with.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class XListView extends ListView {


    private final RefreshHeader header;
    private final LoadMoreFooter footer;
    private final int loadMoreDistance;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean footerVisible = true;
    private boolean refreshing;
    private boolean loadingMore;
    private IXListViewListener listener;
    private int listenerId;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context, "下拉刷新", "松开刷新数据", "正在加载…");
        addHeaderView(header, null, false);
        footer = new LoadMoreFooter(context);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
        footer.setContentVisible(false);
        loadMoreDistance = Math.round(50 * context.getResources().getDisplayMetrics().density);
    }

    /** Listens to refresh and load more, told with id. */
    public void setXListViewListener(IXListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setListViewListener(OnLoadListener listener, int id) {
        setXListViewListener(listener, id);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable && !refreshing) {
            header.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        updateFooter();
    }

    /** Shows or hides the load-more footer; while hidden, nothing loads more. */
    public void setFooterViewVisible(boolean visible) {
        footerVisible = visible;
        updateFooter();
    }

    private void updateFooter() {
        footer.setContentVisible(pullLoadEnabled && footerVisible);
    }

    private boolean canLoadMore() {
        return pullLoadEnabled && footerVisible && !loadingMore;
    }

    /** Ends the refresh: the header closes. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setState(RefreshHeader.STATE_NORMAL);
        }
        header.setVisibleHeight(0);
    }

    /** Ends the load more: the footer shows its hint again. */
    public void stopLoadMore() {
        loadingMore = false;
        footer.setState(LoadMoreFooter.STATE_NORMAL);
    }

    /** Shows now as the time of the last refresh. */
    public void updateRefreshTime() {
        header.updateTime();
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setState(RefreshHeader.STATE_REFRESHING);
        if (pullRefreshEnabled) {
            header.setVisibleHeight(header.contentHeight);
            setSelection(0);
        }
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    public void startLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        footer.setPullHeight(0);
        footer.setState(LoadMoreFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore(listenerId);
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
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.pull(deltaY);
                    setSelection(0);
                    return true;
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (footer.getPullHeight() > 0 || deltaY < 0)) {
                    int height = footer.getPullHeight() - Math.round(deltaY / RefreshHeader.PULL_RATIO);
                    footer.setPullHeight(height);
                    footer.setState(height > loadMoreDistance ? LoadMoreFooter.STATE_READY
                            : LoadMoreFooter.STATE_NORMAL);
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
                if (footer.getPullHeight() > 0) {
                    if (canLoadMore() && footer.getState() == LoadMoreFooter.STATE_READY) {
                        startLoadMore();
                    } else {
                        footer.setPullHeight(0);
                        footer.setState(LoadMoreFooter.STATE_NORMAL);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Listener: onRefresh(id) on refresh, onLoadMore(id) on load more. A listener may take them
     * without the id.
     */
    public interface IXListViewListener {
        default void onRefresh(int id) {
            onRefresh();
        }

        default void onLoadMore(int id) {
            onLoadMore();
        }

        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }

    /** The listener under the name setListViewListener takes. */
    public interface OnLoadListener extends IXListViewListener {
    }
}
