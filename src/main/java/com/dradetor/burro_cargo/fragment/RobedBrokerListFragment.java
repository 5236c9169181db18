/*
 * Shows the brokers who bid on one order as a pull-to-refresh list, loaded 20 at a time through
 * OrderApi.getRobedBrokerList into a single brokers list that the adapter shares. The factories
 * store orderId and flags in the arguments, onCreate reads the flags and builds the adapter, and
 * onCreateView reads orderId and starts the first refresh. Each accepted page also overwrites the
 * order's deposit status, pay type and order object, and the tap and click handlers depend on
 * those values being loaded first. Row buttons reach onClick with their RobedBroker in the view
 * tag. Results from the detail, create-order and payment screens return through onActivityResult,
 * which either closes the host activity or reloads the list.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.BrokerRobPriceDetailActivity;
import com.dradetor.burro_cargo.activity.CreateOrderActivity;
import com.dradetor.burro_cargo.adapter.RobedBrokerAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.RobedBroker;
import com.dradetor.burro_cargo.bean.RobedBrokerListRsp;
import com.dradetor.burro_cargo.event.OrderEvents;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.DepositClauseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.burroframework.utils.NetworkUtils;
import com.dradetor.framework.utils.PriceUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the brokers who bid on one order, paged 20 at a time, and lets the user pick one to create
 * an order. It receives the list's pull-to-refresh and load-more callbacks as onRefresh(int) and
 * onLoadMore(int).
 */
