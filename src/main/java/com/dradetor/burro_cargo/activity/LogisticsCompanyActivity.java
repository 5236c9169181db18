/*
 * Shows a logistics company's profile (name, logo, verified badge, contact count, business
 * details) and a list of special-line cards. The "start_from" extra picks one of two layouts.
 * START_WITH_UID is a read-only view of a company fetched by the "uid" extra, with a call button.
 * START_FROM_NEW fetches with uid 0 and shows edit, detail and add-line controls.
 * LogisticsCompanyService runs the fetch and reports through onEvent, which reads its
 * logisticsCompany field and rebuilds the views. The listener is added in onCreate and removed in
 * onDestroy, and child screens that return RESULT_OK trigger a refetch in START_FROM_NEW mode.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.LogisticsCompanyService;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.activity.BaseDialActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LogisticsCompanyActivity extends BaseDialActivity implements View.OnClickListener, EventListener {

	private ImageView companyIcon;
	private TextView companyName;
	private ImageView realCompanyIcon;
	private TextView contactTimes;
	private TextView businessDetail;
	private TextView authInvalidTip;
	private LogisticsCompanyService companyInfoLoader;
	private LinearLayout editLayout;
	private LinearLayout contactLayout;
	private LinearLayout specialLinesLayout;
	/**
	 * Launch mode: START_WITH_UID (2) or START_FROM_NEW (1). Any other value matches neither
	 * branch of refreshByStartFrom, so nothing is fetched and every row keeps its layout default.
	 */
	private int startFrom;
	private LinearLayout addSpecialLineLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_company);

		findViewById(R.id.btn_back).setOnClickListener(this);
		authInvalidTip = (TextView) findViewById(R.id.tip_auth_invalid);
		authInvalidTip.setOnClickListener(this);
		companyIcon = (ImageView) findViewById(R.id.company_icon);
		companyName = (TextView) findViewById(R.id.company);
		realCompanyIcon = (ImageView) findViewById(R.id.real_company);
		contactTimes = (TextView) findViewById(R.id.contact_times);

		editLayout = (LinearLayout) findViewById(R.id.edit);
		editLayout.setOnClickListener(this);

		contactLayout = (LinearLayout) findViewById(R.id.contact);
		contactLayout.setOnClickListener(this);

		businessDetail = (TextView) findViewById(R.id.business_detail);
		findViewById(R.id.to_detail).setOnClickListener(this);

		specialLinesLayout = (LinearLayout) findViewById(R.id.special_lines);

		addSpecialLineLayout = (LinearLayout) findViewById(R.id.add_special_line);
		addSpecialLineLayout.setOnClickListener(this);

		// The service is created and this listener registered before refreshByStartFrom starts the
		// first fetch, so the listener is in place before any result can be reported.
		companyInfoLoader = new LogisticsCompanyService(activity);
		companyInfoLoader.addListener(this);

		// With no "start_from" extra the screen falls back to the read-only uid mode.
		startFrom = getIntent().getIntExtra("start_from", LogisticsCompanyActivity.START_WITH_UID);
		refreshByStartFrom();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 360 is the CompanyProfileActivity launch below. After any of these three codes,
		// a RESULT_OK in START_FROM_NEW mode refetches the company so the edits show. A cancelled
		// result, or the uid mode, leaves the screen as it is.
		case 362:
		case 361:
		case 360:
			if (startFrom == START_FROM_NEW && resultCode == Activity.RESULT_OK) {
				refreshByStartFrom();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		companyInfoLoader.removeListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, so a caller that used startForNew (request 5003) sees OK
		// even when nothing changed.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.special_line_item:
			// Card taps only act in START_FROM_NEW mode; in uid mode the cards are clickable but
			// the tap is ignored. When the auth code is AUTH_FAIL_HANDLED (6), the in-review
			// dialog is shown instead of opening the line.
			if (startFrom == START_FROM_NEW) {
				if (companyInfoLoader.logisticsCompany != null
						&& companyInfoLoader.logisticsCompany.getCompanyAuth() == AUTH_FAIL_HANDLED) {
					showCompanyInfoAuthDialog();
					return;
				}
				// The tag is the Common.SpecialLine that onEvent attached to this card, so the
				// tapped line is passed on with mode 2.
				Common.SpecialLine tag = (Common.SpecialLine) v.getTag();
				SpecialLineActivity.start(this, tag, 2);
			}
			break;
		case R.id.add_special_line:
			if (companyInfoLoader == null || companyInfoLoader.logisticsCompany == null) {
				return;
			}
			// Auth codes: 4 asks to complete the profile, 1 or 5 shows the in-review dialog, 2
			// allows adding, and 3 or 6 shows the auth-failed dialog. Any other value does
			// nothing.
			int auth = companyInfoLoader.logisticsCompany.getCompanyAuth();
			switch (auth) {
			case NOT_COMPANYINFO:
				CommonDialog authFailDlg = new CommonDialog(activity).setContent(activity.getString(R.string.tip_hint),
						activity.getString(R.string.tip_company_info_incomplete), activity.getString(R.string.back),
						activity.getString(R.string.to_complete_info));
				authFailDlg.listener = new LogisticsProfileListener(this);
				authFailDlg.dialog.show();
				break;
			case AUTHING:
			case WATING_PROFILE:
				showCompanyInfoAuthDialog();
				break;
			case AUTH_OK:
				// With 3 lines already the toast is shown and nothing opens; with 2 lines
				// SpecialLineActivity opens with a null line and mode 1.
				if (companyInfoLoader.logisticsCompany.getSpecialLineCount() >= 3) {
					ToastUtil.showToast(activity, R.string.max_3_speical_lines, Toast.LENGTH_LONG);
					ToastUtil.toast.show();
					return;
				}
				SpecialLineActivity.start(this, null, 1);
				break;
			case AUTH_FAIL:
			case AUTH_FAIL_HANDLED:
				CommonDialog authFailedDlg = new CommonDialog(activity).setContent(activity.getString(R.string.tip_hint),
						activity.getString(R.string.tip_company_info_auth_fail), activity.getString(R.string.back),
						activity.getString(R.string.fill_in_info));
				authFailedDlg.listener = new LogisticsAuthListener(this);
				authFailedDlg.dialog.show();
				break;
			}
			break;
		case R.id.to_detail:
			BusinessDetailActivity.start(this, startFrom, businessDetail.getText().toString());
			break;
		case R.id.contact:
			if (companyInfoLoader.logisticsCompany == null) {
				return;
			}
			String mobile = companyInfoLoader.logisticsCompany.getPhone();
			long uid = companyInfoLoader.logisticsCompany.getUid();
			// The class name is both the ActivityStack key and an argument of the callback. The
			// callback is registered before dialing starts.
			String name = getClass().getName();

			ActivityStack.getInstance().add(this, name, new CallLineCompanyCallback(this, mobile, name, uid, mobile));
			DialerUtils.dialNumber(this, mobile);
			break;
		case R.id.edit:
		case R.id.tip_auth_invalid:
			// The edit row and the invalid-auth tip both open the profile with request 360, which
			// onActivityResult turns into a refetch.
			Intent intent = new Intent(activity, CompanyProfileActivity.class);
			startActivityForResult(intent, 360);
			break;

		default:
			break;
		}
	}

	/**
	 * Used for auth codes 1 and 5 on add, and for card taps while the code is 6.
	 */
	private void showCompanyInfoAuthDialog() {
		CommonDialog authingDlg = new CommonDialog(activity).setContent(activity.getString(R.string.tip_hint),
				activity.getString(R.string.tip_company_info_in_auth), activity.getString(R.string.back),
				activity.getString(R.string.contact_service));
		authingDlg.listener = new LogisticsLocationListener(this);
		authingDlg.dialog.show();
	}

	@Override
	public final void onEvent(final String action, int errorCode) {
		// A null action or any non-zero error code is ignored, so the views keep their previous
		// contents.
		if (action == null || errorCode != 0) {
			return;
		}
		Common.LogisticsCompany lc = null;
		// The action is matched by suffix against the info path. The assignment inside the
		// condition also requires logisticsCompany to be non-null before anything is touched.
		if (action.endsWith(ApiPaths.LOGISTICS_COMPANY_INFO) && (lc = companyInfoLoader.logisticsCompany) != null) {
			companyName.setText(lc.getCompanyName());
			if (lc.getCompanyAuth() == AUTH_OK) {
				realCompanyIcon.setVisibility(View.VISIBLE);
			} else {
				realCompanyIcon.setVisibility(View.GONE);
			}

			if (startFrom == START_FROM_NEW && lc.getCompanyAuth() == AUTH_FAIL_HANDLED) {
				authInvalidTip.setVisibility(View.VISIBLE);
			} else {
				authInvalidTip.setVisibility(View.GONE);
			}
			// Contact times is a string; exactly "0" hides the row, and any other value, including
			// an empty one, is formatted into contactTimes.
			if (!"0".equals(lc.getContactTimes())) {
				contactTimes.setText(getString(R.string.contactTimes, lc.getContactTimes()));
			} else {
				contactTimes.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(lc.getCompanyLogoSmall(), companyIcon,
					DisplayOptions.companyOptions(activity), ImageDisplayHelper.ProgressLoadingListener.wrap(companyIcon));
			businessDetail.setText(lc.getBusinessDetail());

			List<Common.SpecialLine> specialLineList = lc.getSpecialLineList();

			// Old cards are removed before rebuilding so a refetch does not duplicate them. An
			// empty or null list returns here with the container left empty.
			specialLinesLayout.removeAllViews();
			if (specialLineList == null || specialLineList.size() <= 0) {
				return;
			}
			int len = specialLineList.size();
			for (int i = 0; i < len; i++) {
				Common.SpecialLine line = specialLineList.get(i);
				View specialLineView = getLayoutInflater().inflate(R.layout.special_line_item, null);
				View itemView = specialLineView.findViewById(R.id.special_line_item);
				itemView.setTag(line);
				itemView.setOnClickListener(this);

				String start = line.getStartAddress();
				if (!TextUtils.isEmpty(start)) {
					// Only the second space-separated word is kept: "AA BB CC" shows "BB", while a
					// single word such as "AA" is shown whole.
					String[] split = start.split(" ");
					if (split != null && split.length >= 2) {
						start = split[1];
					}
				}
				((TextView) specialLineView.findViewById(R.id.start_city)).setText(start);

				String end = line.getEndAddress();
				if (!TextUtils.isEmpty(end)) {
					String[] split = end.split(" ");
					if (split != null && split.length >= 2) {
						end = split[1];
					}
				}
				((TextView) specialLineView.findViewById(R.id.end_city)).setText(end);

				((TextView) specialLineView.findViewById(R.id.pickup_address)).setText(line.getPickUpAddress());
				((TextView) specialLineView.findViewById(R.id.unload_address)).setText(line.getUnloadAddress());

				((TextView) specialLineView.findViewById(R.id.trend)).setText(line.getTrend());
				((TextView) specialLineView.findViewById(R.id.receive_goods_type)).setText(line.getReceiveGoodsType());

				LinearLayout fLayout = (LinearLayout) specialLineView.findViewById(R.id.service_features);

				// In START_FROM_NEW mode with auth code 6 every card gets the grey footer and no
				// trend icon. Otherwise the trend text is compared with the localized one-way and
				// two-way strings, and any other trend keeps the layout's default icon and
				// background.
				if (startFrom == START_FROM_NEW && companyInfoLoader.logisticsCompany.getCompanyAuth() == AUTH_FAIL_HANDLED) {
					fLayout.setBackgroundResource(R.drawable.item_bg_special_line_bottom_grey);
				} else if (getString(R.string.one_way).equals(line.getTrend())) {
					((ImageView) specialLineView.findViewById(R.id.trend_pic)).setImageResource(R.drawable.ic_line_one_way);
					fLayout.setBackgroundResource(R.drawable.item_bg_special_line_bottom_red);
				} else if (getString(R.string.two_way).equals(line.getTrend())) {
					((ImageView) specialLineView.findViewById(R.id.trend_pic)).setImageResource(R.drawable.ic_line_two_way);
					fLayout.setBackgroundResource(R.drawable.item_bg_special_line_bottom_blue);
				}

				List<String> serviceFeatureList = line.getServiceFeatureList();
				if (serviceFeatureList != null) {

					for (int j = 0; j < serviceFeatureList.size(); j++) {
						TextView fItem = (TextView) getLayoutInflater().inflate(R.layout.feature_item, null);
						fItem.setText(serviceFeatureList.get(j));
						fLayout.addView(fItem);

						// Features after the first get an 8dp left margin. The params are non-null
						// because addView has already given the item LinearLayout params.
						if (j > 0) {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fItem.getLayoutParams();
							layoutParams.leftMargin = DensityUtils.dip2px(activity, 8);
							fItem.setLayoutParams(layoutParams);
						}
					}
				}
				specialLinesLayout.addView(specialLineView);
				// Cards after the first are spaced 15dp apart. The same addView-then-adjust order
				// is needed here, since the card was inflated with a null root.
				if (i > 0) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) specialLineView.getLayoutParams();
					layoutParams.topMargin = DensityUtils.dip2px(activity, 15);
					specialLineView.setLayoutParams(layoutParams);
				}
			}
			specialLinesLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uid mode hides the edit, detail and add controls and shows contact, fetching the "uid" extra
	 * (0 if absent). START_FROM_NEW shows edit and detail and fetches with 0, leaving the add
	 * control as the layout sets it.
	 */
	private void refreshByStartFrom() {
		if (startFrom == START_WITH_UID) {
			editLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);

			findViewById(R.id.to_detail).setVisibility(View.GONE);
			addSpecialLineLayout.setVisibility(View.GONE);

			long uid = getIntent().getLongExtra("uid", 0);
			companyInfoLoader.fetchLogisticsCompany(uid);
		} else if (startFrom == START_FROM_NEW) {
			editLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);

			findViewById(R.id.to_detail).setVisibility(View.VISIBLE);

			companyInfoLoader.fetchLogisticsCompany(0);
		}
	}

	/**
	 * Start modes are compared with startFrom and auth codes with getCompanyAuth(). The two groups
	 * reuse the values 1 and 2, so they must not be compared across groups.
	 */
	private final static int START_WITH_UID = 2;
	private final static int START_FROM_NEW = 1;
	private final static int NOT_COMPANYINFO = 4;
	private final static int WATING_PROFILE = 5;
	private final static int AUTHING = 1;
	private final static int AUTH_OK = 2;
	private final static int AUTH_FAIL = 3;
	private final static int AUTH_FAIL_HANDLED = 6;

	/**
	 * Opens the read-only view of another company with a plain startActivity, so no result comes
	 * back.
	 */
	public static void startWithUid(Fragment f, long uid) {
		Intent i = new Intent(f.getActivity(), LogisticsCompanyActivity.class);
		i.putExtra("start_from", START_WITH_UID);
		i.putExtra("uid", uid);
		f.startActivity(i);
	}

	/**
	 * Opens the START_FROM_NEW layout for result 5003. onBackPressed and the back button both set
	 * RESULT_OK.
	 */
	public static void startForNew(Fragment f) {
		Intent i = new Intent(f.getActivity(), LogisticsCompanyActivity.class);
		i.putExtra("start_from", START_FROM_NEW);
		i.putExtra("uid", 0L);
		f.startActivityForResult(i, 5003);
	}
}
