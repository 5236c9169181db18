/*
 * Receives the single-select result of a grid picker for AddCargo2Activity. It shows the picked
 * text and, when the text is not empty, reveals the delete button with the activity's fade-in
 * animation.
 */
package com.dradetor.burro_cargo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burroframework.view.GridPickerDialog;

/** 选中的货物标签事件处理接口(单选) */
final class CargoTextListener implements GridPickerDialog.OnSingleSelectListener {

	CargoTextListener(AddCargo2Activity activity, TextView textView, ImageView imageView) {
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
	public final void onSelected(String result) {
		textView.setText(result);
		// 显示删除按钮
		if (!TextUtils.isEmpty(result) && imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.startAnimation(activity.fadeInAnim);
		}
	}

}
