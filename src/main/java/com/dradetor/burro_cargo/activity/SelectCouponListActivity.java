/*
 * Coupon picker started for a result. It hosts a CouponListFragment that lists unused coupons for
 * an order and bid, marking the coupon passed in, and it acts as that fragment's selection
 * listener. When a coupon is chosen, it returns the coupon under COUPON_INFO_EXTRA_KEY with
 * RESULT_OK and closes, which PayFreightActivity reads back.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.fragment.CouponListFragment;
import com.dradetor.framework.activity.BaseActivity;

public class SelectCouponListActivity extends BaseActivity implements CouponListFragment.OnCouponSelectedListener {

	/**
	 * Key shared with callers such as PayFreightActivity for reading the chosen coupon out of the
	 * result intent.
	 */
	public static final String COUPON_INFO_EXTRA_KEY = "SelectCouponListActivity_coupon_info";
	
	/**
	 * Starts the picker without an order, bid or preselected coupon, so onCreate falls back to a
	 * null order id and a bid id of -1.
	 */
	public static void start(Activity activity, int reqCode){
		activity.startActivityForResult(new Intent(activity, SelectCouponListActivity.class), reqCode);
	}

	public static void start(Activity context, String orderId,
			long robOrderId, Coupon selectedCoupon, int reqCode) {
		Intent i = new Intent(context, SelectCouponListActivity.class);
		i.putExtra("coupon_list_orderId", orderId);
		i.putExtra("coupon_list_robOrderId", robOrderId);
		i.putExtra("selected_coupon", selectedCoupon);
		context.startActivityForResult(i,reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		if (savedInstanceState != null) {
			// On recreation, the restored fragment is pointed at this new activity instance, and
			// the method returns before a second fragment is added.
			CouponListFragment restored = (CouponListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.layout_container);
			if (restored != null) {
				restored.setOnConfirmListener(this);
				return;
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Intent i = getIntent();
		Coupon selectedCoupon = i.getParcelableExtra("selected_coupon");
		String orderId = i.getStringExtra("coupon_list_orderId");
		// -1 when the extra is absent, as happens with the two-argument start.
		long robOrderId = i.getLongExtra("coupon_list_robOrderId", -1);
		CouponListFragment fragment = CouponListFragment.newInstance(
				Coupon.COUPON_STATUS_NOT_USED, true, selectedCoupon, orderId, robOrderId);
		fragment.setOnConfirmListener(this);
		transaction.add(R.id.layout_container, fragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onCouponSelected(Coupon coupon) {
		Intent i = new Intent();
		i.putExtra(COUPON_INFO_EXTRA_KEY, coupon);
		setResult(RESULT_OK,i);
		finish();
	}


}
