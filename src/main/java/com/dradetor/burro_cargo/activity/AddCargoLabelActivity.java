/*
 * Lets the user tick cargo labels from two resource string arrays, type a remark and pick a photo,
 * and hands all of it back as a CargoLabelEvent posted on EventBus when the screen is left. The
 * chosen labels live in one comma-separated string, cargoLabel; the chip listeners append to it
 * and remove from it, and processPicturePath reads it to preselect chips. A picked photo is
 * uploaded through ImageUploadPresenter, and its callback onResult stores the image name from the
 * server. State comes from the saved bundle or from the launch extras under the same keys.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.event.CargoLabelEvent;
import com.dradetor.burro_cargo.presenter.ImageUploadPresenter;
import com.dradetor.framework.bean.ImageUploadRsp;
import com.dradetor.framework.listener.ResultCallback;
import com.dradetor.framework.picture.PictureUtils;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

public class AddCargoLabelActivity extends SelectPictureActivity implements ResultCallback {
	/**
	 * These keys are shared by the launch extras and the saved instance state, so restoreState
	 * reads both sources the same way.
	 */
	public static String cargoLabelKey = "AddCargoLabelActivity_cargo_label";
	public static String cargoRemarkKey = "AddCargoLabelActivity_cargo_remark";
	public static String cargoImgKey = "AddCargoLabelActivity_cargo_img";
	public static String cargoImgNameKey = "AddCargoLabelActivity_cargo_img_name";
	/**
	 * Local path of the chosen photo; imgName holds the name returned by a successful upload.
	 */
	private String imgPath;
	private String imgName;
	/**
	 * Comma-separated label text with a trailing comma, e.g. "A,B,"; null or empty when nothing is
	 * chosen.
	 */
	private String cargoLabel;
	private String remark;
	private EditText remarkEditText;
	private CellLayout cellLayout;
	private MultiSelectListener multiSelectListener;
	private SingleSelectListener singleSelectListener;
	/**
	 * Its length marks where the single-select chips begin among cellLayout's children.
	 */
	private String[] multiSelectLabels;
	private ImageUploadPresenter imageUploadPresenter;

	/**
	 * Keys absent from the bundle come back as null. The remark caret is moved to the end of the
	 * restored text.
	 */
	private void restoreState(Bundle bundle) {
		cargoLabel = bundle.getString(cargoLabelKey);
		processPicturePath(cargoLabel);
		remark = bundle.getString(cargoRemarkKey);
		if (!TextUtils.isEmpty(remark)) {
			remarkEditText.setText(remark);
			remarkEditText.setSelection(remark.length());
		}
		imgPath = bundle.getString(cargoImgKey);
		imgName = bundle.getString(cargoImgNameKey);
	}

	/**
	 * Null values are allowed and are read back as null by restoreState.
	 */
	public static void start(Fragment fragment, String cargoLabel, String remark, String imgPath, String imgName, int reqCode) {
		Intent intent = new Intent(fragment.getActivity(), AddCargoLabelActivity.class);
		intent.putExtra(cargoLabelKey, cargoLabel);
		intent.putExtra(cargoRemarkKey, remark);
		intent.putExtra(cargoImgKey, imgPath);
		intent.putExtra(cargoImgNameKey, imgName);
		fragment.getActivity().startActivityForResult(intent, reqCode);
	}

	/**
	 * Rebuilds every chip: it clears the layout, then adds the multi-select chips first and the
	 * single-select chips after them, an order SingleSelectListener relies on for its index range.
	 * A chip starts selected when its text appears anywhere inside cargoLabel.
	 */
	private void processPicturePath(String cargoLabel) {
		cellLayout.removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(context);
		multiSelectLabels = getResources().getStringArray(R.array.cargo_label_multi_select);
		for (int i = 0; i < multiSelectLabels.length; i++) {
			TextView textView = (TextView) inflater.inflate(R.layout.item_cargo_label, null);
			textView.setText(multiSelectLabels[i]);
			if (!TextUtils.isEmpty(cargoLabel) && cargoLabel.contains(multiSelectLabels[i])) {
				textView.setSelected(true);
			}
			textView.setOnClickListener(multiSelectListener);
			cellLayout.addView(textView);
		}
		String[] singleSelectLabels = getResources().getStringArray(R.array.cargo_label_single_select);
		for (int i = 0; i < singleSelectLabels.length; i++) {
			TextView textView = (TextView) inflater.inflate(R.layout.item_cargo_label, null);
			textView.setText(singleSelectLabels[i]);
			if (!TextUtils.isEmpty(cargoLabel) && cargoLabel.contains(singleSelectLabels[i])) {
				textView.setSelected(true);
			}
			textView.setOnClickListener(singleSelectListener);
			cellLayout.addView(textView);
		}

	}

	/**
	 * The path is kept before uploading so the upload result can be matched with the local file.
	 */
	@Override
	protected void onPictureSelected(String path) {
		if (path != null) {
			Logger.debug("path=" + path);
			imgPath = path;
			imageUploadPresenter.upload(path);
		}
	}

	/**
	 * A null interface code means the request failed and shows a network error toast. Only upload
	 * responses ending in the upload endpoint name with event 0 and a payload update imgName,
	 * falling back to "" when the payload's data is null.
	 */
	@Override
	public void onResult(String interfaceDefineCode, int event, Object... params) {
		if (interfaceDefineCode == null) {
			ToastHelper.makeText(context, R.string.network_fail, Toast.LENGTH_LONG).show();
		} else if (interfaceDefineCode.endsWith(ApiConstants.UPLOAD_IMAGE)) {
			if (event == 0) {
				if (params[0] != null) {
					ImageUploadRsp.Data data = (ImageUploadRsp.Data) params[0];
					imgName = data != null ? data.imgName : "";
					int dimen = DensityUtils.dip2px(context, 60.0F);
					if (PictureUtils.decodeBitmap(imgPath, dimen, dimen) != null) {
					}
				}
			}
		}
	}

	/**
	 * Every way out of the screen comes here. It packs the current fields into the event, reads
	 * the remark live from the EditText, posts it, then finishes without calling super.
	 */
	@Override
	public void onBackPressed() {
		CargoLabelEvent cargoLabelEvent = new CargoLabelEvent();
		cargoLabelEvent.imgPath = imgPath;
		cargoLabelEvent.cargoLabel = cargoLabel;
		cargoLabelEvent.remark = remarkEditText.getText().toString();
		cargoLabelEvent.imgName = imgName;
		EventBus.getDefault().post(cargoLabelEvent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_save:
			case R.id.iv_commmon_titlebar_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * cellLayout, remarkEditText and both listeners must be assigned before restoreState, because
	 * processPicturePath and the remark restore use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cargo_remark);
		final TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setTitle(R.string.remark);
		titleBarView.setOnBackClickListener(this);
		setClickListeners(new int[]{R.id.btn_save});
		cellLayout = (CellLayout) findViewById(R.id.cell_layout);
		remarkEditText = (EditText) findViewById(R.id.tv_remark);
		multiSelectListener = new MultiSelectListener();
		singleSelectListener = new SingleSelectListener();
		imageUploadPresenter = new ImageUploadPresenter(this);
		// Registered here and unregistered in onDestroy so upload results stop arriving after the
		// screen is gone.
		imageUploadPresenter.registerCallback((ResultCallback) this);
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			restoreState(getIntent().getExtras());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageUploadPresenter != null) {
			imageUploadPresenter.unregisterCallback(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only non-empty values are written. The remark is refreshed from the EditText first,
		// because typing does not update the field.
		super.onSaveInstanceState(outState);
		if (!TextUtils.isEmpty(cargoLabel)) {
			outState.putString(cargoLabelKey, cargoLabel);
		}
		remark = remarkEditText.getText().toString();
		if (!TextUtils.isEmpty(remark)) {
			outState.putString(cargoRemarkKey, remark);
		}
		if (!TextUtils.isEmpty(imgPath)) {
			outState.putString(cargoImgKey, imgPath);
		}
		if (!TextUtils.isEmpty(imgName)) {
			outState.putString(cargoImgNameKey, imgName);
		}
	}

	/**
	 * Handles the single-select chips, of which at most one stays selected. Example with three
	 * multi-select chips, cargoLabel "A,X," and chip X at index 4: tapping chip Y at index 5 gives
	 * "A,X,Y,", then the loop deselects index 3 and drops X at index 4, leaving "A,Y,".
	 */
	class SingleSelectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			if (!v.isSelected()) {
				if (TextUtils.isEmpty(cargoLabel)) {
					cargoLabel = "";
				} else if (!cargoLabel.endsWith(",")) {
					cargoLabel += ",";
				}
				cargoLabel += textView.getText().toString() + ",";
				v.setSelected(true);
				int selectedIndex = cellLayout.indexOfChild(textView);
				int count = cellLayout.getChildCount();
				// Single-select labels follow the multi-select ones; deselect all others
				for (int i = multiSelectLabels.length; i < count; i++) {
					if (i == selectedIndex) {
						continue;
					}
					View itemView = cellLayout.getChildAt(i);
					itemView.setSelected(false);
					TextView tv = (TextView) itemView;
					// split drops the trailing empty piece, and each kept piece is re-added with a
					// comma, so the rebuilt string keeps the trailing-comma form.
					String[] array = cargoLabel.split(",");
					cargoLabel = "";
					if (array != null) {
						for (int index = 0; index < array.length; index++) {
							if (!array[index].equals(tv.getText().toString())) {
								cargoLabel += array[index] + ",";
							}
						}
					}
				}
			} else {
				// Deselecting removes every piece equal to this chip's text and keeps the rest in
				// order.
				String[] array = cargoLabel.split(",");
				if (array != null) {
					cargoLabel = "";
					for (int index = 0; index < array.length; index++) {
						if (!array[index].equals(textView.getText().toString())) {
							cargoLabel += array[index] + ",";
						}
					}
				}
				v.setSelected(false);
			}
		}
	}

	/**
	 * Toggles each multi-select chip on its own, without touching the other chips. Example: from
	 * "A," tapping B gives "A,B,", and tapping A again gives "B,".
	 */
	class MultiSelectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			if (!v.isSelected()) {
				if (TextUtils.isEmpty(cargoLabel)) {
					cargoLabel = "";
				} else if (!cargoLabel.endsWith(",")) {
					cargoLabel += ",";
				}
				cargoLabel += textView.getText() + ",";
				v.setSelected(true);
			} else {
				String[] array = cargoLabel.split(",");
				if (array != null) {
					cargoLabel = "";
					for (int i = 0; i < array.length; i++) {
						if (!array[i].equals(textView.getText().toString())) {
							cargoLabel += array[i] + ",";
						}
					}
				}
				v.setSelected(false);
			}
		}

	}
}
