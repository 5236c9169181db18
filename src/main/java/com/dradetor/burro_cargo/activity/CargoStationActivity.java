/*
 * Lets the user pick a station on a transport line and returns it through setResult under
 * EXTRA_RESULT_STATION. The location, station type and line id from the launching intent are sent
 * with each paged OrderApi.getStations request. XListView pull-to-refresh and load-more both run
 * loadStations: a refresh resets page and hasMore, and every non-empty page is appended and
 * advances page. Empty pages either end paging with a toast or swap the list for the no-data
 * layout.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.StationAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.Station;
import com.dradetor.burro_cargo.bean.StationList;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

/**
 * 选择运输路线上的站点
 */
public class CargoStationActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Intent keys for the query parameters; a station type of 0 (absent) closes the screen.
     */
    public static final String EXTRA_STATION_TYPE = "cargoStationActivity.station_type";
    public static final String EXTRA_LINE_ID = "cargoStationActivity.line_id";
    public static final String EXTRA_LONGITUDE = "cargoStationActivity.longitude";
    public static final String EXTRA_LATITUDE = "cargoStationActivity.latitude";

    public static final String EXTRA_RESULT_STATION = "cargoStationActivity.result_station";

    private XListView stationListView;

    /**
     * The adapter works on this same list, which is cleared on refresh and appended on every page.
     */
    private ArrayList<Station> stations;
    private StationAdapter stationAdapter;

    /**
     * 加载时使用参数
     */
    private int stationType;
    private long lineId;
    private double longitude;
    private double latitude;

    /**
     * 分页页码
     */
    private int page = 1;

    /**
     * 是否还有更多信息
     */
    private boolean hasMore = true;

    /**
     * Started through the fragment's startActivityForResult, so the chosen station comes back to
     * that fragment.
     */
    public static void start(BaseFragment host, int requestCode, int stationType, long lineId,
                             double longitude, double latitude) {
        Intent intent = new Intent(host.getActivity(), CargoStationActivity.class);
        intent.putExtra(EXTRA_STATION_TYPE, stationType);
        intent.putExtra(EXTRA_LINE_ID, lineId);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_station);
        Intent intent = getIntent();
        stationType = intent.getIntExtra(EXTRA_STATION_TYPE, 0);
        latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        lineId = intent.getLongExtra(EXTRA_LINE_ID, 0);
        if (stationType == 0) {
            finish();
        }
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setTitle(getString(R.string.select_station_tip));

        stationListView = (XListView) findViewById(R.id.lv_station_list);
        stationListView.setPullLoadEnable(true);
        stationListView.setPullRefreshEnable(true);
        // The id 777 is passed back to onRefresh and onLoadMore, which ignore it.
        stationListView.setXListViewListener(this, 777);
        stationListView.updateRefreshTime();
        stationListView.setOnItemClickListener(this);
        stations = new ArrayList<>();
        stationAdapter = new StationAdapter(context, stations);
        stationListView.setAdapter(stationAdapter);

        setClickListeners(new int[]{R.id.iv_commmon_titlebar_back});

        // Starts the first load, which comes back through onRefresh(int) as a refresh.
        stationListView.startRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.debug("item = " + i + " " + stations.size());

        // List positions run one ahead of stations, so row 1 maps to index 0. Taps outside the
        // data range are ignored.
        int position = i - 1;

        if (position < 0 || position >= stations.size()) {
            return;
        }
        Station station = stations.get(position);

        if (station != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_STATION, station);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(int id) {
        loadStations(true);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(int id) {
        loadStations(false);
    }

    /**
     * A refresh starts again at page 1 with paging re-enabled and the footer shown. A load-more
     * after paging has ended shows a toast and sends no request.
     */
    private void loadStations(final boolean refresh) {
        if (refresh) {
            page = 1;
            hasMore = true;
            stationListView.setFooterViewVisible(true);
        } else {
            if (!hasMore) {
                Toast.makeText(context, R.string.no_more_station_info, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The page field is read here, when the request is built; it changes only in the success
        // handler.
        OrderApi.getStations(context, longitude, latitude, stationType, lineId, page,
                new LoadingCallback(context, false, stationListView) {
                    @Override
                    protected void onRetry() {
                        // A retry reloads from the first page.
                        stationListView.startRefresh();
                    }

                    @Override
                    protected void onSuccess(String suc, BaseResponse lResponse) {
                        // Success is forwarded with the response cast to StationList.
                        onStationsLoaded(suc, (StationList) lResponse);
                    }

                    @Override
                    public void onFinish() {
                        // Stops whichever indicator matches the kind of load that started this
                        // request.
                        super.onFinish();
                        if (refresh) {
                            stationListView.stopRefresh();
                        } else {
                            stationListView.stopLoadMore();
                        }
                    }

                    protected void onStationsLoaded(String suc, StationList result) {
                        // Runs the base success handling first; data is used only when isResultOK
                        // accepts the result.
                        super.onSuccess(suc, result);
                        if (this.isResultOK(result)) {
                            if (null != result.data && null != result.data.list) {
                                // An empty page from a load-more ends paging. It hides the footer
                                // with a toast if stations are already shown, or shows the no-data
                                // layout if none are. An empty refresh always shows the no-data
                                // layout.
                                if (result.data.list.isEmpty()) {
                                    // 没有数据
                                    if (!refresh) {
                                        hasMore = false;
                                        if (!stations.isEmpty()) {
                                            // 有数据
                                            stationListView.setFooterViewVisible(false);
                                            Toast.makeText(
                                                    mContext, R.string.no_more_station_info,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 无数据
                                            stationListView.setVisibility(View.GONE);
                                            findViewById(R.id.layout_no_data)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        stationListView.setVisibility(View.GONE);
                                        findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-empty page replaces the list on refresh and is
                                    // appended otherwise; for example, a refresh loads page 1 and
                                    // sets page to 2, so the next load-more requests page 2.
                                    if (refresh) {
                                        stations.clear();
                                    }
                                    stations.addAll(result.data.list);
                                    stationAdapter.setDataSource(stations);
                                    stationAdapter.notifyDataSetChanged();
                                    page++;
                                }
                            }
                        }
                    }
                });
    }
}
