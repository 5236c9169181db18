/*
 * Lists the user's LCL orders page by page in a pull-to-refresh list, switching to a
 * pull-to-refresh empty view with a button that opens SelectRouteActivity when there are none.
 * loadOrders fetches pageIndex and, on success, clears orders for page 1, appends the page and
 * hands the shared orders list to the adapter; onRefresh restarts at page 1 and onLoadMore
 * continues after loadedPageIndex. Row buttons carry their order as a tag, and onClick picks an
 * action from its orderStatus and paymentStatus, such as cancelOrder, requestPayment or
 * updateOrderStatus. Successful actions, activities returning RESULT_OK and EventBus order events
 * all reload from page 1.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.EvaluateLCLCompanyActivity;
import com.dradetor.burro_cargo.activity.LCLOrderDetailActivity;
import com.dradetor.burro_cargo.activity.OddCargoActivity;
import com.dradetor.burro_cargo.activity.SelectRouteActivity;
import com.dradetor.burro_cargo.adapter.OrderListAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.LCLOrderListRsp;
import com.dradetor.burro_cargo.bean.LCLOrderListRspItem;
import com.dradetor.burro_cargo.event.OrderEvents;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：LCL订单列表
 */
public class LCLOrderListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, XScrollView.IXScrollViewListener {

    /**
     * Shared with the adapter, which is built with this list and given it again after each load;
     * clearing it empties the rows on the next notify.
     */
    public List<LCLOrderListRspItem> orders = new ArrayList<>();

    private XListView listView;
    private XScrollView emptyView;
    private OrderListAdapter adapter;

    /**
     * pageIndex is the page being requested; loadedPageIndex is the last page that loaded
     * successfully, zero before any.
     */
    private int pageIndex = 1;
    private int loadedPageIndex = 0;
    private boolean loadingMore;

    private static final int REQUEST_CODE_EVALUATE = 1001;
    /**
     * onActivityResult ignores request codes, so this value does not change how the result is
     * handled.
     */
    private static final int REQUEST_CODE_EVALUATE_COMPANY = 1001;


    private void requestPayment(final LCLOrderListRspItem item) {
        // Does nothing when the order has no discounted price, because the freight total and
        // premium sent to createCardTransfer come from it.
        if(item.price != null && item.price.discountpPrice != null) {
            ApiClient2.createCardTransfer(hostContext, item.companyUid + "", "", item.serialNum, item.money2Pay, item.price.discountpPrice.getFreightTotal(), item.price.discountpPrice.premium, new ResponseCallback(hostContext, true) {
                protected void handleResult(String url, CardTransfer1ResultBean result) {
                    // On an OK result carrying data, opens the payment screen with the returned
                    // payOrderId, the order's serialNum and money2Pay, titled with the lcl_order
                    // string and the payOrderId; request code 3659 comes back through
                    // onActivityResult, where RESULT_OK reloads the list.
                    if(isResultOK(result) && result.data != null) {
                        ChoosePaymentActivity.startPaymentFromFragmentWithOrderId(LCLOrderListFragment.this, result.data.payOrderId, item.serialNum,
                                "" + LCLOrderListFragment.this.getString(R.string.lcl_order) + " - " + result.data.payOrderId, item.money2Pay
                                , 3659);
                    }
                }

                @Override
                protected void onSuccess(String url, BaseResponse baseResponse) {
                    // The callback hands back a BaseResponse; this cast expects the card-transfer
                    // call to produce a CardTransfer1ResultBean.
                    handleResult(url, (CardTransfer1ResultBean) baseResponse);
                }
            });
        }
    }

