/*
 * Screen for adding, editing or viewing one special line between a start city and an end city.
 * start() passes the line and a mode (1 add, 2 edit, 3 view). onCreate fills the rows from the
 * line and decides which controls stay live. Row clicks open address and feature screens, whose
 * results come back through onActivityResult, or a list picker for trend and load type. In add
 * mode, Save builds an AddSpecialLineReq from the rows and posts it. The modified flag, set by
 * returning sub-screens and by modifySpecialLine, decides whether edit mode returns RESULT_OK on
 * exit.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.Urls;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.constants.TripOptions;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ListPickerWindow;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.Common.SpecialLine;
import com.dradetor.protobuf.LineRequest;
import com.external.yh.picker.OnPickListener;

import java.util.List;

public class SpecialLineActivity extends BaseActivity implements OnClickListener {

	private View startCityItem;
	private View endCityItem;
	private View trendItem;
	private View receiveGoodsTypeItem;
	private View serviceFeatureItem;
	private TextView saveButton;
	private TextView startCityView;
	private TextView endCityView;
	TextView trendView;
	TextView receiveGoodsTypeView;
	private TextView serviceFeatureView;
	private LinearLayout deleteButton;
	/**
	 * Created on first use and reused for both the trend list and the load type list.
	 */
	private ListPickerWindow picker;
	/**
	 * The four coordinates stay 0.0 until an address result arrives. A result without coordinates
	 * stores -1, which keeps that location out of the save request.
	 */
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;
	private String pickUpAddress;
	private String unloadAddress;
	/**
	 * Stays 0 unless a line is passed in. It is sent with the address, feature and delete
	 * requests.
	 */
	private long specialLineId;
	private ViewGroup rootLayout;
	/**
	 * 1 add, 2 edit, 3 view; read from the start_from extra, defaulting to 1.
	 */
	int mode;
	SpecialLine specialLine;
	/**
	 * Set when any row changes; in edit mode confirmExit turns it into RESULT_OK.
	 */
	boolean modified;
	/**
	 * Built once in onCreate through createSpecialLineCallback.
	 */
	ProtoResponseHandler modifyLineCallback;

	/**
	 * Decides how the screen closes for each mode; any mode other than 1 or 2 simply finishes.
	 */
	private void confirmExit() {
		if (mode == 1) { // 添加模式
			// All five rows must be empty, including the optional service features, for add mode
			// to close without asking.
			if (TextUtils.isEmpty(startCityView.getText())
					&& TextUtils.isEmpty(endCityView.getText())
					&& TextUtils.isEmpty(trendView.getText())
					&& TextUtils.isEmpty(receiveGoodsTypeView.getText())
					&& TextUtils.isEmpty(serviceFeatureView.getText())) {
				finish();
			} else {
				CommonDialog commonDialog = new CommonDialog(activity)
						.setContent(activity.getString(R.string.tip_hint),
								activity.getString(R.string.tip_data_not_saved),
								activity.getString(R.string.back),
								activity.getString(R.string.cancel));
				// The listener is attached before the dialog is shown, so the choice made in the
				// dialog is handled.
				commonDialog.listener = new SpecialLineFinishListener(
						this);
				commonDialog.dialog.show();
			}
		} else if (mode == 2) { // 编辑模式
			if (modified) {
				setResult(RESULT_OK);
			}
			// Without changes no result is set, so the caller receives the default cancelled
			// result.
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Opens the screen for a result with request code 362; startFrom becomes the mode.
	 */
	public static void start(Activity activity, SpecialLine specialLine,
			int startFrom) {
		Intent intent = new Intent(activity, SpecialLineActivity.class);
		// onCreate reads the line back as a Serializable extra.
		intent.putExtra("specialLine", specialLine);
		intent.putExtra("start_from", startFrom);
		activity.startActivityForResult(intent, 362);
	}

	/**
	 * Hides the keyboard first, then fills the shared picker with the title, items, current text
	 * and listener and shows it over rootLayout.
	 */
	private void showPicker(String title, String[] items, String current, OnPickListener listener) {
		DialerUtils.hideKeyboard(this);
		if (picker == null) {
			picker = new ListPickerWindow(this);
		}
		picker.setTitle(title);
		picker.setItems(items, current);
		picker.setListener(listener);
		picker.showAt(rootLayout);
	}

	// A picked trend or load type is saved on the server at once in edit mode; the screen then
	// returns RESULT_OK when it closes.
	void modifySpecialLine() {
		// confirmExit reads this flag in edit mode.
		modified = true;
	}

	/**
	 * Wraps the owner and its activity field in a SpecialLineModifyCallback.
	 */
	static ProtoResponseHandler createSpecialLineCallback(SpecialLineActivity owner) {
		return new SpecialLineModifyCallback(owner, owner.activity);
	}

	/**
	 * Applies results from the start address screen (320), the end address screen (321) and the
	 * feature screen (322). Non-OK results change nothing, but they still reach the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 320:
				String value = data.getStringExtra("city");
				startCityView.setText(value);
				pickUpAddress = data.getStringExtra("address");
				// -1 marks a missing coordinate, which the save step leaves out of the request.
				startLatitude = data.getDoubleExtra("latitude", -1);
				startLongitude = data.getDoubleExtra("longitude", -1);
				modified = true;
				break;
			case 321:
				value = data.getStringExtra("city");
				endCityView.setText(value);
				unloadAddress = data.getStringExtra("address");
				endLatitude = data.getDoubleExtra("latitude", -1);
				endLongitude = data.getDoubleExtra("longitude", -1);
				modified = true;
				break;
			case 322:
				// Features come back as one string; Save later splits it on spaces.
				value = data.getStringExtra("features");
				serviceFeatureView.setText(value);
				modified = true;
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Add and edit modes go through confirmExit so unsaved input or the modified result is
		// handled; other modes use the default back handling.
		if (mode == 1 || mode == 2) {
			confirmExit();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			confirmExit();
			break;
		case R.id.save:
			// 添加专线
			if (TextUtils.isEmpty(startCityView.getText())) {
				ToastUtil.showToast(activity, R.string.tip_please_add_start_city, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				return;
			} else if (TextUtils.isEmpty(endCityView.getText())) {
				ToastUtil.showToast(activity, R.string.tip_please_add_end_city, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				return;
			} else if (TextUtils.isEmpty(trendView.getText())) {
				ToastUtil.showToast(activity, R.string.tip_please_select_trend, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				return;
			} else if (TextUtils.isEmpty(receiveGoodsTypeView.getText())) {
				ToastUtil.showToast(activity, R.string.tip_please_select_receive_goods_type, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				return;
			}
			String startCity = startCityView.getText().toString();
			String endCity = endCityView.getText().toString();
			String trend = trendView.getText().toString();
			String receiveGoodsType = receiveGoodsTypeView.getText().toString();
			String features = serviceFeatureView.getText().toString();
			// The request is built only from the rows and the stored address fields, and
			// AddSpecialLineCallback handles the reply.
			AddSpecialLineCallback callback = new AddSpecialLineCallback(this, activity);
			LineRequest.AddSpecialLineReq.Builder addBuilder = LineRequest.AddSpecialLineReq.newBuilder();
			Common.Poi.Builder beginBuilder = Common.Poi.newBuilder();
			beginBuilder.setCity(startCity);
			// A point needs only its city; the detailed address is added when present.
			if (!TextUtils.isEmpty(pickUpAddress)) {
				beginBuilder.setAddress(pickUpAddress);
			}
			// For example, a start result of latitude 30.5 and longitude 114.3 adds a Loc to the
			// begin point. A result without coordinates stored -1, so the begin point carries only
			// city and address.
			if (startLatitude >= 0.0 && startLongitude >= 0.0) {
				Common.Loc.Builder beginLoc = Common.Loc.newBuilder();
				beginLoc.setLatitude(startLatitude);
				beginLoc.setLongitude(startLongitude);
				beginBuilder.setLoc(beginLoc.build());
			}
			addBuilder.setBegin(beginBuilder.build());
			Common.Poi.Builder endBuilder = Common.Poi.newBuilder();
			endBuilder.setCity(endCity);
			if (!TextUtils.isEmpty(unloadAddress)) {
				endBuilder.setAddress(unloadAddress);
			}
			if (endLatitude >= 0.0 && endLongitude >= 0.0) {
				Common.Loc.Builder endLoc = Common.Loc.newBuilder();
				endLoc.setLatitude(endLatitude);
				endLoc.setLongitude(endLongitude);
				endBuilder.setLoc(endLoc.build());
			}
			addBuilder.setEnd(endBuilder.build());
			addBuilder.setTrend(trend);
			addBuilder.setReceiveGoodsType(receiveGoodsType);
			if (!TextUtils.isEmpty(features)) {
				// 服务特色以空格分隔
				String[] featureArray = features.split(" ");
				// For non-empty text, split returns at least one element. For example, "A B" adds
				// two service features, A and B.
				if (featureArray != null && featureArray.length > 0) {
					for (int i = 0; i < featureArray.length; i++) {
						addBuilder.addServiceFeatures(featureArray[i]);
					}
				}
			}
			// Save is shown in add mode and hidden in modes 2 and 3.
			HttpHelper.postProtobuf(activity, Urls.getUrl(Urls.ADD_SPECIAL_LINE),
					addBuilder.build().toByteArray(), callback);
			break;
		case R.id.start_city_item:
			// The start row passes true where the end row passes false, plus whether the screen is
			// in add mode. The result returns under request code 320.
			ModifyAddressActivity.startForResult(this, specialLineId, startCityView.getText()
					.toString(), pickUpAddress, true, (mode == 1), 320);
			break;
		case R.id.end_city_item:
			ModifyAddressActivity.startForResult(this, specialLineId, endCityView.getText()
					.toString(), unloadAddress, false, (mode == 1), 321);
			break;
		case R.id.trend_item:
			// The current trend text is passed with the options, and SpecialLineStartPickListener
			// receives the choice.
			showPicker(getString(R.string.tip_select_trend),
					TripOptions.tripTypes, trendView.getText().toString(), new SpecialLineStartPickListener(this));
			break;
		case R.id.receive_goods_type_item:
			showPicker(getString(R.string.tip_select_receive_goods_type),
					TripOptions.loadTypes, receiveGoodsTypeView.getText().toString(), new SpecialLineEndPickListener(this));
			break;
		case R.id.service_feature_item:
			// The feature screen receives the line id, the current feature text and the mode.
			ServiceFeatureActivity.start(this, specialLineId, serviceFeatureView.getText()
					.toString(), mode);
			break;
		case R.id.del_item:
			// The delete row is hidden in modes 1 and 3. The request carries only the line id, and
			// RemoveSpecialLineCallback handles the reply.
			RemoveSpecialLineCallback removeCallback = new RemoveSpecialLineCallback(this, activity);
			LineRequest.RemoveSpecialLineReq.Builder removeBuilder = LineRequest.RemoveSpecialLineReq.newBuilder();
			removeBuilder.setSpecialLineId(specialLineId);
			HttpHelper.postProtobuf(activity, Urls.getUrl(Urls.REMOVE_SPECIAL_LINE),
					removeBuilder.build().toByteArray(), removeCallback);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds every row to this click listener, then narrows the controls by mode, and finally
	 * copies the passed line into the rows and fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_line);
		modifyLineCallback = createSpecialLineCallback(this);

		rootLayout = (ViewGroup)findViewById(R.id.root_layout);

		findViewById(R.id.btn_back).setOnClickListener(this);

		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		startCityItem = findViewById(R.id.start_city_item);
		startCityItem.setOnClickListener(this);
		startCityView = (TextView) findViewById(R.id.start_city);

		endCityItem = findViewById(R.id.end_city_item);
		endCityItem.setOnClickListener(this);
		endCityView = (TextView) findViewById(R.id.end_city);

		trendItem = findViewById(R.id.trend_item);
		trendItem.setOnClickListener(this);
		trendView = (TextView) findViewById(R.id.trend);

		receiveGoodsTypeItem = findViewById(R.id.receive_goods_type_item);
		receiveGoodsTypeItem.setOnClickListener(this);
		receiveGoodsTypeView = (TextView) findViewById(R.id.receive_goods_type);

		serviceFeatureItem = findViewById(R.id.service_feature_item);
		serviceFeatureItem.setOnClickListener(this);
		serviceFeatureView = (TextView) findViewById(R.id.service_feature);

		deleteButton = (LinearLayout) findViewById(R.id.del_item);
		deleteButton.setOnClickListener(this);

		// A missing extra defaults to add mode.
		mode = getIntent().getIntExtra("start_from", 1);
		if (mode == 1) { // 添加
			saveButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(R.string.add_special_line);
		} else if (mode == 2) { // 修改专线
			saveButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(R.string.edit_special_line);
		} else if (mode == 3) { // 查看专线
			saveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			// Dropping the row listeners makes view mode read-only; the back button keeps its
			// listener.
			startCityItem.setOnClickListener(null);
			endCityItem.setOnClickListener(null);
			trendItem.setOnClickListener(null);
			receiveGoodsTypeItem.setOnClickListener(null);
			serviceFeatureItem.setOnClickListener(null);
			findViewById(R.id.start_city_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.end_city_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.trend_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.receive_goods_type_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.service_feature_right_arrow).setVisibility(View.GONE);
		}

		// A null line leaves every row empty and specialLineId at 0.
		specialLine = (SpecialLine) getIntent().getSerializableExtra("specialLine");
		if (specialLine != null) {
			specialLineId = specialLine.getSpecialLineId();
			pickUpAddress = specialLine.getPickUpAddress();
			unloadAddress = specialLine.getUnloadAddress();
		}
		if (specialLine != null) {
			startCityView.setText(specialLine.getStartAddress());
			endCityView.setText(specialLine.getEndAddress());
			trendView.setText(specialLine.getTrend());
			receiveGoodsTypeView.setText(specialLine.getReceiveGoodsType());
			// Features are joined with single spaces, the separator Save splits on. For example,
			// the list [A, B] shows as "A B".
			StringBuffer buffer = new StringBuffer();
			List<String> serviceFeatures = specialLine.getServiceFeatureList();
			if (serviceFeatures != null && serviceFeatures.size() > 0) {
				for (int i = 0; i < serviceFeatures.size(); i++) {
					if (i > 0) {
						buffer.append(" ");
					}
					buffer.append(serviceFeatures.get(i));
				}
			}
			serviceFeatureView.setText(buffer.toString());
		}
	}
}
