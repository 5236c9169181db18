/*
 * Shows a user's coupons in three swipeable pages (not used, expired, already used) under a tab
 * strip. onCreate gives a ViewPager a fragment adapter and ties the TabLayout to it, so the tab
 * labels first come from getPageTitle. When a page fragment finishes loading, it calls
 * onCouponsLoaded with one CouponInfo that holds all three counts. The activity stores that object
 * and rewrites the tab labels directly, adding each nonzero count in full-width brackets at a
 * smaller size.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.bean.CouponListRsp;
import com.dradetor.burro_cargo.fragment.CouponListFragment;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity implements CouponListFragment.OnCouponsLoadedListener {

	/** 优惠券tabLayout */
	private TabLayout tabLayout;
	/** CouponInfo 包括 3个tab的数量*/
	private CouponListRsp.CouponInfo couponInfo;
	/** 优惠券列表*/
	private ViewPager viewPager;

	/**
	 * 设置 优惠券对象
	 * @param info
	 */
	@Override
	public void onCouponsLoaded(CouponListRsp.CouponInfo info) {
		// Every fragment reports the same kind of object, so the latest report replaces all three
		// counts at once, whichever page sent it.
		this.couponInfo = info;

		updateTabTitles();
	}

	/**
	 * 更新 未使用 已使用 已过期 那三个tabview
	 */
	public void updateTabTitles(){
		// Does nothing until onCreate has set the tab strip and at least one fragment has reported
		// counts.
		if (tabLayout == null || couponInfo == null) {
			return;
		}

		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true); // dip-单位

		int count = tabLayout.getTabCount();

		for (int i = 0; i < count; i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab == null) {
				continue;
			}
			// Tab indexes must follow the adapter order: 0 not used, 1 expired, 2 already used. A
			// zero count leaves that tab's current text as it is.
			if (i == 0) {
				if (couponInfo.unUsed > 0) {
					String title = getString(R.string.not_used);
					title = title + "（" + couponInfo.unUsed + "）";
					SpannableString str = new SpannableString(title);
					// The span covers the bracketed count. For a base title of length n and a
					// count of 12, the title grows to n+4. "12），".length() is also 4, so the span
					// runs from n to n+4 and shrinks "（12）" to 12dp.
					str.setSpan(sizeSpan, title.length() - (couponInfo.unUsed + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tab.setText(str);
				}
			} else if (i == 1) {
				if (couponInfo.expired > 0) {
					String title = getString(R.string.overdue);
					title = title + "（" + couponInfo.expired + "）";
					SpannableString str = new SpannableString(title);
					str.setSpan(sizeSpan, title.length() - (couponInfo.expired + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tab.setText(str);
				}
			} else if (i == 2) {
				if (couponInfo.used > 0) {
					String title = getString(R.string.already_used);
					title = title + "（" + couponInfo.used + "）";
					SpannableString str = new SpannableString(title);
					str.setSpan(sizeSpan, title.length() - (couponInfo.used + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tab.setText(str);
				}
			}

		}
	}

	/**
	 * coupon Pager Adapter
	 */
	private class CouponPagerAdapter extends FragmentPagerAdapter {

		/** 大小 */
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);

		/** 没有使用 */
		private CouponListFragment notUsedFragment;
		/** 已过期 */
		private CouponListFragment overdueFragment;
		/** 已经使用 */
		private CouponListFragment alreadyUsedFragment;

		/**
		 * All three fragments are created at once and kept, so getItem always hands out the same
		 * instances. Each one reports its counts back to this activity through onCouponsLoaded.
		 */
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);

			notUsedFragment = CouponListFragment.newInstance(Coupon.COUPON_STATUS_NOT_USED);
			overdueFragment = CouponListFragment.newInstance(Coupon.COUPON_STATUS_OVERDUE);
			alreadyUsedFragment = CouponListFragment.newInstance(Coupon.COUPON_STATUS_ALREADY_USED);

			// All three pages report to the same activity callback, so the tab labels show
			// whichever page loaded last.
			notUsedFragment.setOnCouponsLoadedListener(CouponListActivity.this);
			overdueFragment.setOnCouponsLoadedListener(CouponListActivity.this);
			alreadyUsedFragment.setOnCouponsLoadedListener(CouponListActivity.this);

		}

		@Override
		public int getCount() {
			// Fixed at three pages, one for each coupon status.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 returns the already-used page.
			return position == 0 ? notUsedFragment : (position == 1 ? overdueFragment : alreadyUsedFragment);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Builds the same labels as updateTabTitles, which tabs created by setupWithViewPager
			// start with. Before any load, couponInfo is null and the plain string resource is
			// returned.
			if (position == 0) {
				String title = getString(R.string.not_used);
				if (couponInfo != null && couponInfo.unUsed > 0) {
					title = title + "（" + couponInfo.unUsed + "）";
					SpannableString str = new SpannableString(title);
					str.setSpan(sizeSpan, title.length() - (couponInfo.unUsed + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					return str;
				}
				return title;
			} else if (position == 1) {
				String title = getString(R.string.overdue);
				if (couponInfo != null && couponInfo.expired > 0) {
					title = title + "（" + couponInfo.expired + "）";
					SpannableString str = new SpannableString(title);
					str.setSpan(sizeSpan, title.length() - (couponInfo.expired + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					return str;
				}
				return title;
			} else {
				String title = getString(R.string.already_used);
				if (couponInfo != null && couponInfo.used > 0) {
					title = title + "（" + couponInfo.used + "）";
					SpannableString str = new SpannableString(title);
					str.setSpan(sizeSpan, title.length() - (couponInfo.used + "），").length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					return str;
				}
				return title;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		CouponPagerAdapter pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
		tabLayout.setSmoothScrollingEnabled(true);
		tabLayout.setHorizontalFadingEdgeEnabled(true);
		// The adapter must already be set on the pager here, because the tabs are built from its
		// three page titles.
		tabLayout.setupWithViewPager(viewPager);
		// Fixed mode shows all three tabs at once, with no horizontal scrolling.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

	}
	
}
