/*
 * Shows the user's orders in a pull-to-refresh list split into three tabs: not confirmed, current
 * and history. The checked tab's view id is mapped to a tab type of 1, 2 or 3 and handed to
 * OrderManager, whose results come back through onEventWithArgs keyed by API path. Those results
 * are appended to the manager's orderItems list, which is the same list the adapter renders. Row
 * buttons and item taps report analytics events and open detail screens with request codes that
 * onActivityResult later turns into a reload or a tab switch. The fragment is an OrderManager
 * listener while resumed and an EventBus subscriber between onCreate and onDestroy.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.activity.GoodsDetailActivity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.activity.OrderDetailActivity;
import com.dradetor.burro_cargo.activity.OrderEvaluateActivity;
import com.dradetor.burro_cargo.activity.RobOrderListActivity;
import com.dradetor.burro_cargo.adapter.OrderAdapter;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.callback.ExtendedEventListener;
import com.dradetor.burroframework.fragment.BaseDialFragment;
import com.dradetor.burroframework.helper.OrderIdUtil;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.framework.view.SubTabView;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as the click, item-click, pull-refresh and API-result listener for its own views and its
 * OrderManager, so all UI and network flow meets in this one class.
 */
public class OrderFragment extends BaseDialFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        ExtendedEventListener, XListView.IXListViewListener {
    private static final String TAG = "OrderFragment";

    private View rootView;

    private XListView       orderListView;
    private OrderAdapter    orderAdapter;
    private SubTabView      notConfirmTab, currentTab, historyTab;
    private View            emptyView;

    /**
     * Holds the view id of the checked tab rather than an index. getTabType and showOrderTab both
     * derive their numbers from it, and it starts on the not-confirmed tab.
     */
    private int             currentTabId = R.id.tab_not_confirm_order;
    /**
     * Created in onCreateView. Its orderItems list is the very list given to the adapter, so every
     * clear or addAll on it must be followed by notifyDataSetChanged.
     */
    OrderManager            orderManager;

    /**
     * A true argument is a full reload: the list is emptied first, so the next ORDER_LIST result
     * replaces the rows. A false argument (load more) keeps the rows, and the result is appended.
     * The null check skips any call made before onCreateView has built the manager.
     */
    private void loadOrders(boolean showLoadingDialog) {
        if (orderManager != null) {
            int tabType = getTabType();

            if(showLoadingDialog) {
                orderManager.orderItems.clear();
                orderAdapter.notifyDataSetChanged();
            }
            orderManager.loadOrders(tabType);
        }
    }

    /**
     * Checks exactly one of the three tab views. An id that matches none leaves the checks
     * unchanged but still clears the list.
     */
    private void selectTab(int id) {
        currentTabId = id;
        if (currentTabId == R.id.tab_not_confirm_order) {
            notConfirmTab.setChecked(true);
            currentTab.setChecked(false);
            historyTab.setChecked(false);
        } else if (currentTabId == R.id.tab_current_order) {
            notConfirmTab.setChecked(false);
            currentTab.setChecked(true);
            historyTab.setChecked(false);
        } else if (currentTabId == R.id.tab_history_order) {
            notConfirmTab.setChecked(false);
            currentTab.setChecked(false);
            historyTab.setChecked(true);
        }

        // Empties the list before the refresh so rows from the previous tab never show under the
        // new one.
        emptyView.setVisibility(View.GONE);
        orderListView.setVisibility(View.VISIBLE);
        orderManager.orderItems.clear();
        orderAdapter.notifyDataSetChanged();
        orderListView.startRefresh();
    }

    /**
     * Maps the checked tab to 1 (not confirmed), 2 (current) or 3 (history), and to 0 if the id
     * matches none. The same number is sent with the load request and compared with args[0] of the
     * ORDER_LIST result.
     */
    private int getTabType() {
        int tabType = 0;
        switch (currentTabId) {
            case R.id.tab_current_order:
                tabType = 2;
                break;
            case R.id.tab_history_order:
                tabType = 3;
                break;
            case R.id.tab_not_confirm_order:
                tabType = 1;
                break;
        }
        return tabType;
    }

    /**
     * A pull-down refresh always does a full reload of the checked tab.
     */
    @Override
    public final void onRefresh() {
        loadOrders(true);
    }

