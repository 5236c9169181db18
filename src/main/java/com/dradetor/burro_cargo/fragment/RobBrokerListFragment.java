/*
 * Shows the drivers returned for one order and lets the user call, choose or inspect them.
 * onCreate reads orderId from the host activity's intent and registers this fragment as a listener
 * on a RobDriverPresenter. onCreateView binds an adapter to the presenter's drivers and starts the
 * load. Results come back through onRequestResult, which switches between the list and the empty
 * view, or closes the activity once a driver is chosen. Most user actions also record a stats
 * event whose code depends on whether the screen was started from OrderFragment or
 * GoodsDetailActivity; from any other screen nothing is recorded.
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
import android.widget.ListView;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.BusinessPeopleDetailActivity;
import com.dradetor.burro_cargo.activity.GoodsDetailActivity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.adapter.DriverListAdapter;
import com.dradetor.burro_cargo.net.RobActionNames;
import com.dradetor.burro_cargo.presenter.RobDriverPresenter;
import com.dradetor.burro_cargo.stats.event.code.rob.RobEventCodes;
import com.dradetor.framework.bean.Driver;
import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.json.JsonBuilder;
import com.dradetor.framework.listener.RequestResultListener;
import com.dradetor.framework.utils.KeyboardUtils;

public class RobBrokerListFragment extends BaseDialFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RequestResultListener {

    private ListView listView;
    private View emptyView;
    private DriverListAdapter adapter;
    /**
     * The adapter is given presenter.drivers once in onCreateView and is afterwards only told to
     * redraw.
     */
    private RobDriverPresenter presenter;
    /**
     * Stays null if the host intent is missing or has no "orderId" extra; it is passed to every
     * load, choose and tracking call.
     */
    private String orderId;

    /**
     * Records the call-driver event with rjson as payload, picking the event code by which screen
     * started this one.
     */
    public void trackTouchDriver(String rjson) {
        if (isStartedFrom(OrderFragment.class)) {
            String eventCode = RobEventCodes.DriverListEvents.CALL_DRIVER;
            recordEvent(eventCode, null, rjson);
        } else if (isStartedFrom(GoodsDetailActivity.class)) {
            String eventCode = RobEventCodes.GoodsDetailEvents.GoodsDetailRobEvents.CALL_DRIVER;
            recordEvent(eventCode, null, rjson);
        }
    }

    @Override
    public void onRequestResult(String actionName, int code, Object... obj) {
        // Action names are matched by suffix, so a null name has to be skipped before endsWith is
        // called.
        if (actionName != null) {
            // Only code 0 counts as success; the host activity then reports RESULT_OK to its
            // caller and closes.
            if (actionName.endsWith(RobActionNames.CHOOSE_DRIVER) && code == 0) {
                MainActivity.startWithTab(hostContext, 3, 1);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (actionName.endsWith(RobActionNames.GET_ROB_DRIVERS)) {
                // The list is shown only after a successful load with at least one driver. A
                // failed load, a null list or an empty list all show the empty view, which doubles
                // as a reload button.
                if (code == 0 && presenter.drivers != null && !presenter.drivers.isEmpty()) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void trackChooseDriver(String rjson) {
        if (isStartedFrom(OrderFragment.class)) {
            String eventCode = RobEventCodes.DriverListEvents.CHOOSE_DRIVER;
            recordEvent(eventCode, null, rjson);
        } else if (isStartedFrom(GoodsDetailActivity.class)) {
            String eventCode = RobEventCodes.GoodsDetailEvents.GoodsDetailRobEvents.CHOOSE_DRIVER;
            recordEvent(eventCode, null, rjson);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 matches the detail screen started in onItemClick. When that screen
            // returns RESULT_OK, this activity passes the same result on to its own caller and
            // closes.
            case 3:// finish
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view is clickable, so tapping it retries the load for the same orderId.
            case R.id.empty:// reload
                presenter.loadDrivers(orderId);
                break;
            case R.id.touch_driver:
                // The Driver comes from the clicked view's tag, so a view without one would fail
                // here.
                final Driver driver = (Driver) v.getTag();
                // Holds the current account's user id, which is handed to the callback below.
                long driverId = BurroApplication.getInstance().accountManager.getUserId(getActivity());
                final String phoneNumber = driver.driverPhone;
                String rjson = JsonBuilder.toJson("driverId", driver.driverId, "orderId", orderId, "robOrderId", driver.robOrderId, "driverPhone", phoneNumber);
                trackTouchDriver(rjson);
                String className = this.getClass().getName();
                // Registers a RobDriverCallback under this class's name before dialing, carrying
                // the phone number, the tracking JSON and the user id.
                FragmentStackManager.getInstance().register(this, className, new RobDriverCallback(this, phoneNumber, className, rjson, phoneNumber, driverId));
                KeyboardUtils.dial(getActivity(), phoneNumber, 24);
                break;
            case R.id.choose_driver:
                final Driver driver1 = (Driver) v.getTag();
                // This payload holds only the driver and order ids, while the call payload also
                // carries robOrderId and the phone number.
                String rjson1 = JsonBuilder.driverOrderJson(driver1.driverId, orderId);
                if (isStartedFrom(OrderFragment.class)) {
                    String eventCode = RobEventCodes.DriverListEvents.CLICK_CHOOSE_DRIVER;
                    recordEvent(eventCode, null, rjson1);
                } else if (isStartedFrom(GoodsDetailActivity.class)) {
                    String eventCode = RobEventCodes.GoodsDetailEvents.GoodsDetailRobEvents.CLICK_CHOOSE_DRIVER;
                    recordEvent(eventCode, null, rjson1);
                }
                // The outcome arrives later in onRequestResult under CHOOSE_DRIVER.
                presenter.chooseDriver(orderId, driver1.driverId, driver1.robOrderId);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before onCreateView, because the adapter is constructed
        // from presenter.drivers. The listener is removed again in onDestroy.
        presenter = new RobDriverPresenter(hostContext);
        presenter.addListener(this);
        if (getActivity().getIntent() != null) {
            orderId = getActivity().getIntent().getStringExtra("orderId");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rob_driver_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The adapter gets this fragment as its OnClickListener, which matches the touch_driver
        // and choose_driver cases in onClick.
        adapter = new DriverListAdapter(hostContext, presenter.drivers, this);
        listView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.empty);
        emptyView.setOnClickListener(this);
        // Loading starts only after every view is in place, because the result handler touches
        // listView, emptyView and adapter.
        presenter.loadDrivers(orderId);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the presenter stops calling back into a destroyed fragment.
        if (presenter != null) {
            presenter.removeListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while there are no drivers; otherwise position indexes
        // presenter.drivers directly.
        if (presenter.drivers == null || presenter.drivers.size() == 0)
            return;
        if (isStartedFrom(OrderFragment.class)) {
            String eventCode = RobEventCodes.DriverListEvents.CLICK_DRIVER_ITEM;
            recordEvent(eventCode);
        } else if (isStartedFrom(GoodsDetailActivity.class)) {
            String eventCode = RobEventCodes.GoodsDetailEvents.GoodsDetailRobEvents.CLICK_DRIVER_ITEM;
            recordEvent(eventCode);
        }
        Driver driver = presenter.drivers.get(position);
        // The detail screen receives the driver object, its ids and phone, the choose-driver
        // button label and a start_from marker. Its result comes back under request code 3 to
        // onActivityResult.
        Intent intent = new Intent(hostContext, BusinessPeopleDetailActivity.class);
        intent.putExtra("driver_id", driver.driverId);
        intent.putExtra("au_agent", driver.isAuAgent());
        intent.putExtra("business_people_phone", driver.driverPhone);
        intent.putExtra("au_agent_detail", driver);
        intent.putExtra("button_id", R.string.choose_driver_cargo);
        intent.putExtra("start_from", "rob_drivers");
        intent.putExtra("rob_order_id", driver.robOrderId);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 3);
    }

}
