/*
 * Handles one page of a transporter search for CarListFragment, either a fresh reload (refresh
 * true) or a further page. On success it may clear the fragment's transporters list and ends
 * refreshing while showing the filter result. It then either hides the footer when the loaded
 * count reaches the total or advances currentPage, and finally appends the page's items. onFinish
 * stops the list loading indicator for the same refresh flag.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.SearchResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

final class CarListRequestCallback extends ProtoResponseHandler {
    final CarListFragment fragment;
    private final boolean refresh;

    CarListRequestCallback(CarListFragment fragment, Context context, boolean refresh) {
        super(context, false);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFinish() {
        // stopListLoading runs after the base cleanup and does not depend on whether the response
        // parsed.
        super.onFinish();
        this.fragment.stopListLoading(refresh);
    }

    @Override
    public void onResponse(byte[] rawData) {
        SearchResponse.SearchTransporterRsp rsp = null;
        try {
            rsp = SearchResponse.SearchTransporterRsp.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult((Common.Result) null);
            return;
        }
        if (!checkResult(rsp.getResult())) {
            return;
        }
        // A reload empties the list before the count check below, so that check sees only items
        // added after the reload.
        if (this.refresh) {
            this.fragment.transporters.clear();
        }
        // A page request that arrives while the fragment is refreshing also ends the refresh and
        // shows the filter result.
        if (this.refresh || this.fragment.isRefreshing) {
            this.fragment.finishRefreshing();
            this.fragment.showFilterResult(rsp);
        }
        // 根据返回值判断是否已经能够加载下一页
        if (this.fragment.transporters.size() == rsp.getCount()) {
            this.fragment.listView.setFooterViewVisible(false);
            ToastUtil.showToast(this.fragment.context, R.string.tip_no_more_cars, Toast.LENGTH_SHORT);
            ToastUtil.toast.show();
        } else if (rsp.getTransporterCount() > 0) {
            CarListFragment carListFragment = this.fragment;
            carListFragment.currentPage++;
        }
        List<Common.Transporter> itemList = rsp.getTransporterList();
        this.fragment.appendTransporters(itemList);
    }


}
