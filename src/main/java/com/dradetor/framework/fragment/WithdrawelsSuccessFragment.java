/*
 * Shows the details of a completed withdrawal from the bean passed to newInstance: card number,
 * holder name, fee, order number, amount, info and progress. Each way out of this screen, whether
 * the title bar back icon, a system back press, or a missing bean, runs the same listener. That
 * listener sets RESULT_OK and finishes the host activity, so the user never steps back to earlier
 * fragments.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.WithDrawleSuccessBean;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.view.TitleBarView;

/**
 * 提现成功后展示的fragment
 */
public class WithdrawelsSuccessFragment extends BaseFragment implements BackHandledFragment{

	private WithDrawleSuccessBean successBean;
	private TitleBarView titleBar;

	private BackHandledInterface backHandler;

	public static WithdrawelsSuccessFragment newInstance(WithDrawleSuccessBean bean) {
		WithdrawelsSuccessFragment fragment = new WithdrawelsSuccessFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The host activity must implement BackHandledInterface or a ClassCastException is thrown.
	 * This fragment then becomes the receiver of back presses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandler = (BackHandledInterface) getActivity();
			this.backHandler.setBackHandledFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		successBean = (WithDrawleSuccessBean) getArguments().getSerializable("bean");
		// Without a bean there is nothing to show, so the activity is finished right away and no
		// view is created.
		if(successBean == null) {//异常访问
			backClickListener.onClick(null);
			return null;
		}
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_withdrawels_success, null);

		((TextView) v.findViewById(R.id.fragment_withdrawels_success_cardNumber)).setText(successBean.bankId);//银行卡卡号
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_name)).setText(successBean.bankHoldName);//银行卡持有者
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_fee)).setText(String.format("%.2f", successBean.fee.doubleValue()));//手续费
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_orderNumber)).setText(successBean.sn);//交易订单号
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_cash)).setText(String.format("%.2f", successBean.cashAmount.doubleValue()));//提现金额
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_info)).setText(successBean.info);
		((TextView) v.findViewById(R.id.fragment_withdrawels_success_progress)).setText(successBean.progress);//进度

		titleBar = (TitleBarView) v.findViewById(R.id.tbv_fragment_withdrawels_balance_success_titlebar);
		titleBar.showBackIconOnly();
		titleBar.setTitle(getString(R.string.fragment_withdrawelsBalance_success_title));
		titleBar.setOnBackClickListener(backClickListener);
		return v;
	}

	/**
	 * Returning true tells the host the back press is consumed, since the listener has already
	 * finished the activity.
	 */
	@Override
	public boolean handleBackPressed() {
		backClickListener.onClick(null);
		return true;
	}

	/**
	 * Shared by the title bar, back presses and the missing-bean path. It ignores its View
	 * argument, which is why null is passed.
	 */
	private View.OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, reclaims back-press handling from any fragment that took it while this
		// one was hidden.
		if(!hidden && backHandler != null) {
			backHandler.setBackHandledFragment(this);
		}
		super.onHiddenChanged(hidden);
	}
}
