/*
 * Shows a company's profile in two swipeable tabs, evaluations first and the company introduction
 * second. The company id and auth status arrive as intent extras set by start; onCreate checks
 * them and requests page 1. Each requestCompanyInfo call fetches one page: page 1 fills the
 * header, the rating and both fragments through bindCompanyInfo, and later pages only append
 * evaluations. The page counter and refreshGeneration are shared by refresh, loadMore and the
 * response callback so that stale replies are dropped.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.SpecialLineCompanyRsp;
import com.dradetor.burro_cargo.fragment.SpecialLineDetailFragment;
import com.dradetor.burro_cargo.fragment.SpecialLineEvaluateFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ViewPagerIndicator;

public class SpecialLineCompanyActivity extends BaseActivity {
	public static final String EXTRA_COMPANY_ID = "SpecialLineCompanyActivity_company_id";
	public static final String EXTRA_COMPANY_AUTH = "SpecialLineCompanyActivity_company_auth";

	private View mainLayout;
	private ViewPager viewPager;
	private SpecialLinePagerAdapter pagerAdapter;
	private ViewPagerIndicator indicator;

	/**
	 * These fields are reassigned in instantiateItem when the pager hands back existing fragments,
	 * so that bind and append calls reach the attached ones.
	 */
	private SpecialLineDetailFragment detailFragment = new SpecialLineDetailFragment();
	private SpecialLineEvaluateFragment evaluateFragment = new SpecialLineEvaluateFragment();

	private long companyId;
	private int companyAuth;
	/**
	 * Next page to request; it starts at 1 and advances only after an accepted, valid response.
	 */
	private int page = 1;
	/**
	 * Incremented by each refresh; a request records the value when it is sent, so replies to
	 * requests sent before a later refresh are discarded.
	 */
	private int refreshGeneration = 0;

	/**
	 * 获取专线公司信息及评价
	 * 
	 * @param companyId
	 *            公司ID
	 * @param companyAuth
	 *            认证状态
	 * @param pageNo
	 *            页码，第1页更新公司信息，其它页追加评价
	 */
	private void requestCompanyInfo(long companyId, int companyAuth, final int pageNo) {
		final int generation = refreshGeneration;
		OrderApi.getSpecialLineCompany(context, companyId, companyAuth, pageNo,
				new ResponseCallback<SpecialLineCompanyRsp>(context, page == 1) {
					@Override
					protected void onSuccess(String s,
							SpecialLineCompanyRsp rsp) {
						// A reply is kept only if no refresh has happened since it was sent and
						// its page is not behind page; e.g. two loadMore calls both ask for page
						// 3, the first reply moves page to 4, and the second reply (3 < 4) is
						// ignored.
						super.onSuccess(s, rsp);
						// 过时页码的数据忽略
						if (generation == refreshGeneration && pageNo >= page) {
							// 成功回调
							if (isResultOK(rsp) && rsp.data != null
									&& rsp.data.company != null) {
								// Page 1 rebinds the whole header, while later pages only add
								// evaluations to the list.
								if (pageNo == 1) {
									bindCompanyInfo(rsp.data);
								} else {
									evaluateFragment
											.appendEvaluations(rsp.data.evaluationVoList);
								}
								// Incremented only here, so a failed or empty response leaves the
								// same page to be requested again.
								page++;
							}
						}
					}

				});
	}

	/**
	 * 
	 * @param context
	 * @param companyId
	 *            公司ID
	 * @param companyAuth
	 *            认证状态
	 */
	public static void start(Context context, long companyId, int companyAuth) {
		// Both extras are required, because onCreate finishes the activity on negative values.
		Intent it = new Intent(context, SpecialLineCompanyActivity.class);
		it.putExtra(EXTRA_COMPANY_ID, companyId);
		it.putExtra(EXTRA_COMPANY_AUTH, companyAuth);
		context.startActivity(it);
	}

	private void bindCompanyInfo(final SpecialLineCompanyRsp.SpecialLineCompanyInfoRsp info) {
		if (info.company != null) {
			ProgressedImageView iv_logo = (ProgressedImageView) findViewById(R.id.iv_logo);
			ImageLoader2.display(info.company.logo300x300, iv_logo,
					R.drawable.default_company);
			((TextView) findViewById(R.id.tv_company_name))
					.setText(info.company.name);
			((TextView) findViewById(R.id.tv_total_order)).setText(getString(
					R.string.order_count, info.company.orderCount));
			detailFragment.setIntroduce(info.company.desc);
		}
		// Auth status 1 hides the iv_auth view; other values leave it as the layout defines it.
		if (companyAuth == 1) {
			findViewById(R.id.iv_auth).setVisibility(View.GONE);
		}
		// Averages outside (0, 10] hide the stars and show the no-comment text; valid averages are
		// halved onto a five-star scale, e.g. 8 shows as 4.
		if (info.evaluationTotalStarAvg > 0 && info.evaluationTotalStarAvg <= 10) {
			try {
				((RatingBar) findViewById(R.id.ratingBar_company_evaluate))
						.setRating((float) (info.evaluationTotalStarAvg / 2));
				((TextView) findViewById(R.id.tv_rating))
						.setText("" + info.evaluationTotalStarAvg / 2);
			} catch (Exception e) {
			}
		} else {
			findViewById(R.id.ratingBar_company_evaluate)
					.setVisibility(View.GONE);
			findViewById(R.id.tv_rating).setVisibility(View.GONE);
			findViewById(R.id.tv_no_comment).setVisibility(View.VISIBLE);
		}
		// The evaluation tab title gains the total count, replacing the plain titles set in
		// onCreate.
		indicator.setTabItemTitles(new String[] { getString(R.string.comment)
				+ " " + info.evaluationTotals,
				getString(R.string.sepcial_line_introduce) });

		evaluateFragment.showEvaluationInfo(info);
	}

	public void refresh() {
		// Resetting page and bumping the generation makes any reply still in flight be ignored,
		// and then page 1 is fetched again.
		page = 1;
		refreshGeneration++;
		requestCompanyInfo(companyId, companyAuth, page);
	}

	public void loadMore() {
		// Requests the counter's current page; a second call before the reply arrives asks for the
		// same page and is discarded later by the page check.
		requestCompanyInfo(companyId, companyAuth, page);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_commmon_titlebar_back:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialine_company);
		TitleBarView titlebar = (TitleBarView) findViewById(R.id.common_titlebar);
		titlebar.setTitle(getString(R.string.sepcial_line_company_info));
		mainLayout = findViewById(R.id.layout_main);
		setClickListeners(new int[] { R.id.iv_commmon_titlebar_back });

		Intent it = getIntent();
		companyId = it.getLongExtra(EXTRA_COMPANY_ID, -1);
		companyAuth = it.getIntExtra(EXTRA_COMPANY_AUTH, -1);
		// Missing extras default to -1, so a launch without them finishes the activity.
		if (companyId < 0 || companyAuth < 0) {
			this.finish();
		}

		requestCompanyInfo(companyId, companyAuth, page);

		viewPager = (ViewPager) findViewById(R.id.activity_special_line_viewPager);
		pagerAdapter = new SpecialLinePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 标题滑动
		indicator = (ViewPagerIndicator) findViewById(R.id.activity_special_line_indicator);
		indicator.setDefaultUnselectColor(R.color.black_33);
		indicator.setVisibleTabCount(2);
		indicator.setViewPager(viewPager, 0);
		indicator.setTabItemTitles(new String[] {
				getString(R.string.comment),
				getString(R.string.sepcial_line_introduce) });

	}

	private class SpecialLinePagerAdapter extends FragmentPagerAdapter {

		public SpecialLinePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Two tabs: evaluations at position 0 and the introduction at 1, in the same order as
			// the indicator titles.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			if (0 == position) {
				return evaluateFragment;
			}
			return detailFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may restore an existing fragment from the FragmentManager
			// instead of calling getItem, so the fields are pointed at whichever fragment is
			// actually attached.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (0 == position) {
				evaluateFragment = (SpecialLineEvaluateFragment) f;
			} else {
				detailFragment = (SpecialLineDetailFragment) f;
			}
			return f;
		}

	}

}
