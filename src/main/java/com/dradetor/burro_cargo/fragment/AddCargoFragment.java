/*
 * Collects the first step of a cargo listing: a send date, a start and end city, and optional
 * detail addresses, then passes them to AddCargo2Activity. Both address points go into a
 * RoutePlanHelper shared through a static instance, which starts a driving route search once both
 * points are set and reports through whichever RouteCallback was bound last. The send time and the
 * computed distance travel as view tags on sendTimeView and distanceView, and the next button
 * reads them. When the next step returns RESULT_OK, every input and both route points are reset.
 * onDestroy lowers the shared holder count and tears the planner down when the count reaches zero.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AddCargo2Activity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.analytics.events.AddCargoEvents;
import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.burroframework.view.CascadePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.TimeZone;

public class AddCargoFragment extends BaseFragment implements View.OnClickListener {

    private TextView startAddressView;
    private TextView endAddressView;
    private View rootView;
    private CascadePickerDialog addressPicker;
    /**
     * Its tag holds the chosen send time as a Long, and a null tag means no date has been picked
     * yet.
     */
    TextView sendTimeView;
    ProgressBar calcProgressBar;
    /**
     * Its tag holds the route distance as an Integer when one is known, and every reset puts null
     * back.
     */
    TextView distanceView;
    TextView startDetailView;
    TextView endDetailView;
    String startTextCache;
    String endTextCache;

    /**
     * Points at the shared RoutePlanHelper. Once it is non-null, this fragment has been counted in
     * RoutePlanHelper.holders.
     */
    RoutePlanHelper routePlanner;
    private ImageView startClearButton;
    private ImageView endClearButton;

    /**
     * Bound into the shared planner each time the view is created, so route events go to the
     * fragment whose view was built most recently.
     */
    RouteCallback planCallback = new DistanceCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_cargo, null);
        startAddressView = (TextView) rootView.findViewById(R.id.start_address);
        endAddressView = (TextView) rootView.findViewById(R.id.end_address);

        sendTimeView = (TextView) rootView.findViewById(R.id.send_time);
        startDetailView = (TextView) rootView.findViewById(R.id.edittext_start_address);
        endDetailView = (TextView) rootView.findViewById(R.id.edittext_end_address);
        calcProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_calculating);

        // 共用同一个路线计算实例，并绑定当前回调
        if (RoutePlanHelper._instance == null) {
            RoutePlanHelper._instance = new RoutePlanHelper();
        }
        // The static planner holds one callback, so binding here replaces the callback of any
        // other fragment that shares the planner.
        RoutePlanHelper._instance.callback = planCallback;
        // Counts this fragment only the first time it builds a view, so a rebuilt view does not
        // add a second hold that onDestroy would never release.
        if (routePlanner == null) {
            RoutePlanHelper.holders++;
        }
        routePlanner = RoutePlanHelper._instance;

        distanceView = (TextView) rootView
                .findViewById(R.id.tv_distance_location);
        startDetailView.setOnClickListener(this);
        endDetailView.setOnClickListener(this);
        startAddressView.setOnClickListener(this);
        endAddressView.setOnClickListener(this);
        sendTimeView.setOnClickListener(this);

        View nextView = rootView.findViewById(R.id.cargo_next);
        nextView.setOnClickListener(this);

        startClearButton = (ImageView) rootView.findViewById(R.id.btn_start_address_clear);
        endClearButton = (ImageView) rootView.findViewById(R.id.btn_end_address_clear);

        startClearButton.setOnClickListener(this);
        endClearButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the startActivityForResult call made by the next button.
        switch (requestCode) {
            case 3:
                // Clears the date, both cities, both details, the distance and both route points,
                // so the form is empty for the next listing.
                if (resultCode == Activity.RESULT_OK) {
                    sendTimeView.setTag(null);
                    startAddressView.setText(null);
                    endAddressView.setText(null);

                    startDetailView.setText(null);
                    endDetailView.setText(null);

                    sendTimeView.setText(null);
                    distanceView.setText(R.string.tip_distance_location);
                    distanceView.setTag(null);

                    startClearButton.setVisibility(View.GONE);
                    endClearButton.setVisibility(View.GONE);

                    routePlanner.setStartPoint(null);
                    routePlanner.setEndPoint(null);

                    MainActivity.startWithTab(context, 2, 0);
                } else if (resultCode == 0x01) {
                    ((MainActivity) this.getActivity()).selectTab(2);
                    EventBus.getDefault().post("not.confirm.order");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_address:
                showAddressPicker((TextView) v);
                break;
            case R.id.end_address:
                showAddressPicker((TextView) v);
                break;
            case R.id.cargo_next:
                // Checks run in order (send date, start city, end city), and only the first
                // missing value is reported. The detail addresses and coordinates are optional, so
                // AddCargo2Activity must handle those extras being absent.
                if (sendTimeView.getTag() == null) {
                    Toast.makeText(context, R.string.tip_select_send_date, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(startAddressView.getText())) {
                    Toast.makeText(context, R.string.need_start_address, Toast.LENGTH_LONG)
                            .show();
                } else if (TextUtils.isEmpty(endAddressView.getText())) {
                    Toast.makeText(context, R.string.need_stop_address, Toast.LENGTH_LONG)
                            .show();
                } else {
                    trackEvent(AddCargoEvents.gotoNextStep);
                    Intent activity = new Intent(context, AddCargo2Activity.class);
                    activity.putExtra("start_address",
                            startAddressView.getText());
                    if (routePlanner.startPoint != null) {
                        activity.putExtra("start_address_lat",
                                routePlanner.startPoint.latitude);
                        activity.putExtra("start_address_lon",
                                routePlanner.startPoint.longitude);
                    }

                    if (!TextUtils.isEmpty(startDetailView.getText().toString())) {
                        activity.putExtra("start_address_detail",
                                startDetailView.getText().toString());
                    }

                    activity.putExtra("end_address", endAddressView.getText());

                    if (routePlanner.endPoint != null) {
                        activity.putExtra("end_address_lon",
                                routePlanner.endPoint.longitude);
                        activity.putExtra("end_address_lat",
                                routePlanner.endPoint.latitude);
                    }

                    if (!TextUtils.isEmpty(endDetailView.getText().toString())) {
                        activity.putExtra("end_address_detail",
                                endDetailView.getText().toString());
                    }

                    // The tag is cast to Long, so whatever sets it must store a Long.
                    activity.putExtra("send_time",
                            ((Long) sendTimeView.getTag()).longValue());

                    // The instanceof test also rejects null, and distance is sent only when a
                    // route result has stored an Integer.
                    if (distanceView.getTag() != null
                            && distanceView.getTag() instanceof Integer) {
                        Integer miters = (Integer) distanceView.getTag();
                        activity.putExtra("miters", miters);
                    }

                    this.startActivityForResult(activity, 3);
                }
                break;
            case R.id.send_time:
                View layout = View.inflate(getActivity(), R.layout.date_time_picker, null);
                final DatePicker picker = (DatePicker) layout
                        .findViewById(R.id.new_act_date_picker);
                final TimePicker tPicker = (TimePicker) layout
                        .findViewById(R.id.new_act_time_picker);
                // The time picker is hidden, so only a date is chosen.
                tPicker.setVisibility(View.GONE);

                // 起运时间不能小于今天
                Calendar min = Calendar.getInstance(TimeZone
                        .getTimeZone("GMT+08:00"));

                // Passes Calendar's zero-based month straight to DateUtils.toTimestamp.
                long minDate = DateUtils.toTimestamp(min.get(Calendar.YEAR),
                        min.get(Calendar.MONTH), min.get(Calendar.DATE));

                // API版本不低于11时，才可以添加如下设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    picker.setMinDate(minDate);
                }

                // 最多只允许选择三个月
                min.add(Calendar.MONTH, 3);

                // min still carries the current time of day, so the upper bound is now plus three
                // months with the clock time kept. Calendar.add clamps the day, so a 31st that
                // lands in a 30-day month becomes the 30th.
                long maxDate = min.getTimeInMillis();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    picker.setMaxDate(maxDate);
                }

                // Preselects the date two days from now. The null listener means changes are not
                // tracked, and DatePickerConfirmListener reads the picker when OK is pressed.
                Calendar c = Calendar.getInstance(
                        TimeZone.getTimeZone("GMT+08:00"));
                c.add(Calendar.DATE, 2);

                picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DATE), null);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(layout);
                builder.setTitle(R.string.cargo_time);
                builder.setPositiveButton(android.R.string.ok, new DatePickerConfirmListener(this, picker));
                builder.show();
                break;
            case R.id.edittext_start_address:
                BurroLog.info("点击开始详细地址");
                // A detail address requires a city first. Without one, the detail text is cleared
                // and no dialog opens.
                if (TextUtils.isEmpty(startAddressView.getText().toString())) {
                    Toast.makeText(context, R.string.need_city_address,
                            Toast.LENGTH_LONG)
                            .show();
                    startDetailView.setText("");
                    return;
                }

                // The dialog receives the city view and the detail view, and StartPointCallback
                // receives the chosen location.
                EditAddressDetailFragment dialog = new EditAddressDetailFragment(
                        startAddressView, context, startDetailView);
                dialog.setAddressSelectListener(new StartPointCallback(this));
                dialog.setClearIcon(startClearButton);
                dialog.show(getFragmentManager(), "startAddressFragment");
                break;
            case R.id.btn_start_address_clear:
                // Acts only when a detail exists. It drops the start point and resets the distance
                // so no stale distance stays on screen. A null point does not start a search.
                if (!TextUtils.isEmpty(startDetailView.getText().toString())) {
                    startDetailView.setText("");
                    startClearButton.setVisibility(View.GONE);
                    distanceView.setText(R.string.tip_distance_location);
                    distanceView.setTag(null);
                    routePlanner.setStartPoint(null);
                }
                break;
            case R.id.edittext_end_address:
                if (TextUtils.isEmpty(endAddressView.getText().toString())) {
                    Toast.makeText(context,R.string.need_city_address,
                            Toast.LENGTH_LONG)
                            .show();
                    endDetailView.setText("");
                    return;
                }
                EditAddressDetailFragment dialog2 = new EditAddressDetailFragment(
                        endAddressView, context, endDetailView);
                dialog2.setAddressSelectListener(new EndPointCallback(this));
                dialog2.setClearIcon(endClearButton);
                dialog2.show(getFragmentManager(), "endAddressFragment");
                break;
            case R.id.btn_end_address_clear:
                if (!TextUtils.isEmpty(endDetailView.getText().toString())) {
                    endDetailView.setText("");
                    endClearButton.setVisibility(View.GONE);
                    distanceView.setText(R.string.tip_distance_location);
                    distanceView.setTag(null);
                    routePlanner.setEndPoint(null);
                }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the shared planner once its last holder goes; the next onCreateView then builds
        // a fresh one.
        if (routePlanner != null && --RoutePlanHelper.holders == 0) {
            routePlanner.routeSearch.destroy();
            routePlanner.routeSearch = null;
            routePlanner.callback = null;
            // Clears the static slot only if it still refers to this helper, so a planner created
            // since then is kept.
            if (RoutePlanHelper._instance == routePlanner) {
                RoutePlanHelper._instance = null;
            }
        }
        super.onDestroy();
    }

    private void showAddressPicker(TextView addressView) {
        // One picker is built per fragment and reused for both city fields.
        if (addressPicker == null) {
            addressPicker = new CascadePickerDialog(getActivity());
            addressPicker.setData(RegionTable.provinceNames, RegionTable.citiesOnlyByProvince);
        }
        // The listener is replaced on every show, so the selection goes to the field that was
        // tapped.
        addressPicker.itemsCheckListener = new AddressListener(this, addressView);
        addressPicker.dialog.show();
    }

    /**
     * Holds the two route points and one driving route search. The flags record which points are
     * set, and planRoute runs only when both are.
     */
    static final class RoutePlanHelper {
        private boolean startReady;
        private boolean endReady;
        LatLng startPoint;
        LatLng endPoint;
        /**
         * Created at field initialisation, before the constructor body registers the result
         * listener on it.
         */
        RoutePlanSearch routeSearch = RoutePlanSearch.newInstance();
        static RoutePlanHelper _instance;
        /**
         * Number of fragments holding the shared instance. It is raised in onCreateView and
         * lowered in onDestroy, and at zero the search is destroyed.
         */
        static int holders;
        RouteCallback callback;

        RoutePlanHelper() {
            RoutePlanListener listener = new RoutePlanListener(this);
            routeSearch.setOnGetRoutePlanResultListener(listener);
        }

        /**
         * Called by both setters, so setting the second point starts a search, and replacing
         * either point while both are set starts a new one. callback must be non-null by then.
         */
        private void planRoute() {
            if (!startReady || !endReady) {
                return;
            }

            final PlanNode st = PlanNode.withLocation(startPoint);
            final PlanNode et = PlanNode.withLocation(endPoint);
            // 请求路径
            routeSearch.drivingSearch(new DrivingRoutePlanOption().from(st).to(et));

            callback.onRouteRequested();
        }

        /**
         * A non-null point is stored and may trigger a search. Null clears the point and its flag
         * without searching.
         */
        public final void setStartPoint(LatLng point) {
            if (point != null) {
                startReady = true;
                startPoint = point;
                planRoute();
            } else {
                startReady = false;
                startPoint = null;
            }
        }

        public final void setEndPoint(LatLng point) {
            if (point != null) {
                endReady = true;
                endPoint = point;
                planRoute();
            } else {
                endReady = false;
                endPoint = null;
            }
        }
    }

    /**
     * Route events sent to the fragment bound in the shared planner.
     */
    interface RouteCallback {
        void onInputChanged();

        void onStepChanged(int step);

        /**
         * 起点和终点都已设置、发起路线计算时回调
         */
        void onRouteRequested();

    }
}
