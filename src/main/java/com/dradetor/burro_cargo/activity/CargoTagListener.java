/*
 * Receives the multi-select result of a grid picker for AddCargo2Activity. It joins the chosen
 * labels with spaces into the tag view, keeps the raw selection on the view, and fades in the
 * delete button when anything was chosen.
 */
package com.dradetor.burro_cargo.activity;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burroframework.view.GridPickerDialog;

/** 选中的货物标签事件处理接口(多选) */
final class CargoTagListener implements GridPickerDialog.OnMultiSelectListener {

	CargoTagListener(AddCargo2Activity activity, TextView textView, ImageView imageView) {
		this.activity = activity;
		this.textView = textView;
		this.imageView = imageView;
	}

	private final AddCargo2Activity activity;
	/** 货物标签 */
	private final TextView textView;
	/** 删除标签的按钮 */
	private final ImageView imageView;

	@Override
	public final void onSelected(SparseArray<String> result) {
		String categories = "";
		// Labels come in SparseArray key order, for example values "A","B" give "A B " before
		// trimming.
		for (int i = 0; i < result.size(); i++) {
			categories = categories + result.valueAt(i) + " ";
		}
		// An empty selection leaves "" with no trailing space, so nothing is trimmed.
		if (categories.endsWith(" ")) {
			categories = categories.substring(0, categories.length() - 1);// 去掉末尾空格
		}
		// The key-to-label map is stored as the view's tag next to the joined text.
		textView.setTag(result);
		textView.setText(categories);
		// 显示删除按钮
		if (!TextUtils.isEmpty(categories) && imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.startAnimation(activity.fadeInAnim);
		}
	}

}
