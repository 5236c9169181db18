/*
 * Shows a payment-success screen with a title, a message and an amount, then closes itself through
 * the host. onStart posts a runnable that calls the host's onFinish2 after 3000 ms. onDestroy
 * removes that runnable and calls onFinish2 itself, so the host can be told both by the timer and
 * on destruction. The host activity must implement BackHandledInterface and OnFinishListener,
 * which onCreate casts and stores.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.view.TitleBarView;

public class PaySuccessFragment extends BaseDialogFragment implements BackHandledFragment{
	private TitleBarView titleBar;
	private TextView successTextView,moneyTextView;
	private BackHandledInterface backHandler;
	private String title;
	private String successText;
	private String moneyText;
	private Handler handler;
	private OnFinishListener finishListener;
	
	/**
	 * The host implements this. The delayed runnable and onDestroy both call it.
	 */
	public static interface OnFinishListener{
		public void onFinish2();
	}
	
	public PaySuccessFragment() {
	}

	/**
	 * Any of the three strings may be null or empty. An empty title or message falls back to the
	 * default success string, while the money text is shown as given.
	 */
	public static PaySuccessFragment newInstance(String title,String successText,String moneyStr){
		PaySuccessFragment f = new PaySuccessFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("successText", successText);
		bundle.putString("moneyStr", moneyStr);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public boolean handleBackPressed() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both casts check instanceof first, so a host that lacks an interface fails during
		// onCreate with a named ClassCastException.
		if(getActivity() instanceof BackHandledInterface){
			backHandler = (BackHandledInterface) getActivity();
		}else {
		      throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		if(getActivity() instanceof OnFinishListener)
		{
			finishListener = (OnFinishListener)getActivity();
		}
		else
		{
			throw new ClassCastException("Hosting Activity must implement OnFinishListener");
		}
		backHandler.setBackHandledFragment(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		successText = bundle.getString("successText");
		moneyText = bundle.getString("moneyStr");
		ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.fragment_pay_success, null);
		successTextView = (TextView)contentView.findViewById(R.id.tv_pay_success);
		moneyTextView = (TextView)contentView.findViewById(R.id.tv_pay_money);
		// The message and the title below both use the same resource as their fallback when empty.
		successTextView.setText(TextUtils.isEmpty(successText)?this.getString(R.string.fragment_paySuccess_success):successText);
		moneyTextView.setText(moneyText);
		titleBar = (TitleBarView)contentView.findViewById(R.id.tbv_fragment_paySuccess_titlebar);
		// Hides the back icon in the title bar.
		titleBar.setBackVisiable(false);
		titleBar.setTitle(TextUtils.isEmpty(title)?this.getString(R.string.fragment_paySuccess_success):title);
		return contentView;
	}
	@Override
	public void onDestroy() {
		// The pending runnable is removed before the listener is told directly, so the timer does
		// not fire onFinish2 after destruction.
		handler.removeCallbacks(finishRunnable);
		if(finishListener != null)
		{
			finishListener.onFinish2();
		}
		super.onDestroy();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the screen is shown again, it becomes the host's back target again.
		if(!hidden && backHandler != null){
			backHandler.setBackHandledFragment(this);
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The no-argument Handler uses the looper of the thread calling onStart. The runnable
		// therefore runs on that thread 3000 ms, three seconds, after the screen starts.
		handler = new Handler();
		handler.postDelayed(finishRunnable, 3000);
	}

	/**
	 * Calls finishListener without a null check. onCreate has already set it or thrown.
	 */
	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finishListener.onFinish2();
		}
	};

}