public class RobedBrokerListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and increased only after a
     * non-empty page arrives, so a failed or rejected response requests the same page again on the
     * next load-more.
     */
    private int pageNumber;
    private View mainLayout;
    private View noDataLayout;
    /**
     * This is the one list the adapter holds. Refresh clears it in place and each page appends to
     * it, so the adapter never needs a new list.
     */
    private List<RobedBroker> brokers;
    private XListView brokerListView;
    private RobedBrokerAdapter adapter;

    /**
     * Shared by the price detail screen and CreateOrderActivity, so a RESULT_OK from either one is
     * handled as a finished order in onActivityResult.
     */
    private static final int requestCodeCreateOrder = 211;

    private String orderId;
    private boolean noMoreData;
    /**
     * Copied from the order in the most recent accepted page. A non-zero value together with
     * payTypeValue 7 makes the choose-broker button open the deposit dialog instead of creating an
     * order.
     */
    private int depositStatus;
    private String payType;

    /**
     * Null until the first accepted page. Until then, createOrder and the result-returning branch
     * of onItemClick do nothing.
     */
    private RobedBrokerListRsp.RobedBrokerList.RobedOrder robedOrder;

    /**
     * The default true applies only when there are no arguments. Every factory sets arguments, and
     * onCreate then reads the key with a default of false.
     */
    private boolean isBigCustomer = true;

    /**
     * Puts no isBigCustomer key, so onCreate reads false and item taps are ignored. It puts no
     * is_show_titleBar key, so the title bar stays visible.
     */
    public static RobedBrokerListFragment newInstance(String orderId) {
        RobedBrokerListFragment robedBrokerListFragment = new RobedBrokerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        // Stored as a serializable boxed Boolean, and onCreate reads it back with getBoolean.
        bundle.putSerializable("is_all_list", false);
        robedBrokerListFragment.setArguments(bundle);
        return robedBrokerListFragment;
    }

    /**
     * Leaves out is_show_titleBar, so onCreateView keeps the title bar.
     */
    public static RobedBrokerListFragment newBigCustomerInstance(String orderId, boolean isAllList, boolean isBigCustomer) {
        RobedBrokerListFragment robedBrokerListFragment = new RobedBrokerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putSerializable("is_all_list", isAllList);
        bundle.putSerializable("is_all_list", isAllList);
        bundle.putSerializable("isBigCustomer", isBigCustomer);
        robedBrokerListFragment.setArguments(bundle);
        return robedBrokerListFragment;
    }

    /**
     * Sets every flag that the fragment reads, including whether the title bar is shown.
     */
    public static RobedBrokerListFragment newInstanceWithTitleBar(String orderId, boolean turnAllList, boolean isShowTitleBar, boolean isBigCustomer) {
        RobedBrokerListFragment robedBrokerListFragment = new RobedBrokerListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("is_show_titleBar", isShowTitleBar);
        bundle.putSerializable("is_all_list", turnAllList);
        bundle.putSerializable("isBigCustomer", isBigCustomer);
        robedBrokerListFragment.setArguments(bundle);
        return robedBrokerListFragment;
    }

    /**
     * Same as newInstanceWithTitleBar, with is_all_list fixed to false.
     */
    public static RobedBrokerListFragment newInstanceShowTitleBar(String orderId, boolean isShowTitleBar, boolean isBigCustomer) {
        RobedBrokerListFragment robedBrokerListFragment = new RobedBrokerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("is_show_titleBar", isShowTitleBar);
        bundle.putSerializable("is_all_list", false);
        bundle.putSerializable("isBigCustomer", isBigCustomer);
        robedBrokerListFragment.setArguments(bundle);
        return robedBrokerListFragment;
    }

    /**
     * Passed to the adapter and used as the isAll flag of every list request.
     */
    private boolean isAllList;

    /**
     * Taken from the latest accepted page and passed on to the price detail screen opened for a
     * result.
     */
    private int payTypeValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built over this same instance, so the later clear and addAll calls are
        // visible to it without rebinding.
        brokers = new ArrayList<>();
        Bundle arguments = getArguments();
        if (null != arguments) {
            isBigCustomer = arguments.getBoolean("isBigCustomer", false);
            isAllList = arguments.getBoolean("is_all_list", false);
            // The adapter is only created here, which is why every factory supplies arguments.
            adapter = new RobedBrokerAdapter(hostContext, brokers, isAllList, isBigCustomer, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_robed_broker_list, container, false);

        TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBarView.setTitle(R.string.rob_order_list);
        // A back press reaches this fragment's onClick, which finishes the host activity for the
        // back button id.
        titleBarView.setOnBackClickListener(this);

        mainLayout = view.findViewById(R.id.layout_main);
        noDataLayout = view.findViewById(R.id.layout_no_data);

        brokerListView = (XListView) view.findViewById(R.id.lv_broker_list);
        // Both gestures call back into onRefresh and onLoadMore through the listener set below.
        brokerListView.setPullLoadEnable(true);
        brokerListView.setPullRefreshEnable(true);
        // pageNumber starts at 1 here, before the first load that startRefresh() triggers below.
        brokerListView.updateRefreshTime();
        brokerListView.setXListViewListener(this, 105);

        brokerListView.setOnItemClickListener(this);
        brokerListView.setAdapter(adapter);

        pageNumber = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to true, so only factories that pass false hide the bar.
            boolean isShowTitleBar = arguments.getBoolean("is_show_titleBar", true);
            if (!isShowTitleBar) {
                titleBarView.setVisibility(View.GONE);
            }

            // If orderId is null or empty, loadBrokers returns before any request and the list
            // stays empty.
            orderId = arguments.getString("orderId");

            brokerListView.startRefresh();
        }
        return view;
    }

    /**
     * A page shorter than this is treated as the last one and hides the load-more footer.
     */
    private static final int pageSize = 20;

    /**
     * With refresh true, it clears the list and asks for page 1. With refresh false, it asks for
     * pageNumber and appends the result. The outcome is applied inside the callback, so the list
     * and counters change only when a response arrives.
     */
    private void loadBrokers(final boolean refresh, final boolean isAll) {
        // noMoreData is set back to false on refresh. After one empty page, load-more stays
        // blocked until the next refresh.
        if (!TextUtils.isEmpty(orderId)) {
            if (refresh) {
                // The list is cleared and the footer shown before the request is sent, so old rows
                // vanish at once even if the request then fails.
                pageNumber = 1;
                noMoreData = false;
                brokerListView.setFooterViewVisible(true);
                brokers.clear();
                adapter.setData(brokers);
                adapter.notifyDataSetChanged();
            } else {
                if (noMoreData) {
                    Toast.makeText(hostContext, R.string.no_more_broker_info_tip, Toast.LENGTH_SHORT).show();
                    brokerListView.setFooterViewVisible(false);
                    return;
                }
            }
            try {
                OrderApi.getRobedBrokerList(hostContext, orderId, pageNumber, pageSize, isAll, new LoadingCallback(hostContext, false, mainLayout) {
                    @Override
                    protected void onRetry() {
                        // A retry repeats the same kind of load. For a refresh, that means the
                        // list is cleared and page 1 is requested again.
                        loadBrokers(refresh, isAllList);
                    }

                    // A response is accepted only when it is OK and carries data, list and order.
                    // Otherwise nothing changes, including pageNumber.
                    protected void handleResponse(String requestTag, RobedBrokerListRsp response) {
                        super.onSuccess(requestTag, response);
                        RobedBrokerListRsp.RobedBrokerList data;
                        if (isResultOK(response) && response.data != null && response.data.list != null &&
                                response.data.order != null) {

                            data = response.data;
                            // Each accepted page overwrites these order fields, so they always
                            // reflect the latest response.
                            depositStatus = data.order.depositStatus;

                            robedOrder = data.order;

                            payTypeValue = data.order.payTypeValue;

                            payType = data.order.payType;

                            if (!data.list.isEmpty()) {
                                brokers.addAll(data.list);

                                //下拉刷新状态 加载默认pagesize条数据 如果返回结果刚好为pagesize 就认为有下页的分页
                                //在加载下页的分页 后台会返回没有更多数据 这时 隐藏加载更多按钮
                                if (data.list.size() < pageSize) {
                                    // Example with 45 brokers: pages 1 and 2 return 20 each and
                                    // keep the footer, and page 3 returns 5, which hides it and
                                    // leaves pageNumber at 4.
                                    brokerListView.setFooterViewVisible(false);
                                }

                                // Only the first page hands the adapter the response's serverTime,
                                // through resetData. Later pages just rebind the grown list.
                                if (pageNumber == 1) {
                                    adapter.resetData(brokers, data.serverTime);
                                } else {
                                    adapter.setData(brokers);
                                    adapter.notifyDataSetChanged();
                                }
                                pageNumber++;
                            } else {
                                // Example with exactly 40 brokers: page 3 comes back empty, so
                                // this flag blocks further load-more calls and a toast is shown
                                // instead.
                                noMoreData = true;
                                // An empty first page means there are no bidders at all, so the
                                // list view is replaced by the no-data layout.
                                if (pageNumber == 1) {
                                    ((TextView) noDataLayout.findViewById(R.id.tv_no_data_tip)).setText(R.string.tip_rob_people_empty);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    brokerListView.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(mContext, R.string.no_more_broker_info_tip, Toast.LENGTH_SHORT).show();
                                    brokerListView.setFooterViewVisible(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The refresh flag captured when the request was made decides which list
                        // indicator is stopped.
                        if (refresh) {
                            brokerListView.stopRefresh();
                        } else {
                            brokerListView.stopLoadMore();
                        }
                    }

                    @Override
                    protected void onSuccess(String requestTag, BaseResponse response) {
                        // The base response is cast to the list response type that this request
                        // returns.
                        handleResponse(requestTag, (RobedBrokerListRsp) response);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while sending the request are only printed, and the list is
                // left as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the list's header rows. Example: with one header, position 1 maps to
        // pos 0, the first broker. The range check below drops headers and the footer.
        int pos = position - brokerListView.getHeaderViewsCount();
        if (pos >= 0 && pos < brokers.size()) {
            RobedBroker broker = brokers.get(pos);
            // Taps are acted on only for big customers.
            if (broker != null && isBigCustomer) {
                // View-only bids open the detail screen with no result expected. Other bids open
                // it for a result and need robedOrder, so they are ignored until a page has
                // loaded.
                if (adapter.isViewOnly(broker)) {
                    BrokerRobPriceDetailActivity.startFromFragment(this, broker.brokerId, broker.robOrderId);
                } else {
                    if (this.robedOrder == null) {
                        return;
                    }
                    BrokerRobPriceDetailActivity.startForResult(this, broker.brokerId,
                            broker.robOrderId, payTypeValue, true, true, this.robedOrder, requestCodeCreateOrder);
                }
            }
        }
    }

    /**
     * Called from the choose-broker button. Success comes back under requestCodeCreateOrder and
     * closes this screen.
     */
    private void createOrder(RobedBroker broker) {
        if (broker != null && robedOrder != null) {
            CreateOrderActivity.start(this, isBigCustomer, orderId, broker.robOrderId, robedOrder, requestCodeCreateOrder);
        }
    }

    /**
     * Public entry point for a full reload. It is also used after a deposit payment succeeds, so
     * that depositStatus is read again.
     */
    public void refresh() {
        loadBrokers(true, isAllList);
    }

    @Override
    public void onRefresh(int id) {
        refresh();
    }

    @Override
    public void onLoadMore(int id) {
        loadBrokers(false, isAllList);
    }

    /**
     * The payment screen reports back under this code, and a successful payment triggers refresh.
     */
    private static final int requestCodePayDeposit = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCreateOrder) {
                if (isBigCustomer) {
                    Toast.makeText(hostContext, R.string.direct_order_success_tip, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(hostContext, "下单成功", Toast.LENGTH_LONG).show();
                }
                // Before the host activity is finished, it gets RESULT_OK and an
                // OrderChangedEvent2 is posted, so its caller and any subscribers learn that the
                // order changed.
                getActivity().setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new OrderEvents.OrderChangedEvent2(0, 1));
                getActivity().finish();
            } else if (requestCode == requestCodePayDeposit) {
                refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                getActivity().finish();
                break;
            case R.id.layout_phone_contact:
                // The adapter's row views carry their RobedBroker in the tag.
                Object tag = v.getTag();
                if (tag != null) {
                    RobedBroker broker = (RobedBroker) tag;
                    if (broker != null) {
                        KeyboardUtils.callPhone(hostContext, broker.brokerPhone);
                    }
                }
                break;
            case R.id.layout_choose_broker:
                // 保证金未支付时先弹出支付保证金的对话框
                if (robedOrder.payTypeValue == 7 && depositStatus != 0) {
                    CallTracker.showConfirmDialog(
                            getActivity(),
                            null,
                            "提交保证金，保障确认的司机按约定地点前往装货，如被放空可以获得赔付。",
                            "同意保证金管理规则",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(
                                            new Intent(hostContext, DepositClauseActivity.class));
                                }
                            },
                            "支付保证金",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {

                                    // The progress dialog covers the transfer request and is
                                    // dismissed in onFinish.
                                    final ProgressDialog dialog = CallTracker.showProgressDialog(hostContext);

                                    // Requests a transfer of 1000.00, the same amount that is
                                    // later handed to the payment screen.
                                    ApiClient2.cardTransfer1(hostContext, 1000.00, 1, new ResponseCallback(hostContext, true) {
                                        @Override
                                        protected void onSuccess(String requestTag, BaseResponse response) {
                                            handleResponse(requestTag, (CardTransfer1ResultBean) response);
                                        }

                                        protected void handleResponse(String requestTag, CardTransfer1ResultBean response) {
                                            if (isResultOK(response) && response.data != null) {
                                                // Opens payment with the returned payOrderId and
                                                // orderId under requestCodePayDeposit, so a paid
                                                // deposit leads to refresh.
                                                ChoosePaymentActivity.startPaymentFromFragmentWithOptions(
                                                        RobedBrokerListFragment.this, response.data.payOrderId,
                                                        response.data.orderId, "保证金", 1000.00, true, true, requestCodePayDeposit);
                                                ((Dialog) (v.getTag())).dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                    );
                    return;
                }
                try {
                    // The button's tag carries the RobedBroker, the same as for the phone button.
                    Object chooseTag = v.getTag();
                    if (chooseTag != null) {
                        RobedBroker broker = (RobedBroker) chooseTag;
                        if (broker != null) {
                            createOrder(broker);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            case R.id.layout_activate_rob_price:
                Object rob_price_tag = v.getTag();
                if (rob_price_tag != null) {
                    RobedBroker broker = (RobedBroker) rob_price_tag;
                    if (broker != null) {
                        showActivateRobPriceDialog(broker);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Formats the bid price into the activate_order_tip text and colours it orange. The span
     * starts at character 10 and runs for the price's length, so a 6-character price covers
     * characters 10 to 15. This relies on the price sitting at offset 10 in that string.
     */
    private void showActivateRobPriceDialog(RobedBroker broker) {
        String price = PriceUtils.format(broker.robPrice);
        String format = getString(R.string.activate_order_tip, price);
        SpannableString spannableString = new SpannableString(format);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostContext, R.color.orange_ff6900)), 10, 10 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ConfirmDialog confirmDialog = new ConfirmDialog(hostContext).setContent(hostContext.getString(R.string.activate_rob_price), spannableString,
                hostContext.getString(R.string.cancel), hostContext.getString(R.string.confirm));
        confirmDialog.setOnButtonClickListener(new ConfirmDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                // Confirming sends no request here and only shows a toast: network_fail when the
                // device is offline, otherwise activate_rob_price_failed.
                if (hostContext != null && !NetworkUtils.isNetworkAvailable(hostContext)) {
                    ToastHelper.makeText(hostContext, R.string.network_fail, Toast.LENGTH_LONG).show();
                } else {
                    ToastHelper.makeText(hostContext, R.string.activate_rob_price_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNegativeButtonClick() {

            }
        }).show();
    }
}
