/*
 * Shows a broker's profile in the header of an XListView and the broker's evaluations as its rows,
 * with pull-up paging. onViewCreated reads brokerId and robOrderId from the arguments, builds the
 * header, adapter and BrokerDetailPresenter, then asks for the first load. The presenter answers
 * through onResult. A "broker/detail" result rebuilds the header and replaces the rows via
 * bindData, and any other successful action appends a page of reviews. The evaluates list is the
 * same instance the adapter was built with, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.adapter.BrokerEvaluateAdapter;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.presenter.BrokerDetailPresenter;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.burro_cargo.view.MyRatingBar;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class BrokerDetailActivityFragment extends BaseFragment implements OnResultListener, XListView.IXListViewListener
{
	private View contentView;
	private XListView listView;

	private BrokerDetailPresenter presenter;
	private long brokerId;
	private long robOrderId;

	private LinearLayout headerView;
	private ImageView avatarView;
	private TextView nameView;
	private ImageView agentAuthView;
	private ImageView companyAuthView;
	private ImageView realNameAuthView;
	private ImageView callButton;
	private TextView companyNameView;
	private TextView favoriteCarNumView;
	private TextView favoriteCarNumLabelView;
	private MyRatingBar ratingBar;

	private BrokerInfoRsp.Data data;

	private TextView emptyView;

	/**
	 * The ids travel in the argument Bundle so they survive the fragment being recreated. If no
	 * arguments are found, onViewCreated leaves both ids at 0.
	 */
	public static Fragment newInstance(long brokerId, long robOrderId){
		BrokerDetailActivityFragment fragment = new BrokerDetailActivityFragment();
		Bundle args = new Bundle();
		args.putLong("brokerId", brokerId);
		args.putLong("robOrderId", robOrderId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Receives the inflated header rather than the fragment root, so every id looked up here,
	 * tv_empty included, has to exist in header_broker_detail.
	 */
	private void bindViews(ViewGroup view)
	{
		emptyView = (TextView)view.findViewById(R.id.tv_empty);

		avatarView = (ImageView)view.findViewById(R.id.iv_avator);
		avatarView.setOnClickListener(this);

		nameView = (TextView)view.findViewById(R.id.name);
		agentAuthView = (ImageView)view.findViewById(R.id.iv_real_agent);
		companyAuthView = (ImageView)view.findViewById(R.id.iv_real_company);
		realNameAuthView = (ImageView)view.findViewById(R.id.iv_real_name);

		callButton = (ImageView)view.findViewById(R.id.btn_call);
		callButton.setOnClickListener(this);
		
		companyNameView = (TextView)view.findViewById(R.id.tv_brokerDetail_CompanyName);
		favoriteCarNumView = (TextView)view.findViewById(R.id.tv_brokerDetail_favoriteCarNum);
		favoriteCarNumLabelView = (TextView)view.findViewById(R.id.tv_brokerDetail_favoriteCarNumLabel);
		ratingBar = (MyRatingBar)view.findViewById(R.id.rb_evaluation);
	}

	private void bindData(BrokerInfoRsp.Data data){
		this.data = data;
		// Clearing and refilling the list keeps the instance the adapter holds, so a full reload
		// replaces the rows instead of adding to them.
		evaluates.clear();
		evaluates.addAll(data.evaluates);
		adapter.notifyDataSetChanged();
		// With no evaluations there is nothing to page after, so the empty text is shown and
		// load-more is turned off.
		if (evaluates.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setPullLoadEnable(false);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setPullLoadEnable(true);
		}

		ImageLoader2.display(data.headSmall, avatarView, R.drawable.ic_avatar_me);

		LinearLayout brokerInfoLayout = (LinearLayout) headerView.findViewById(R.id.layout_broker_info);

		// setup ConfigItemList
		if (data.configItem != null){
			LayoutInflater inflater = LayoutInflater.from(hostContext);
			for (int i = 0; i < data.configItem.size(); i++){
				// The row is inflated with no parent, so it gets LinearLayout params only once
				// addView runs. That is why its params are read and changed after addView, not
				// before.
				View brokerInfoView = inflater.inflate(R.layout.item_broker_info, null);
				TextView valueView = (TextView)brokerInfoView.findViewById(R.id.tv_value);
				TextView nameView = (TextView)brokerInfoView.findViewById(R.id.tv_name);
				BrokerInfoRsp.ConfigItem item = data.configItem.get(i);
				if (TextUtils.isEmpty(item.name)){
					nameView.setVisibility(View.GONE);
				}else
					nameView.setText(item.name);

				if (TextUtils.isEmpty(item.value)){
					valueView.setVisibility(View.GONE);
				}else
					valueView.setText(item.value);

				brokerInfoLayout.addView(brokerInfoView);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)brokerInfoView.getLayoutParams();
				// Zero width with weight 1 splits the row evenly, so three config items each take
				// a third of the width.
				layoutParams.weight = 1.0f;
				layoutParams.width = 0;
				brokerInfoView.setLayoutParams(layoutParams);
			}
		}else{
			// With no config items at all, the divider is hidden instead of adding rows.
			headerView.findViewById(R.id.broker_info_divider).setVisibility(View.GONE);
		}

		// Each badge shows only when its auth flag is true.
		agentAuthView.setVisibility(data.joinAuth ? View.VISIBLE : View.GONE);
		companyAuthView.setVisibility(data.companyLicenseAuth ? View.VISIBLE : View.GONE);
		realNameAuthView.setVisibility(data.realNameAuth ? View.VISIBLE : View.GONE);

		// An empty name leaves nameView with whatever text it already has.
		if (!TextUtils.isEmpty(data.name)){
			nameView.setText(data.name);
		}
		
		companyNameView.setText(data.companyName);
		
		// When the user's role is Broker the favourite-vehicle label is hidden. Other roles get
		// favorVehicleNum filled into the format string.
		if (AppConfig.getUserRole() == AppConfig.UserRole.Broker){
			favoriteCarNumLabelView.setVisibility(View.GONE);
		}else{
			favoriteCarNumView.setText(getString(R.string.fragment_brokerDetail_favoriteCarNumberFormat, data.favorVehicleNum));
			favoriteCarNumLabelView.setVisibility(View.VISIBLE);
		}
		
		// Made non-clickable so the bar only displays data.star.
		ratingBar.setClickable(false);
		ratingBar.setRating(data.star);
	}

	@Override
	public void onRefresh(int id)
	{
		// Load-more may have been switched off by an empty list or an empty page, so it is turned
		// back on before the presenter reloads.
		listView.setPullLoadEnable(true);
		presenter.refresh();
	}

	private ArrayList<BrokerInfoRsp.BrokerInfo> evaluates = new ArrayList<BrokerInfoRsp.BrokerInfo>();
	private BrokerEvaluateAdapter adapter;

	@Override
	public void onLoadMore(int id)
	{
		presenter.loadMore();
	}

	@Override
	public void onResult(String action, int status, Object... result)
	{
		// status 0 means the request succeeded
		if (status != 0){
			// A failed request stops both indicators, because the status alone does not say
			// whether it was a refresh or a load-more.
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		}

		// Only "broker/detail" is the full reload. Any other successful action is taken as a list
		// of reviews in result[0].
		if (action.equals("broker/detail")){
			bindData((BrokerInfoRsp.Data)result[0]);
			listView.stopRefresh();
		}else{
			listView.stopLoadMore();
			ArrayList<BrokerInfoRsp.BrokerInfo> reviews = (ArrayList<BrokerInfoRsp.BrokerInfo>)result[0];
			// An empty page means there are no more reviews, so paging stops. A non-empty page is
			// added after the rows already shown.
			if (reviews.size() == 0){
				listView.setPullLoadEnable(false);
			}else{
				evaluates.addAll(reviews);
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (R.id.iv_avator == v.getId()){
			// data stays null until the first successful detail result, so taps before then do
			// nothing. The viewer gets both the small and the full image.
			if (data != null && !TextUtils.isEmpty(data.headSmall)){
				ImageViewActivity.launch(hostContext, data.headSmall, data.head);
			}
		}else if (R.id.btn_call == v.getId()){
			if (data != null && !TextUtils.isEmpty(data.phone)){
				KeyboardUtils.callPhone(hostContext, data.phone);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so layout params from the root of the layout XML are not
		// resolved against container.
		return inflater.inflate(R.layout.fragment_broker_detail, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		contentView = view.findViewById(R.id.content_broker_detail);
		Bundle args = getArguments();
		if (args != null){
			brokerId = args.getLong("brokerId");
			robOrderId = args.getLong("robOrderId");
		}
		listView = (XListView)view.findViewById(R.id.list_brokerDetail);

		headerView = (LinearLayout)View.inflate(view.getContext(), R.layout.header_broker_detail, null);
		// The header is added before setAdapter; on older Android versions ListView accepts header
		// views only before an adapter is set.
		listView.addHeaderView(headerView);

		adapter = new BrokerEvaluateAdapter(evaluates);
		listView.setAdapter(adapter);
		// The id 0 passed here comes back as the id argument of onRefresh and onLoadMore, which
		// this fragment ignores.
		listView.setXListViewListener(this, 0);
		// Only pull-up load-more is used; refreshing is done by code through presenter.refresh().
		listView.setPullRefreshEnable(false);

		// The header views are bound before the presenter issues its first request, so bindData
		// and onClick find them already set.
		bindViews(headerView);

		presenter = new BrokerDetailPresenter(brokerId, robOrderId, listView);
		// The listener is registered before refresh so that the result of the first load is
		// delivered to onResult.
		presenter.setOnResultListener(this);
		presenter.refresh();
	}
}
