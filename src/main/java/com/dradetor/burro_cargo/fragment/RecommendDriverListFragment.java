/*
 * Lists drivers recommended for an order, page by page, and lets the user call a driver, push the
 * order to one, or open a driver's detail screen to choose them. The order id comes from the host
 * activity's "orderId" intent extra, and no request is made without it. The drivers list is shared
 * with the adapter: pages are appended to it and the adapter notified, and pageNumber advances
 * only after a non-empty page. A driver chosen on the detail screen (request 3) or an ASSIGN_ORDER
 * result closes the host activity with RESULT_OK.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.CarDetailActivity;
import com.dradetor.burro_cargo.activity.OrderListActivity;
import com.dradetor.burro_cargo.adapter.RecommendDriverAdapter;
import com.dradetor.burro_cargo.analytics.events.OrderEventCode;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.RobedOrderList;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Driver;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ResponseListener;
import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.CallRecorder;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.ToastHelper;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendDriverListFragment extends BaseDialFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener,
		XListView.IXListViewListener {
	private XListView listView;
	private RecommendDriverAdapter driverAdapter;
	private View emptyView;
	/**
	 * Shared by reference with the adapter; change it and then call notifyDataSetChanged.
	 */
	private List<Driver> drivers = new ArrayList<Driver>();
	private String orderId;
	/**
	 * Page to request next, starting at 1.
	 */
	private int pageNumber = 1;// 设置分页
	/**
	 * Loading indicator is shown for the first request and after tapping the empty view; onFinish
	 * turns it off for later pages.
	 */
	private boolean showLoading = true;

	/**
	 * 加载司机列表
	 */
	private void loadDrivers() {
		if (!TextUtils.isEmpty(orderId)) {
			OrderApi.getRecommendDrivers(hostContext,orderId,pageNumber,new ResponseCallback<RobedOrderList>(hostContext,
					showLoading) {
				protected void handleList(String jsonString, RobedOrderList response) {
					// A failed or empty page switches to the empty view and leaves pageNumber
					// unchanged, so the next load asks for the same page again.
					if (isResultOK(response) && response.data != null 
							&& response.data.list != null && response.data.list.size()>0) {
						pageNumber++;
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						drivers.addAll(response.data.list);
						driverAdapter.notifyDataSetChanged();
					} else {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			
				@Override
				public void onFinish() {
					super.onFinish();
					showLoading = false;
				}

				@Override
				protected void onSuccess(String jsonString,
						RobedOrderList response) {
					handleList(jsonString,response);
				}

			});
		}
	}

	// 推送给司机
	private void pushToDriver(String orderId, long driverId) {
		// An empty order id or a driver id of 0 sends nothing.
		if (!TextUtils.isEmpty(orderId) && driverId != 0) {
			OrderApi.pushOrderToDriver(hostContext,orderId, driverId, new ResponseCallback<BaseResponse>(hostContext,true) {
				@Override
				protected void onSuccess(String jsonString, BaseResponse response) {
					if (isResultOK(response)) {
						// The server's message is shown when present, otherwise the default
						// success string.
						String msg = !TextUtils.isEmpty(response.message) ? response.message
								: RecommendDriverListFragment.this.getString(R.string.recommend_success);
						ToastHelper.makeText(mContext, msg, Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resets to page 1 and clears the rows, notifying the adapter before the new load so it
		// never shows the old rows with the new page.
		this.pageNumber = 1;
		drivers.clear();
		driverAdapter.notifyDataSetChanged();
		loadDrivers();
	}

	public void notifyDriverCalled(String label) {
		// Analytics are recorded only when this screen was started from OrderFragment.
		if (isStartedFrom(OrderFragment.class)) {
			recordEvent(OrderEventCode.Cargo.RecommendDriver.Labels.CALL_DRIVER, null,label);
		}
	}

	@Override
	public void onRequestResult(String url, int code, Object... args) {
		// A successful ASSIGN_ORDER result opens the order list and closes the host activity with
		// RESULT_OK.
		if (url != null && code == 0 && url.endsWith(ApiConstants.ASSIGN_ORDER)) {
			OrderListActivity.start(this);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onLoadMore(int id) {
		loadDrivers();
	}

	public void notifyDriverChosen(String label) {
		if (isStartedFrom(OrderFragment.class)) {
			recordEvent(OrderEventCode.Cargo.RecommendDriver.Labels.CALL_DRIVER_DONE,null,label);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touch_driver:// 司机号码
			// The Driver is read from the tapped view's tag; flag bundles driverId, orderId,
			// robOrderId and phone for both analytics events.
			Driver driver = (Driver) v.getTag();
			// 上传给服务端,司机点击进行电话记录
			final long userId = BurroApplication.getInstance().accountManager
					.getUserId(getActivity());

			final String driverPhone = driver.driverPhone;
			final String flag = EventParamsBuilder.build(
					"driverId",driver.driverId,
					"orderId",getActivity().getIntent()
                      .getStringExtra("orderId"),
                    "robOrderId",driver.robOrderId,
                    "driverPhone",driverPhone);
			notifyDriverCalled(flag);
			final String className = getClass().getName();
			// The callback is registered under this class name before dialing; only a result whose
			// type equals that name records the chosen event and uploads the call with the user id
			// and "callCar".
			FragmentStackManager.getInstance().register(this, className,
					new FragmentStackManager.ResultCallback(driverPhone) {

				@Override
				public void onResult(String callbackType) {
					if(callbackType.equals(className)){
					notifyDriverChosen(flag);
					CallRecorder.upload(RecommendDriverListFragment.this.hostContext, driverPhone, userId,
							"callCar");
				}
			}
		});

			KeyboardUtils.dial(getActivity(), driverPhone, 24);
			break;
		case R.id.btn_push_to_driver:// 推送
			Driver recommandDriver = (Driver) v.getTag();
			pushToDriver(orderId, recommandDriver.driverId);
			break;
		case R.id.empty:// 列表为空点击
			showLoading = true;
			loadDrivers();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend_driver_list,
				container, false);
		listView = (XListView) view.findViewById(R.id.list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.updateRefreshTime();
		// Registers this fragment for refresh and load-more callbacks under id 1.
		listView.setXListViewListener(this, 1);
		listView.setOnItemClickListener(this);
		driverAdapter = new RecommendDriverAdapter(hostContext,drivers,this);

		driverAdapter.setRecommendMode(true);
		listView.setAdapter(driverAdapter);

		emptyView = view.findViewById(R.id.empty);// 加载空
		emptyView.setOnClickListener(this);

		// orderId must be read before the first loadDrivers call, which does nothing while it is
		// empty.
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.hasExtra("orderId")) {
			orderId = intent.getStringExtra("orderId");
		}
		loadDrivers();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (drivers == null || drivers.size() == 0) {
			return;
		}
		// Position is offset by one for the list's header row: tapping position 1 opens
		// drivers.get(0).
		Driver Driver = drivers.get(position - 1);
		Intent intent = new Intent(hostContext, CarDetailActivity.class);
		intent.putExtra("driver_id", Driver.driverId);
		intent.putExtra("button_id", R.string.choose_driver_cargo);
		intent.putExtra("start_from",
				"rob_drivers");
		intent.putExtra("orderId",
				getActivity().getIntent().getStringExtra(
						"orderId"));
		// Request code 3 matches the check in onActivityResult that closes this screen once a
		// driver is chosen.
		startActivityForResult(intent, 3);
	}
}
