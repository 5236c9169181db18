/*
 * Edits a short list of service-feature tags, shown as removable tag views, and hands the result
 * on as one space-separated string. The features list and the views in featureLayout are kept in
 * step, with featureCount counting the views; a new tag must be one to four characters, not a
 * duplicate, and is refused once three views exist. The start_from extra decides where the result
 * goes: 1 returns it to the caller as the "features" extra, 2 sends it to the server for the
 * special line given in the intent. onCreate rebuilds the list by splitting the incoming
 * "features" extra on spaces, the reverse of joinFeatures.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.CargoRequests;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.InputDialog;
import com.dradetor.burroframework.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceFeatureActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Number of tag views now in featureLayout; add_tag compares it with maxFeatures, so it must
	 * be reset whenever the views are rebuilt.
	 */
	int featureCount;
	int maxFeatures = 3;
	/**
	 * Tag texts in display order; joinFeatures builds the result from this list, not from the
	 * views.
	 */
	List<String> features = new ArrayList<>();

	LayoutInflater inflater;
	
	CellLayout featureLayout;

	/**
	 * With any value other than 1 or 2, the finish and back buttons do nothing and the system back
	 * key behaves as usual.
	 */
	private int startFrom;

	// Adds a typed feature if it is valid and not already present.
	static void addInputFeature(ServiceFeatureActivity featureActivity, String input) {
		// Accepted only with one to four characters: "abcd" passes, while "abcde", an empty string
		// or null show the invalid-feature toast.
		if (!TextUtils.isEmpty(input) && input.length() <= 4) {
			if (featureActivity.features.contains(input)) {
				ToastUtil.showToast(featureActivity.activity, R.string.feature_exist, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
			} else {
				// addFeatureView also raises featureCount, so list and counter grow together.
				featureActivity.addFeatureView(input);
				featureActivity.features.add(input);
			}
		} else {
			ToastUtil.showToast(featureActivity.activity, R.string.tip_please_input_valid_feature, Toast.LENGTH_SHORT);
			ToastUtil.toast.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			handleBack();
			break;
		case R.id.del:
			// Each delete button's tag is the text it was created with; List.remove drops only the
			// first equal entry.
			String feature = (String) v.getTag();
			features.remove(feature);
			// All views are cleared and recreated from the list instead of removing one, so
			// featureCount is zeroed first and counted back up by addFeatureView.
			featureLayout.removeAllViews();
			featureCount = 0;
			int l = features.size();
			for (int i = 0; i < l; i++) {
				addFeatureView(features.get(i));
			}

			break;
		case R.id.finish:
			if (startFrom == 1) {
				this.submitFeatures();
			} else if (startFrom == 2) {
				long specialLineId = getIntent().getLongExtra(
						"specialLineId", 0);
				// A specialLineId of 0, also the default when the extra is missing, sends nothing
				// and leaves the screen open.
				if (specialLineId != 0) {
					// Only the joined features carry data here; every other field is passed as
					// null or -1, and the callback receives the outcome.
					CargoRequests
							.modifySpecialLine(
									activity,
									specialLineId,
									null,
									null,
									-1,
									-1,
									null,
									null,
									-1,
									-1,
									null,
									null,
									joinFeatures(),
									true,
									new ModifySpecialLineCallback(
											this,
											activity));
				}
			}
			break;
		case R.id.add_tag:
			// Checked before the dialog opens; a typed tag is later added through addInputFeature
			// via the dialog's listener.
			if (featureCount == maxFeatures) {
				Toast.makeText(activity, R.string.max_3_features,
						Toast.LENGTH_SHORT).show();
				return;
			}
			InputDialog d = new InputDialog(activity);
			String title = activity
					.getString(R.string.tip_input_service_feature);
			String negative = activity.getString(R.string.cancel);
			String positive = activity.getString(R.string.queding);
			String defaultText = null;
			if (!TextUtils.isEmpty(title)) {
				d.titleView.setText(title);
			}
			if (!TextUtils.isEmpty(defaultText)) {
				d.editText.setHint(defaultText);
			}

			if (TextUtils.isEmpty(negative)) {
				d.negativeButton.setVisibility(View.GONE);
			} else {
				d.negativeButton.setText(negative);
			}

			if (TextUtils.isEmpty(positive)) {
				d.positiveButton.setVisibility(View.GONE);
			} else {
				d.positiveButton.setText(positive);
			}
			d.listener = new ServiceFeatureInputListener(this);
			d.dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Each tag view gets its own delete button, tagged with the tag text and routed back to
	 * onClick.
	 */
	private void addFeatureView(String input) {
		View view = inflater.inflate(
				R.layout.feature_tag_item, null);
		TextView featureView = (TextView) view
				.findViewById(R.id.feature);
		featureView.setText(input);
		View deleteView = view.findViewById(R.id.del);
		deleteView.setTag(input);
		deleteView.setOnClickListener(this);
		featureLayout.addView(view);
		featureCount++;
	}

	final void submitFeatures() {
		Intent data = new Intent();
		data.putExtra("features", this.joinFeatures());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Joins with single spaces: ["fast", "safe"] gives "fast safe"; an empty list gives an empty
	 * string, never null.
	 */
	private String joinFeatures() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < features.size(); i++) {
			if (i > 0) {
				buffer.append(" ");
			}
			buffer.append(features.get(i));
		}

		return buffer.toString();
	}

	private void handleBack() {
		if (startFrom == 1) {
			submitFeatures();
		} else if (startFrom == 2) {
			String oriFeatures = getIntent().getStringExtra("features");
			String newFeatures = joinFeatures();
			// A null original extra never equals the joined text, so it always counts as changed
			// and the unsaved-data dialog appears.
			boolean featuresUnchanged = newFeatures != null
					&& newFeatures.equals(oriFeatures);
			if (featuresUnchanged) {
				finish();
			} else {
				CommonDialog d = new CommonDialog(activity)
						.setContent(activity.getString(R.string.tip_hint),
						activity.getString(R.string.tip_data_not_saved),
						activity.getString(R.string.back),
						activity.getString(R.string.cancel));
				d.listener = new FinishOnConfirmListener(this);
				d.dialog.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (startFrom == 1 || startFrom == 2) {
			handleBack();
		} else {
			super.onBackPressed();
		}
	}

	public static void start(Activity activity, long specialLineId,
			String oriFeatures, int startFrom) {
		Intent start = new Intent(activity, ServiceFeatureActivity.class);
		start.putExtra("start_from", startFrom);
		start.putExtra("specialLineId", specialLineId);
		start.putExtra("features", oriFeatures);
		// The caller sees 322 as the request code in its onActivityResult.
		activity.startActivityForResult(start,
				322);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_feature);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);

		findViewById(R.id.add_tag).setOnClickListener(this);
		featureLayout = (CellLayout) findViewById(R.id.features);

		// A missing extra is treated as 1, so the result goes back to the caller.
		startFrom = getIntent().getIntExtra("start_from",
				1);
		String oriFeature = getIntent().getStringExtra("features");

		if (!TextUtils.isEmpty(oriFeature)) {
			String[] featureItems = oriFeature.split(" ");
			if (featureItems != null && featureItems.length > 0) {
				for (int i = 0; i < featureItems.length; i++) {
					features.add(featureItems[i]);
					addFeatureView(featureItems[i]);
				}
			}
		}
	}
}
