/*
 * Shows two tabs of follow records held by OwnerProfileManager: the owner's follow list and the
 * driver follow list, switched by a RadioGroup. Selecting a tab moves the underline, then either
 * rebuilds the adapter from the cached list or fetches the first page with cursor 0.
 * Pull-to-refresh also fetches from 0, and load-more passes the last item's follow id as the
 * cursor. Each successful list event rebuilds the adapter for the selected tab, stops both list
 * indicators, and then enables load-more or shows the empty message. Follow buttons routed to
 * onClick ask OrderManager to add or remove the driver as a favorite.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.FollowAdapter;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.protobuf.OwnerResponse.FollowItem;
import com.external.maxwin.view.XListView;

import java.util.List;

public class MyFollowActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnCheckedChangeListener, EventListener, XListView.IXListViewListener {

	private RadioGroup tabs;
	private View tabLine;
	private XListView listView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * True while the my-follow tab is selected; refreshList, onRefresh and onLoadMore all use it
	 * to choose the owner or the driver list.
	 */
	private boolean showingMyFollow;
	private OwnerProfileManager followService;
	private CheckBox followCheckBox;

	private OrderManager followActionService;

	/**
	 * A list holding at least this many items turns load-more on; a shorter list leaves the
	 * setting as it was.
	 */
	private final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);

		findViewById(R.id.btn_back).setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.follow_empty_layout);
		emptyText = (TextView) findViewById(R.id.follow_empty_tv);
		tabLine = findViewById(R.id.tab_bottom_line);
		tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(this);

		listView = (XListView) findViewById(R.id.list);
		// Load-more starts off and is switched on only in onEvent, once a list reaches pageSize
		// items.
		listView.setPullLoadEnable(false);
		listView.updateRefreshTime();
		listView.setXListViewListener(this, 1);
		listView.setOnItemClickListener(this);

		followService = new OwnerProfileManager(this);
		followService.addListener(this);

		followActionService = new OrderManager(this);
		followActionService.addListener(this);

		// The first tab selection is deferred by 300 ms on the tabs view, so onCreate itself
		// requests no list.
		tabs.postDelayed(new ShowMyFollowTabTask(this), 300);
	}

	private void refreshList() {
		if (followService != null) {
			// Each call builds a new FollowAdapter over the selected cached list and replaces the
			// previous adapter.
			List<FollowItem> follows = showingMyFollow ? followService.ownerFollowList
					: followService.driverFollowList;
			listView.setAdapter(new FollowAdapter(activity, follows, this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	// Pull to refresh: reloads the current tab from the start
	@Override
	public final void onRefresh() {
		if (showingMyFollow) {
			// Cursor 0 requests the first page.
			followService.fetchOwnerFollows(0);
		} else {
			followService.fetchDriverFollows(0);
		}
	}

	// Load more: continues after the last loaded item
	@Override
	public final void onLoadMore() {
		if (showingMyFollow) {
			// Nothing is fetched when the cached list is null or empty, because there is no last
			// item to use as the cursor.
			if (followService.ownerFollowList != null
					&& followService.ownerFollowList.size() > 0) {
				// The follow id of the last loaded item is the cursor; with ten items loaded, the
				// item at index 9 supplies it.
				FollowItem item = followService.ownerFollowList
						.get(followService.ownerFollowList.size() - 1);
				if (item != null) {
					followService.fetchOwnerFollows(item.getFollowId());
				}
			}
		} else {
			if (followService.driverFollowList != null
					&& followService.driverFollowList.size() > 0) {
				FollowItem item = followService.driverFollowList
						.get(followService.driverFollowList.size() - 1);
				if (item != null) {
					followService.fetchDriverFollows(item.getFollowId());
				}
			}
		}
	}

	@Override
	public final void onEvent(String event, int errorCode) {
		if (event != null && errorCode == 0) {
			if (event.endsWith(ApiPaths.DRIVER_FOLLOW_LIST)
					|| event.endsWith(ApiPaths.OWNER_FOLLOW_LIST)) {
				refreshList();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.updateRefreshTime();
				// The checks run in order: a driver list of 10 or more items enables load-more, an
				// empty driver list shows the follow-me empty text, and then the same two checks
				// apply to the owner list. A list of 1 to 9 items changes neither setting.
				if (event.endsWith(ApiPaths.DRIVER_FOLLOW_LIST) && followService.driverFollowList != null
						&& followService.driverFollowList.size() >= pageSize) {
					listView.setPullLoadEnable(true);
				} else if (event.endsWith(ApiPaths.DRIVER_FOLLOW_LIST) && followService.driverFollowList != null
						&& followService.driverFollowList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.follow_me_empty);
				} else if (event.endsWith(ApiPaths.OWNER_FOLLOW_LIST) && followService.ownerFollowList != null
						&& followService.ownerFollowList.size() >= pageSize) {
					listView.setPullLoadEnable(true);
				} else if (event.endsWith(ApiPaths.OWNER_FOLLOW_LIST) && followService.ownerFollowList != null
						&& followService.ownerFollowList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.my_followed_empty);
				}

			} else if(event.endsWith(ApiPaths.FOLLOW)) {
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The underline is moved under the checked button by setting its left margin to the
		// button's left edge and its width to the button's width.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLine
				.getLayoutParams();
		View view = group.findViewById(checkedId);
		params.setMargins(view.getLeft(), 0, 0, 0);
		params.width = view.getWidth();
		tabLine.setLayoutParams(params);

		// Hidden on every tab switch; onEvent shows it again only when the fetched list comes back
		// empty.
		emptyLayout.setVisibility(View.GONE);

		switch (checkedId) {
		case R.id.tab_my_follow:
			showingMyFollow = true;
			// A non-empty cached list is shown without a request; an empty one triggers a
			// first-page fetch with cursor 0.
			if (followService.ownerFollowList.size() > 0) {
				refreshList();
			} else {
				followService.fetchOwnerFollows(0);
			}
			break;
		case R.id.tab_follow_me:
			showingMyFollow = false;
			if (followService.driverFollowList.size() > 0) {
				refreshList();
			} else {
				followService.fetchDriverFollows(0);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_follow :
			followCheckBox = (CheckBox) v;
			// Unchecked (as a row comes) is followed; a tap that checks it unfollows.
			followCheckBox.setText(followCheckBox.isChecked() ? R.string.attent_driver : R.string.followed);
			// The tapped button carries its FollowItem as the view tag, and the driver id from
			// that item is sent with the request.
			FollowItem item = (FollowItem) v.getTag();
			if(followCheckBox.isChecked()){
				followActionService.removeFavorite(item.getDriverId());
			}else{
				followActionService.addFavorite(item.getDriverId());
			}
			break;
		}
	}
}