    /**
     * Takes a zero-based index: 0 not confirmed, 1 current, 2 history (one less than getTabType).
     * tempId stays 0 for the not-confirmed tab through the switch default.
     */
    public final void showOrderTab(int index) {
        BurroLog.error(TAG, "showOrderTab(), index:" + index);
        int tempId = 0;
        switch (currentTabId) {
            case R.id.tab_current_order:
                tempId = 1;
                break;
            case R.id.tab_history_order:
                tempId = 2;
                break;
        }

        // Switches only when the index differs from the shown tab, so asking for the shown tab
        // does not clear and reload it. Example: on history (tempId 2), showOrderTab(1) selects
        // the current tab, while showOrderTab(2) does nothing. Indexes outside 0 to 2 do nothing.
        if (tempId != index) {
            if (index == 0) {
                selectTab(R.id.tab_not_confirm_order);
            } else if (index == 1) {
                selectTab(R.id.tab_current_order);
            } else if (index == 2) {
                selectTab(R.id.tab_history_order);
            }
        }
    }

    @Override
    public final void onEvent(String key, int result) {
    }

    /**
     * Handles only successful results (result 0). The key is matched with endsWith against the API
     * path constants, so any prefix before the path is ignored.
     */
    @Override
    public final void onEventWithArgs(String key, int result, Object... args) {
        if (key != null && result == 0) {
            if (key.endsWith(ApiPaths.ORDER_LIST)) // 获取全部订单列表
            {
                // Drops a list result whose tab type no longer matches the checked tab. Example: a
                // type 1 response arriving after the user switched to the current tab (type 2) is
                // ignored instead of mixed in.
                if (((Integer) args[0]).intValue() == getTabType() && args.length == 2 && args[1] != null) {
                    // Appends rather than replaces. A full reload has already cleared the list,
                    // while load more relies on this append.
                    orderManager.orderItems.addAll(((List<OwnerResponse.OrderItem>) (args[1])));

                    // Tested after the append, so the empty view appears only when the tab has no
                    // rows at all, not when a load-more page comes back empty.
                    if (orderManager.orderItems.isEmpty()) {
                        orderListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        orderListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    orderAdapter.setItems(orderManager.orderItems);
                    orderAdapter.notifyDataSetChanged();
                    // Both indicators are stopped because either a pull-refresh or a load-more may
                    // have started this request.
                    orderListView.stopRefresh();
                    orderListView.stopLoadMore();
                }
            } else if (key.endsWith(ApiPaths.ORDER_ITEM_UPDATE))
            {
                orderAdapter.notifyDataSetChanged();
            } else if (key.endsWith(ApiPaths.GOODS_DETAIL)) // 加载货单明细
            {
                // Request code 4 is what onActivityResult later matches to reload, or to switch
                // tabs on result 23.
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                startActivityForResult(intent, 4);
            } else if (key.endsWith(ApiPaths.ORDER_DETAIL)) { // 加载指定订单明细
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                startActivityForResult(intent, 11);
            } else if (key.endsWith(ApiPaths.ROB_ORDER_LIST)) { // 加载抢单列表
                // The order id comes from selectedItem. The remaining time comes from its
                // deadline, or from orderDetail when no item is selected. If both are null the
                // left_time extra is null.
                Intent intent = new Intent(getActivity(), RobOrderListActivity.class);
                String orderId = OrderManager.extractOrderId(orderManager.selectedItem);
                if (!TextUtils.isEmpty(orderId)) {
                    intent.putExtra("order_id", orderId);
                }
                String leftTime = null;
                if (orderManager.selectedItem != null) {
                    leftTime = DateUtils.formatDuration(orderManager.selectedItem.getNotOrders().getDeadTime());
                } else if (orderManager.orderDetail != null) {
                    leftTime = DateUtils.formatDuration(orderManager.orderDetail.getDeadTime());
                }
                intent.putExtra("left_time", leftTime);
                startActivityForResult(intent, 9);
            } else if (key.endsWith(ApiPaths.ORDER_CHANGE)) {
                // An order change reloads the checked tab from scratch.
                loadOrders(true);
            }
        }
    }

   /**
    * Load more appends the next result to the existing rows instead of clearing them.
    */
   @Override
   public final void onLoadMore() {
      loadOrders(false);
   }

    /**
     * On RESULT_OK, request codes 4, 3 and 11 reload the checked tab, and 9 (rob order list)
     * switches to the current-orders tab. Result code 23 from the goods detail screen (request 4)
     * also switches to the current tab. Any other combination is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BurroLog.error(TAG, "onActivityResult()");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) { // 从货单明细界面返回
              loadOrders(true);
            } else if (requestCode == 3) {
              loadOrders(true);
            } else if (requestCode == 9) { // 从抢单列表界面返回
                selectTab(R.id.tab_current_order);
            } else if (requestCode == 11) { // 从订单明细界面返回
                loadOrders(true);
            }
        }else if(resultCode == 23){
            if(requestCode == 4){
                selectTab(R.id.tab_current_order);
            }
        }
    }

    /**
     * Handles the three tab views, the add-cargo button and the row buttons. A row button's tag is
     * expected to hold its OwnerResponse.OrderItem.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_not_confirm_order:
                reportEvent(OrderEvents.enterUnconfirmedOrder, null);
                selectTab(R.id.tab_not_confirm_order);
                break;
            case R.id.tab_current_order:
                reportEvent(OrderEvents.enterConfirmedOrder, null);
                selectTab(R.id.tab_current_order);
                break;
            case R.id.tab_history_order:
                reportEvent(OrderEvents.enterHistoryOrder, null);
                selectTab(R.id.tab_history_order);
                break;
            case R.id.to_add_cargo:
                ((MainActivity) getActivity()).selectTab(1);
                break;

            // 呼叫司机 call_driver
            case R.id.call_driver:
            {
                OwnerResponse.OrderItem orderItem = (OwnerResponse.OrderItem) view.getTag();
                
                long driverId = orderItem.getWayInOrders().getDriverId();
                String orderId = orderItem.getWayInOrders().getOrderId();               
                // The analytics value combines the driver id and the order id of the in-transit
                // part of the order.
                String eventValue = OrderIdUtil.format(driverId, orderId); 
                // The order status picks which call-driver event is reported. Any other status
                // reports nothing but still dials.
                if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Not_Pickup) {
                    reportEvent(OrderEvents.ConfirmedOrderEvents.PickingUpOrderEvents.callDriver, eventValue);
                } else if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Way_In_Deliver) {
                    //配送中
                    reportEvent(OrderEvents.ConfirmedOrderEvents.DeliveringOrderEvents.callDriver, eventValue);
                } else if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Arrive) {
                    //已送达
                    reportEvent(OrderEvents.ConfirmedOrderEvents.ServedOrderEvents.callDriver, eventValue);
                }
                
                long userId = UserSession.getUserId(getActivity());
                // only order type 2 carries the driver's phone
                String phone = null;
                if (orderItem != null && orderItem.getOrderType().getNumber() == 2) {
                    phone = orderItem.getWayInOrders().getPhone();
                }
                // Appends the int 2 to the package name as text, so a package "a.b" gives the id
                // "a.b2". The callback is registered under that id before the dialer is started.
                String id = getActivity().getPackageName() + 2;                  
                ActivityStack.getInstance().register(this, id, new OrderCallCallback(this,  phone, id, orderItem, phone, userId));
                DialerUtils.dialNumber(this, phone);
            }
                break;
            
            // 完成运输 finish_transport
            case R.id.finish_transport:
                // Reports pickup confirmation for Not_Pickup and sign confirmation for
                // Way_In_Deliver. followOrder is then called for every status, with the status as
                // it was before the tap.
                OwnerResponse.OrderItem orderItem = (OwnerResponse.OrderItem) view.getTag();
                
                long driverId = orderItem.getWayInOrders().getDriverId();
                String orderId = orderItem.getWayInOrders().getOrderId();           
                String eventValue = OrderIdUtil.format(driverId,orderId);
                
                if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Not_Pickup) {
                    reportEvent(OrderEvents.ConfirmedOrderEvents.PickingUpOrderEvents.pickupConfirmation, eventValue);
                }
                if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Way_In_Deliver) {
                    //配送中
                    reportEvent(OrderEvents.ConfirmedOrderEvents.ServedOrderEvents.signConfirmation, eventValue);
                }
                
                orderManager.followOrder(orderItem.getWayInOrders().getStatus(),OrderManager.extractOrderId(orderItem));              
                break;          
                
                
            // 评价司机 evaluate
            case R.id.evaluate:
                // 评价司机界面
{
                // Reports the evaluate event and opens the evaluation screen with startActivity.
                // No result comes back, so returning from it does not reload the list.
                OwnerResponse.OrderItem orderItem3 = (OwnerResponse.OrderItem) view.getTag();
                
                long driverId3 = orderItem3.getWayInOrders().getDriverId();
                String orderId3 = orderItem3.getWayInOrders().getOrderId();             
                String eventValue3 = OrderIdUtil.format(driverId3, orderId3);
                
                reportEvent(OrderEvents.HistoryOrderEvents.evaluate, eventValue3);
                Intent intent = new Intent(getActivity(), OrderEvaluateActivity.class);
                if (orderItem3 != null) {
                    intent.putExtra("order_id", OrderManager.extractOrderId(orderItem3));
                }
                startActivity(intent);
}
                break;
            // 未确认界面的查看被抢订单 not_confirm_order_linear
            case R.id.not_confirm_order_linear: {
                OwnerResponse.OrderItem orderItem2 = (OwnerResponse.OrderItem) view.getTag();
                View findViewById = view.findViewById(R.id.check_order);
                // A visible check_order child marks an order that drivers have grabbed: it opens
                // the grabbed-order list with request 9. Otherwise the tap asks the manager to
                // notify drivers about this order.
                if(findViewById.getVisibility()== View.VISIBLE){
                    BurroLog.info("查看抢单");
                    if (orderItem2 != null) {                   
                        trackEvent(OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.checkGrabbedOrderClicked);
                        
                        Intent intent1 = new Intent(getActivity(), RobOrderListActivity.class);
                        String orderId2 = OrderManager.extractOrderId(orderItem2);
                        if (!TextUtils.isEmpty(orderId2)) {
                            intent1.putExtra("order_id", orderId2);
                        }
                        long deadTime = 0;
                        // If there is no NotOrders part the deadline stays 0, and
                        // formatDuration(0) is sent as left_time.
                        if(orderItem2.getNotOrders() != null){
                             deadTime = orderItem2.getNotOrders().getDeadTime();
                        }
                        intent1.putExtra("left_time", DateUtils.formatDuration(deadTime));
                        startActivityForResult(intent1, 9);
                    }
                }else{
                    BurroLog.info("通知司机");
                    trackEvent(OrderEvents.UnconfirmedOrderEvents.NoDriverEvents.notifyDriverClicked);
                    
                    if (orderItem2 != null) {    
                        orderManager.pushDriver(OrderManager.extractOrderId(orderItem2));
                    }
                }
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets the EventBus deliver String events
        // to onEventMainThread for the fragment's whole life, even while its view is hidden.
        EventBus.getDefault().register(this);
    }

    /**
     * The manager must exist before the adapter, because the adapter is built on the manager's
     * orderItems list. The first refresh is started only after every view and listener is wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order, null);

        orderListView = (XListView) rootView.findViewById(R.id.list);
        orderListView.setPullRefreshEnable(true);
        orderListView.setPullLoadEnable(true);
        orderListView.updateRefreshTime();
        orderListView.setXListViewListener(this, 1);
        orderListView.setOnItemClickListener(this);
        orderManager = new OrderManager(context);
        orderManager.addListener(this);
        orderAdapter = new OrderAdapter(context, orderManager.orderItems, this);
        orderListView.setAdapter(orderAdapter);

        notConfirmTab = (SubTabView) rootView.findViewById(R.id.tab_not_confirm_order);
        currentTab = (SubTabView) rootView.findViewById(R.id.tab_current_order);
        historyTab = (SubTabView) rootView.findViewById(R.id.tab_history_order);

        notConfirmTab.setOnClickListener(this);
        currentTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.empty);
        rootView.findViewById(R.id.to_add_cargo).setOnClickListener(this);

        orderListView.startRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        orderManager.removeListener(this);
    }

    /**
     * Reacts to two String broadcasts: logging out clears all order state, and a request for
     * unconfirmed orders switches tabs. Any other string is ignored.
     */
    public void onEventMainThread(String event) {
        BurroLog.debug("onEventMainThread", "MeFragment event:" + event);
        if(event.equals("exit.login")){          //退出当前登录
            clearData();
        }else if (event.equals("not.confirm.order")){
            // The tab is a SubTabView, not a radio button: selectTab checks it, sets currentTabId
            // and starts the list's refresh, which loads that tab's orders.
            selectTab(R.id.tab_not_confirm_order);
        }
    }

    /**
     * Resets the manager's per-user state so the next account starts empty. Only orderItems is
     * shown by the adapter, so the refresh notice follows that clear.
     */
    private void clearData() {
        orderManager.driverNum = 0;
        orderManager.orderDetail = null;
        orderManager.selectedItem = null;
        orderManager.orderItems.clear();
        orderAdapter.notifyDataSetChanged();
        orderManager.robOrderItems.clear();
        
    }

    /**
     * Runs on both hide and show: a stored status-change flag is consumed once and rebroadcast as
     * "order_status.change" for other subscribers, which this class does not handle itself.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        if (prefs.getBoolean("orders_status_change", false)) {
            prefs.put("orders_status_change", Boolean.valueOf(false));

            EventBus.getDefault().post("order_status.change");
        }
        BurroLog.error(TAG, "onHiddenChanged() , hidden:" + hidden);
        // Each time the fragment becomes visible it drops its rows and refreshes the checked tab.
        if (!hidden) {
            orderManager.orderItems.clear();
            orderAdapter.notifyDataSetChanged();
            orderListView.startRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        int index = position - 1;
        // On the not-confirmed tab the analytics event depends on whether any driver has grabbed
        // the order (getRobOrders > 0). The tap then opens goods detail with request 4.
        if (currentTabId == R.id.tab_not_confirm_order) {
         if (index >= 0 && index < orderManager.orderItems.size()) {
         OwnerResponse.OrderItem order = orderManager.orderItems.get(index);
         if(order.getNotOrders().getRobOrders()>0){
             trackEvent(OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.gotoOrderDetail);
         }else{
             trackEvent(OrderEvents.UnconfirmedOrderEvents.NoDriverEvents.gotoOrderDetail);
         }
         }
            // The range check rejects the header (index -1) and positions past the last order,
            // such as a footer row. An order with an empty id opens nothing.
            if (orderManager.orderItems != null && (index >= 0 && index < orderManager.orderItems.size())) {
                String orderId = OrderManager.extractOrderId(orderManager.orderItems.get(index));
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivityForResult(intent, 4);
                }
            }
        } else {
            // On the current tab the event follows the order's in-transit status. On the history
            // tab the event is reported without an order value.
            if(currentTabId == R.id.tab_current_order){
            if (index >= 0 && index < orderManager.orderItems.size()) {
            
                OwnerResponse.OrderItem orderItem = orderManager.orderItems.get(index);
            
                long driverId = orderItem.getWayInOrders().getDriverId();
                String orderId = orderItem.getWayInOrders().getOrderId();
                String eventValue = OrderIdUtil.format(driverId, orderId);       
                if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Not_Pickup) {
                    reportEvent(OrderEvents.ConfirmedOrderEvents.PickingUpOrderEvents.gotoOrderDetail, eventValue);
                } else if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Way_In_Deliver) {
                    // 配送中
                    reportEvent(OrderEvents.ConfirmedOrderEvents.DeliveringOrderEvents.gotoOrderDetail, eventValue);
                } else if (orderItem.getWayInOrders().getStatus() == Common.OrderStatus.Arrive) {
                    //已送达
                    reportEvent(OrderEvents.ConfirmedOrderEvents.DeliveringOrderEvents.gotoOrderDetail, eventValue);
                }
            }
            }else{
                reportEvent(OrderEvents.HistoryOrderEvents.gotoOrderDetail, null);
            }
            
            // Both the current and the history tab open order detail with request 11, which
            // reloads the list on RESULT_OK.
            if (orderManager.orderItems != null && (index >= 0 && index < orderManager.orderItems.size())) {
                String orderId = OrderManager.extractOrderId(orderManager.orderItems.get(index));
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivityForResult(intent, 11);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops receiving manager results while paused. onResume registers again and gives the
        // manager the current activity as its context.
        orderManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        orderManager.addListener(this);
        orderManager.setContext(getActivity());
    }

}
