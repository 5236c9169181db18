/*
 * Shows the account balance and sends the user on to withdrawal or recharge, passing each step to
 * the host activity or to the withdraw screen. The host must implement four callback interfaces,
 * which onCreate casts and stores. onCreateView rebuilds its state from the arguments bundle each
 * time it runs, then acts at once. When type is 102 it takes the recharge path, asking the host to
 * set a pay password or to start recharge. Any other type takes the withdrawal path, asking the
 * host to bind a card or starting the withdraw activity. The two buttons make the same checks
 * again, and a finished withdrawal closes the host activity.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.WithDrawelBalanceActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.OnNeedBindCardListener;
import com.dradetor.framework.listener.OnNeedGotoRechargeListener;
import com.dradetor.framework.listener.OnNeedSetPayPasswordFragmentListener;
import com.dradetor.framework.view.TitleBarView;

/**
 * 提现
 * 
 */
public class MyBalanceFragment extends BaseFragment implements OnClickListener, BackHandledFragment {
	/**
	 * Request code given to the withdraw activity. onActivityResult matches only this code before
	 * it closes the host.
	 */
	public static final int REQUEST_CODE_WITHDRAW = 111;

	/**
	 * Bundle keys that newInstance writes and onCreateView reads back. Both sides must use the
	 * same constants.
	 */
	private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword";
	private static final String KEY_DEFAULT_CARD = "extra_default_card";
	private static final String KEY_BALANCE = "extra_balance";
	private static final String KEY_TYPE = "type";
	/**
	 * Callbacks cast from the host in onCreate. They are non-null once onCreate returns, because
	 * it throws otherwise.
	 */
	private OnNeedSetPayPasswordFragmentListener setPasswordListener;
	private OnNeedGotoRechargeListener rechargeListener;
	private OnNeedBindCardListener bindCardListener;

	private TextView balanceView;
	private TitleBarView titleBar;

	/**
	 * A null card means none is bound, which sends withdrawal to the bind-card callback instead of
	 * the withdraw screen.
	 */
	private BankCardInfo defaultCard;

	private BackHandledInterface backHandler;

	private boolean hasPayPassword;

	private double balance;

	private boolean paying = false;
	private int type = 0;

	/**
	 * Stores all four values in the arguments bundle so they survive re-creation of the fragment.
	 * The card is stored with putSerializable.
	 */
	public static MyBalanceFragment newInstance(boolean hasPayPassword, double balance, BankCardInfo defaultCard,
			int type) {
		MyBalanceFragment fragment = new MyBalanceFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_HAS_PAY_PASSWORD, hasPayPassword);
		bundle.putSerializable(KEY_DEFAULT_CARD, defaultCard);
		bundle.putDouble(KEY_BALANCE, balance);
		bundle.putInt(KEY_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Hands off to the host. The password is null when the user already had a pay password before
	 * this screen.
	 */
	private void goToRecharge(String password, BankCardInfo card) {
		rechargeListener.onNeedGotoRecharge(password, card);
	}

	public void setDefaultCard(BankCardInfo card) {
		defaultCard = card;
	}

	/**
	 * The host calls this after the user sets a pay password. Later recharge clicks then go
	 * straight to recharge, and this call forwards to recharge with the stored default card.
	 */
	public void onPayPasswordSet(String password, BankCardInfo card) {
		hasPayPassword = true;
		paying = true;
		goToRecharge(password, defaultCard);
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so the host finishes with RESULT_OK whatever result
		// code the withdraw screen returned.
		if (requestCode == REQUEST_CODE_WITHDRAW) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Withdraw button. With no card the host is asked to bind one; otherwise the withdraw
		// screen starts for a result with the password flag, the card and the balance.
		if (v.getId() == R.id.btn_fragment_myAccount_withdrawals) {
			if (defaultCard == null) {
				bindCardListener.onNeedBindCard();
			} else {
				WithDrawelBalanceActivity.startForResult(getActivity(), REQUEST_CODE_WITHDRAW, hasPayPassword, defaultCard, balance);
			}
		} else if (v.getId() == R.id.btn_fragment_myAccount_recharge) {
			// 充值
			if (!hasPayPassword) {
				// With no pay password the host is asked to set one. Recharge then resumes through
				// onPayPasswordSet.
				setPasswordListener.onNeedSetPayPassword();
			} else {
				goToRecharge(null,defaultCard);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each cast checks instanceof first, so a host that lacks an interface fails at creation
		// with a ClassCastException naming it, not later on a click.
		if (getActivity() instanceof BackHandledInterface) {
			backHandler = (BackHandledInterface) getActivity();
		} else {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		// Makes this fragment the host's current back-press target.
		backHandler.setBackHandledFragment(this);
		if(getActivity() instanceof OnNeedSetPayPasswordFragmentListener)
		{
			setPasswordListener = (OnNeedSetPayPasswordFragmentListener)getActivity();
		}
		else
		{
			throw new ClassCastException("Hosting Activity must implement OnNeedSetPayPasswordFragmentListener");
		}
		if(getActivity() instanceof OnNeedGotoRechargeListener)
		{
			rechargeListener = (OnNeedGotoRechargeListener)getActivity();
		}
		else
		{
			throw new ClassCastException("Hosting Activity must implement OnNeedGotoRechargeListener");
		}
		if(getActivity() instanceof OnNeedBindCardListener)
		{
			bindCardListener = (OnNeedBindCardListener)getActivity();
		}
		else
		{
			throw new ClassCastException("Hosting Activity must implement mOnNeedBindCardListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read each time the view is created. Values changed through setDefaultCard
		// or onPayPasswordSet are then replaced by the original bundle.
		hasPayPassword = getArguments().getBoolean(KEY_HAS_PAY_PASSWORD);
		defaultCard = (BankCardInfo) getArguments().getSerializable(KEY_DEFAULT_CARD);
		balance = getArguments().getDouble(KEY_BALANCE);
		type = getArguments().getInt(KEY_TYPE,0);
		ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.fragment_my_balance, null);
		balanceView = (TextView)contentView.findViewById(R.id.tv_fragment_myAccount_balance);
		String bba = String.valueOf(balance);
		if (bba.endsWith(".0")) {
			int index = bba.lastIndexOf(".0");
			bba.substring(0,index-1);
		}
		balanceView.setText(bba);
		titleBar = (TitleBarView)contentView.findViewById(R.id.include_fragment_myAccount_titlebar);
		titleBar.showBackIconOnly();
		titleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backHandler.goBack();
			}

		});
		titleBar.setTitle(getString(R.string.fragment_myAccount_withdrawCash_title));


		// Runs on every view creation. With type 102 and a password set, recharge starts at once;
		// type 0, the default, goes to the withdrawal checks.
		if(type == 102)
		{
			if (!hasPayPassword) {
				setPasswordListener.onNeedSetPayPassword();
			} else {
				goToRecharge(null, defaultCard);
			}
		}
		else
		{
			if (defaultCard == null) {
				bindCardListener.onNeedBindCard();
			} else {
				WithDrawelBalanceActivity.startForResult(getActivity(), REQUEST_CODE_WITHDRAW, hasPayPassword, defaultCard, balance);
			}
		}
		return contentView;
	}

	@Override
	public void onResume() {
		// The handler is set in onCreate. Registering again here makes this fragment the back
		// target again after another fragment has taken it.
		if (backHandler != null) {
			backHandler.setBackHandledFragment(this);
		}
		super.onResume();
	}
}
