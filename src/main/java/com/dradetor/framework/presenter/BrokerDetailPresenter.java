/*
 * Fetches a broker's profile and its evaluations in pages, and hands each outcome to one
 * OnResultListener. The two loads share the page counter: refresh() resets it, and loadMore()
 * builds on it. Refresh goes through ApiClient2.getBrokerInfo with both ids. loadMore sends only
 * brokerId and the page number to the evaluates API path. A refresh should come first, so that
 * paging starts from the first page.
 */
package com.dradetor.framework.presenter;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;
import com.dradetor.framework.listener.OnResultListener;

import java.util.ArrayList;

/**
 * Loads a broker's detail page: refresh() gets the profile with the first page of evaluations
 * (reported as "broker/detail" with the BrokerInfoRsp.Data), loadMore() the next page of
 * evaluations (reported as "broker/evaluates" with the page's list, empty at the end). Status 0
 * means the load succeeded, -1 that it did not.
 */
public class BrokerDetailPresenter {

    private static final String ACTION_DETAIL = "broker/detail";
    private static final String ACTION_EVALUATES = "broker/evaluates";
    private static final String EVALUATES_PATH = "loji/api/broker/evaluates";

    private final long brokerId;
    private final long robOrderId;
    private final Context context;
    private OnResultListener listener;
    /**
     * The last page of evaluations that was shown; the profile load delivers page 1.
     */
    private int page = 1;

    /**
     * @param listView the list that shows the page; its context makes the requests
     */
    public BrokerDetailPresenter(long brokerId, long robOrderId, View listView) {
        this.brokerId = brokerId;
        this.robOrderId = robOrderId;
        this.context = listView.getContext();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    /**
     * Outcomes are dropped while no listener is set, so a listener set later never gets them.
     */
    private void report(String action, int status, Object result) {
        if (listener != null) {
            listener.onResult(action, status, result);
        }
    }

    public void refresh() {
        ApiClient2.getBrokerInfo(context, brokerId, robOrderId, new ResponseCallback<BrokerInfoRsp>(context, false) {
            @Override
            protected void onSuccess(String json, BrokerInfoRsp result) {
                // A reply whose data or inner data is missing counts as a failure, so the listener
                // always gets a non-null Data with status 0.
                if (isResultOK(result) && result.data != null && result.data.data != null) {
                    // A successful refresh starts paging over: the next loadMore asks for page 2.
                    page = 1;
                    report(ACTION_DETAIL, 0, result.data.data);
                } else {
                    report(ACTION_DETAIL, -1, null);
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                report(ACTION_DETAIL, -1, null);
            }
        });
    }

    public void loadMore() {
        RequestParams params = new RequestParams();
        params.put("brokerId", String.valueOf(brokerId));
        // The page after the last one shown. With page 3 shown, this asks for page 4, and page is
        // raised only once that reply arrives.
        params.put("page", page + 1);
        ApiClient.request(context, UrlBuilder.getApiUrl(EVALUATES_PATH), params, BrokerInfoRsp.class,
                new ResponseCallback<BrokerInfoRsp>(context, false) {
                    @Override
                    protected void onSuccess(String json, BrokerInfoRsp result) {
                        if (isResultOK(result)) {
                            // A successful reply without data gives an empty list with status 0,
                            // the same as reaching the end.
                            ArrayList<BrokerInfoRsp.BrokerInfo> evaluates = result.data != null && result.data.data != null
                                    && result.data.data.evaluates != null ? result.data.data.evaluates
                                    : new ArrayList<BrokerInfoRsp.BrokerInfo>();
                            // An empty page leaves the counter alone, so the next loadMore asks
                            // for the same page again. A failure does the same.
                            if (!evaluates.isEmpty()) {
                                page++;
                            }
                            report(ACTION_EVALUATES, 0, evaluates);
                        } else {
                            report(ACTION_EVALUATES, -1, null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        report(ACTION_EVALUATES, -1, null);
                    }
                });
    }
}
