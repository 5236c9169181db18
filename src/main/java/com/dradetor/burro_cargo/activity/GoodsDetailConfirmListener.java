/*
 * Dialog handler for GoodsDetailActivity in which the positive button asks the presenter to delete
 * the current order and the negative button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ToastUtil;

final class GoodsDetailConfirmListener implements CommonDialog.ButtonClickListener {

	GoodsDetailConfirmListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	private final GoodsDetailActivity activity;

	@Override
	public void onPositiveClick() {
		// If the presenter or its loaded order detail is missing, no delete is sent and a
		// parse-error toast is shown instead.
		if (activity.presenter != null && activity.presenter.orderDetail != null) {
			String orderId = activity.presenter.orderDetail.getOrderId();
			activity.presenter.deleteGoods(orderId);
		} else {
			ToastUtil.showToast(activity.activity, R.string.parse_error,
					0);
			ToastUtil.toast.show();
		}
	}

	@Override
	public void onNegativeClick() {
	}

}
