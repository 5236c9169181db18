/*
 * Full-screen dialog for confirming the carrier of an order. newInstance stores the Order in the
 * arguments, and onViewCreated reads it back to show the lowest-price tip and prefill the loading
 * and unloading contacts. OK sends the four edited fields with order.id and order.orderId through
 * OrderApi.confirmCarrier. On an OK result it shows any message, dismisses itself and posts
 * "on_confirm_broker" on the default EventBus.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.OkClickListener;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;

import de.greenrobot.event.EventBus;

/**
 * 确认承运人界面
 */
public class ConfirmCarrierFragment extends BaseDialogFragment {

    /**
     * Argument key under which the whole Order is stored, despite its name.
     */
    private static final String KEY_ORDER = "price";
    private DeletableEditText loadingNameEdit, loadingPhoneEdit;
    private DeletableEditText unloadingNameEdit, unloadingPhoneEdit;
    private Order order;

	/**
	 * Use this factory, because onViewCreated reads the Order from the arguments and dereferences
	 * it at once.
	 */
	public static ConfirmCarrierFragment newInstance(Order order){
		ConfirmCarrierFragment fragment =new ConfirmCarrierFragment();
		Bundle bundle =new Bundle();
		bundle.putSerializable(KEY_ORDER,order);
		fragment.setArguments(bundle);
		return fragment;
	}
    
    @Override
    protected void applyTheme() {
        // Normal style with the app's custom theme rather than a framed dialog look.
        setStyle(STYLE_NORMAL, R.style.MyCustomTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_carrier, container, false);
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		loadingNameEdit = (DeletableEditText) view.findViewById(R.id.et_loading_name);
		loadingPhoneEdit = (DeletableEditText) view
				.findViewById(R.id.et_loading_phone);
		unloadingNameEdit = (DeletableEditText) view
				.findViewById(R.id.et_unloading_name);
		unloadingPhoneEdit = (DeletableEditText) view
				.findViewById(R.id.et_unloading_phone);

		TextView tv_price_tip = (TextView) view.findViewById(R.id.tv_price_tip);
		// Precondition: the arguments must hold an Order under KEY_ORDER, because minRobPrice is
		// read right away.
		order = (Order) getArguments().getSerializable(KEY_ORDER);
		// A null or empty minRobPrice becomes "0", so the tip always shows a number. This writes
		// into the Order instance taken from the arguments.
		if(TextUtils.isEmpty(order.minRobPrice)) {
			order.minRobPrice="0";
		}
		// Built as HTML so the price can be coloured differently from the two grey text parts
		// around it.
		tv_price_tip.setText(Html
				.fromHtml("<font color='#333333'>"
						+ attachedActivity.getString(R.string.current_lowest_price_is)
						+ "</font><font color='#f75b47'>" + order.minRobPrice + "</font><font color='#333333'>" + attachedActivity.getString(R.string.and_sign_him_to_be_loading_people)
						+ "</font>"));


		TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.common_titlebar);
		titleBarView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel rather than dismiss, so the dialog's cancel callbacks also run.
				getDialog().cancel();
			}
		});
		titleBarView.setOnOKClickListener(new OkClickListener() {
			@Override
			public void onClick(View v) {
				// The values are sent as typed, including empty strings; nothing is checked before
				// the request.
				String loadingName = loadingNameEdit.getText();
				String loadingPhone = loadingPhoneEdit.getText();
				String unloadingName = unloadingNameEdit.getText();
				String unloadingPhone = unloadingPhoneEdit.getText();

				// 发送承运人添加请求
				OrderApi
						.confirmCarrier(
								attachedActivity,
								loadingName,
								loadingPhone,
								unloadingName,
								unloadingPhone,
								order.id,
								order.orderId,
								new ResponseCallback<CommonResult>(attachedActivity,
										true) {
									@Override
									protected void onSuccess(String tag,
                                                          CommonResult result) {
										// Only an OK result closes the dialog, so on failure the
										// user can edit and press OK again.
										if (isResultOK(result)) {
											if (!TextUtils
													.isEmpty(result.message)) {
												Toast.makeText(
														getActivity(),
														result.message,
														Toast.LENGTH_SHORT)
														.show();
											}
											// Subscribers to the "on_confirm_broker" string are
											// told after the dialog has been dismissed.
											dismiss();
											// 发送确认承运人消息
											EventBus.getDefault().post(
													"on_confirm_broker");
										}
									}
								});

			}
		});

		// Prefills the fields from the order's start and end contacts. These can be edited before
		// OK reads them.
		if (order != null) {
			loadingNameEdit.setText(order.startContactName);
			loadingPhoneEdit.setText(order.startContactPhone);
			unloadingNameEdit.setText(order.endContactName);
			unloadingPhoneEdit.setText(order.endContactPhone);
		}
	}
}