    public void loadOrders() {
        // A first-page load shows the footer again, because an empty later page hides it.
        if(pageIndex <= 1){
            loadingMore = true;
            listView.setFooterViewVisible(true);
        }
        OrderApi.getOrderList(hostContext, pageIndex, new LoadingCallback(hostContext, false, emptyView.isShown() ? null : listView) {

            @Override
            protected void onRetry() {
                // Retries the same pageIndex, since only onRefresh and onLoadMore change it.
                loadOrders();
            }
            public void handleResult(String json, LCLOrderListRsp orderListRsp) {
                Logger.log("order list = " + json);
                if(isResultOK(orderListRsp)){
                    loadedPageIndex = pageIndex;
                    // Page 1 replaces the list and later pages append; after pages 1 and 2 load,
                    // loadedPageIndex is 2.
                    if(pageIndex == 1){
                        orders.clear();
                    }
                    // An empty page after earlier orders means the end was reached, so a toast
                    // says so and the footer is hidden; an empty first page leaves orders empty
                    // and falls through to the empty view below.
                    if(orderListRsp.data == null || orderListRsp.data.list == null || orderListRsp.data.list.isEmpty()){
                        if(!orders.isEmpty()){
                            ToastHelper.makeText(mContext, R.string.tip_no_more_orders, Toast.LENGTH_SHORT).show();
                            listView.setFooterViewVisible(false);
                        }
                    }
                    if(orderListRsp.data != null && orderListRsp.data.list != null) {
                        orders.addAll(orderListRsp.data.list);
                    }

                    // The tip text and the button are set again on every empty result; the button
                    // leads to the btn_go case in onClick.
                    if(orders.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        ((TextView)LCLOrderListFragment.this.emptyView.findViewById(R.id.tv_no_data_tip)).setText(R.string.current_no_order_tip);
                        Button button = (Button)LCLOrderListFragment.this.emptyView.findViewById(R.id.btn_go);
                        button.setText(R.string.send_goods_right_now);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(LCLOrderListFragment.this);
                        LCLOrderListFragment.this.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        LCLOrderListFragment.this.emptyView.setVisibility(View.GONE);
                    }
                    adapter.setDataSource(orders);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Stops the indicators on both views, since a load may have been started from
                // either the list or the empty view.
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
                LCLOrderListFragment.this.emptyView.stopRefresh();
                loadingMore = false;
            }

            @Override
            public void onSuccess(String json, BaseResponse orderListRsp) {
                handleResult(json,(LCLOrderListRsp)orderListRsp);
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Clears and redraws before the request, so the list is empty while page 1 loads;
        // resetting loadedPageIndex to 0 means a later onLoadMore asks for page 1 again if this
        // load fails.
        orders.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadedPageIndex = 0;
        loadOrders();
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the page after the last one that loaded, so a failed page is fetched again on
        // the next load.
        pageIndex = loadedPageIndex + 1;
        loadOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads from page 1, including the detail (11), payment
        // (3659) and evaluation (1001) screens started here.
        if(resultCode == Activity.RESULT_OK)
            onRefresh(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: {
                // Row buttons hold their order in the tag; a null tag does nothing here.
                LCLOrderListRspItem item = (LCLOrderListRspItem) v.getTag();
                // Status 1 calls cancelOrder and reloads on success; status 5 starts
                // OddCargoActivity with the order's serialNum; other statuses do nothing.
                if(item != null) switch (item.orderStatus) {
                    case 1:
                        OrderApi.cancelOrder(hostContext, item.serialNum, new ResponseCallback(hostContext, true) {
                            @Override
                            protected void onSuccess(String url, BaseResponse baseResponse) {
                                super.onSuccess(url, baseResponse);
                                if(isResultOK(baseResponse)) {
                                    LCLOrderListFragment.this.onRefresh(0);
                                }
                            }
                        });
                        break;
                    case 5:
                        OddCargoActivity.startAddAnotherFromFragment(this,true,item.serialNum,1);
                        break;
                    default:
                        break;
                }
                break;
            }
            case R.id.btn_right: {
                // 签收、去付款
                LCLOrderListRspItem item = (LCLOrderListRspItem) v.getTag();
                // Status 1 opens the order in OddCargoActivity for editing, 2 only shows
                // LCL_payNow_error, 3 and 4 start payment while paymentStatus is 0, and 5 opens
                // the evaluation screen.
                switch (item.orderStatus) {
                    case 1:
                        OddCargoActivity.startForEditFromFragment(this, true, item.serialNum, 1);
                        break;
                    case 2:
                        Toast.makeText(hostContext, R.string.LCL_payNow_error,Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // Status 3 with paymentStatus 0 requests payment; any other paymentStatus
                        // only shows LCL_sign_error.
                        if(item.paymentStatus == 0) {
                            requestPayment(item);
                        }else {
                            Toast.makeText(hostContext, R.string.LCL_sign_error,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(item.paymentStatus == 0) {
                            requestPayment(item);
                        } else {
                            // Once paymentStatus is not 0, status 4 sends updateOrderStatus with
                            // OrderStatus.Signed and reloads on success.
                            OrderApi.updateOrderStatus(hostContext, item.serialNum, OrderStatus.Signed.getValue(), new ResponseCallback(hostContext, true) {
                                @Override
                                protected void onSuccess(String url, BaseResponse baseResponse) {
                                    super.onSuccess(url, baseResponse);
                                    if(isResultOK(baseResponse)) {
                                        LCLOrderListFragment.this.onRefresh(0);
                                    }
                                }
                            });
                        }
                        break;
                    case 5:
                        //evaluate order
                        EvaluateLCLCompanyActivity.start(this,item.serialNum,REQUEST_CODE_EVALUATE_COMPANY);
                        break;
                    default:
                        break;
                }
                break;
            }
            case R.id.btn_go:
                // checkLogin gates opening SelectRouteActivity; when it returns false nothing is
                // started here.
                if (BurroApplication.getInstance().accountManager.checkLogin(hostContext)) {
                    startActivity(new Intent(hostContext, SelectRouteActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and paired with unregister in onDestroy; the
        // events below reload the list through onRefresh.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        View root = View.inflate(getActivity(), R.layout.fragment_order_curr, null);
        listView = (XListView) root.findViewById(R.id.listView);
        // The adapter is given this fragment, whose onClick reads each order from the button's
        // tag.
        adapter = new OrderListAdapter(hostContext, orders, this);
        listView.setAdapter(adapter);
        emptyView = (XScrollView) root.findViewById(R.id.empty);
        // 111 and 0x01 are the ids passed back to onRefresh and onLoadMore; both callbacks ignore them.
        emptyView.setXScrollViewListener(this, 111);
        emptyView.setPullRefreshEnable(true);
        emptyView.updateRefreshTime();

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The list starts with its initial refresh here, which goes through onRefresh and loads page 1.
        listView.updateRefreshTime();
        listView.setXListViewListener(this, 0x01);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so views can be touched here; any
     * order change reloads from page 1.
     */
    public void onEventMainThread(OrderEvents.OrderChangedEvent event) {
        onRefresh(0);
    }

    public void onEventMainThread(OrderEvents.OrderStatusEvent event) {
        // Only status events of type 1 reload the list.
        if(event.type == 1) {
            onRefresh(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list run one ahead of orders, so position 1 opens orders.get(0);
        // request code 11 leads back to onActivityResult.
        LCLOrderDetailActivity.start(this, orders.get(position - 1).serialNum, 11);
    }
}
