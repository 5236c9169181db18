/*
 * Shows the user's deals as a paged list with pull-to-refresh and load-more. Each page from
 * ApiClient2.getDealList is appended to deals, and the whole list is then copied into the adapter.
 * page is the page being requested and loadedPage the last one that loaded; refresh resets both
 * and starts from page 1. The empty view appears when a page brings nothing and no deals are
 * loaded yet, and an empty later page hides the load-more footer. Tapping a row opens
 * TransferSuccessActivity with that row's DealDetail.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.DealDetail;
import com.dradetor.framework.bean.DealListBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TransferListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private DealAdapter adapter;
    private View emptyView;

    /**
     * 1-based number of the page to request next.
     */
    private int page = 1;
    /**
     * 0 means no page has loaded since the last refresh.
     */
    private int loadedPage = 0;
    /**
     * Set when page 1 is requested and cleared after a non-empty page is appended.
     */
    private boolean reloading;

    /**
     * Accumulates every loaded page; the adapter holds its own copy, refreshed by bindData.
     */
    private List<DealDetail> deals = new ArrayList<DealDetail>();

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        listView = (XListView) findViewById(R.id.listView);
        adapter = new DealAdapter();
        // bindData copies the list, so later changes to deals reach the adapter only through
        // another bindData call.
        adapter.bindData(this, deals);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
        // The id 1 comes back in onRefresh and onLoadMore, which do not use it.
        listView.setXListViewListener(this, 1);
        listView.setOnItemClickListener(this);

        loadDeals();
    }

    private void loadDeals() {
        // Requesting the first page shows the footer again, since an empty page may have hidden it
        // earlier.
        if (page <= 1) {
            reloading = true;
            listView.setFooterViewVisible(true);
        }

        // The callback reads page when the response arrives, so loadedPage takes the page value
        // current at that moment.
        ApiClient2.getDealList(context, page, new LoadingCallback(context, false, listView) {
            @Override
            protected void onRetry() {
                // Retry asks for the same page again.
                loadDeals();
            }

            protected void handleDealList(String tag, DealListBean bean) {
                // Runs the base success handling before the list logic.
                super.onSuccess(tag, bean);
                if (isResultOK(bean)) {
                    loadedPage = page;
                    if ((bean.data == null || bean.data.payseqList == null || bean.data.payseqList
                            .isEmpty()) && deals.isEmpty()) {
                        TransferListActivity.this.emptyView.setVisibility(View.VISIBLE);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    } else {
                        TransferListActivity.this.emptyView.setVisibility(View.GONE);
                        // An empty later page means the end: the footer is hidden and the list is
                        // kept. A missing data object or payseqList counts as an empty page.
                        if (bean.data == null || bean.data.payseqList == null
                                || bean.data.payseqList.isEmpty()) {
                            Toast.makeText(mContext,
                                    R.string.no_more_deal_list, Toast.LENGTH_LONG)
                                    .show();
                            listView.setFooterViewVisible(false);
                        } else {
                            deals.addAll(bean.data.payseqList);
                            if (deals.isEmpty()) {
                                listView.setVisibility(View.GONE);
                                TransferListActivity.this.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                TransferListActivity.this.emptyView.setVisibility(View.GONE);
                            }

                            // The whole accumulated list is copied into the adapter again, not
                            // just the new page.
                            adapter.bindData(TransferListActivity.this, deals);
                            adapter.notifyDataSetChanged();
                            reloading = false;
                        }
                    }
                } else {
                    // The "" + keeps a null message from failing; it shows as "null".
                    Toast.makeText(mContext, "" + bean.message,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped whichever gesture started the request, whether it
                // succeeded or failed.
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            protected void onSuccess(String tag, BaseResponse bean) {
                handleDealList(tag, (DealListBean) bean);
            }

        });
    }

    @Override
    public void onRefresh(int id) {
        // Example: after pages 1 to 3 have loaded, refresh empties deals, sets page to 1 and
        // loadedPage to 0, and loads from the first page.
        deals.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadedPage = 0;
        loadDeals();
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the page after the last one that loaded, so a failed page is fetched again on
        // the next load.
        page = loadedPage + 1;
        loadDeals();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is wired to this listener here, so a click finishes the
        // screen after the base handling.
        super.onClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_list);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setTitle(getString(R.string.transfer_list_title));
        titleBarView.setOnBackClickListener(this);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The deal comes from the ViewHolder that getView stored as the row's tag; 111 is the
        // request code.
        DealDetail deal = ((DealAdapter.ViewHolder) view.getTag()).deal;
        TransferSuccessActivity.startWithDealDetail(this, deal, 111);
    }

    /**
     * Keeps its own copy of the deals so the activity's list can change without touching the rows
     * on screen.
     */
    private static class DealAdapter extends BaseAdapter {
        private List<DealDetail> deals = new ArrayList<DealDetail>();
        private Context context;

        DealAdapter() {
        }

        /**
         * Replaces the contents instead of appending; it returns this for chaining.
         */
        public DealAdapter bindData(Context mContext, List<DealDetail> deals) {
            this.deals.clear();
            this.deals.addAll(deals);
            this.context = mContext;
            return this;
        }

        @Override
        public int getCount() {
            return deals.size();
        }

        @Override
        public Object getItem(int position) {
            return deals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since deals have no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // New rows get a ViewHolder stored as their tag; recycled rows reuse theirs.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(viewGroup.getContext(),
                        R.layout.transfer_list_item, null);
                viewHolder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.cashView = (TextView) convertView
                        .findViewById(R.id.tv_cash);
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.avatarView = (ImageView) convertView
                        .findViewById(R.id.iv_avator);
                viewHolder.orderNumberView = (TextView) convertView
                        .findViewById(R.id.tv_order_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DealDetail deal = deals.get(position);
            // Storing the deal lets onItemClick get it from the tapped row's tag.
            viewHolder.deal = deal;
            // remark is shown when it is non-empty; otherwise orderTypeDesc is shown.
            if (!TextUtils.isEmpty(deal.remark)) {
                viewHolder.nameView.setText(deal.remark);
            } else {
                viewHolder.nameView.setText(deal.orderTypeDesc);
            }
            viewHolder.timeView.setText(DateUtils.formatDate(deal.createTime));
            viewHolder.orderNumberView.setText(deal.orderId);
            // Example: "-20.00" is shown in green, while "20.00", an empty string or null is shown
            // in red.
            if (!TextUtils.isEmpty(deal.cashStr) && deal.cashStr.startsWith("-")) {
                viewHolder.cashView.setTextColor(ContextCompat.getColor(context, R.color.green_05b));
            } else {
                viewHolder.cashView.setTextColor(ContextCompat.getColor(context, R.color.red_f75b47));
            }
            viewHolder.cashView.setText(deal.cashStr);
            return convertView;
        }

        class ViewHolder {
            TextView timeView;
            TextView cashView;
            TextView nameView;
            ImageView avatarView;
            TextView orderNumberView;

            DealDetail deal;
        }

    }
}
