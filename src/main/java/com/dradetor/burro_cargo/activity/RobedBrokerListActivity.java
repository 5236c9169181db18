/*
 * Shows the list of broker bids for an order by hosting a RobedBrokerListFragment. The three
 * starters all pass the order id; only the Fragment starter also passes the all-list flag and the
 * big-customer flag, so the other two get false for both. onCreate turns these extras into the
 * fragment's arguments and adds the fragment only on a first start.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.RobedBrokerListFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.OrderInfoRsp;

/**
 * 抢单列表
 */
public class RobedBrokerListActivity extends BaseActivity {
	

	public static void start(Context context, String orderid) {
		Intent i = new Intent(context, RobedBrokerListActivity.class);
		i.putExtra("orderId", orderid);
		context.startActivity(i);
	}
	
	public static void start(Activity context, String orderid, int requestCode) {
		Intent i = new Intent(context, RobedBrokerListActivity.class);
		i.putExtra("orderId", orderid);
		context.startActivityForResult(i, requestCode);
	}	
	
	/**
	 * Reads the order id and owner flag from orderInfoRsp.data, so data, order and ownerInfo must
	 * all be present; isRobed is stored as the all-list flag.
	 */
	public static void start(Fragment fragment, OrderInfoRsp orderInfoRsp, boolean isRobed, int requestCode) {
		Intent i = new Intent(fragment.getActivity(), RobedBrokerListActivity.class);
		i.putExtra("orderId", orderInfoRsp.data.order.orderId);
		i.putExtra("is_all_list",isRobed);
		i.putExtra("isBigCustomer", orderInfoRsp.data.ownerInfo.isBigCustomer);
		fragment.startActivityForResult(i, requestCode);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robed_broker_list);
		boolean isAllList = getIntent().getBooleanExtra("is_all_list", false);
		boolean isBigCustomer = getIntent().getBooleanExtra("isBigCustomer", false);
		
		Fragment listFragment;
		// Both branches call newBigCustomerInstance and differ only in the second argument, which
		// always equals isAllList.
		if(isAllList){
			listFragment = RobedBrokerListFragment.newBigCustomerInstance(getIntent()
					.getStringExtra("orderId"), true, isBigCustomer);
		}else{
			listFragment = RobedBrokerListFragment.newBigCustomerInstance(getIntent()
					.getStringExtra("orderId"), false, isBigCustomer);
		}
		// After recreation, the fragment built above is not added, because the FragmentManager
		// restores the earlier instance.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, listFragment)
					.show(listFragment).commitAllowingStateLoss();
		}
	}
	
}
