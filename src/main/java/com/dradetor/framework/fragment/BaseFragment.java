/*
 * Base class for the app's fragments. It keeps the host activity as hostContext, reports page
 * start and end to the analytics SDK, and forwards events to the app's tracker. Each activity it
 * starts gets this class's simple name as an intent extra. The next screen reads that extra in
 * onCreate into startFrom, which isStartedFrom compares with a class's simple name.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.AppContext;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener {
	protected Context hostContext;
	/**
	 * Taken from the runtime class, so in a subclass it holds the subclass's name.
	 */
	protected final String simpleClassName = (this.getClass().getSimpleName());
	protected String startFrom;

	/**
	 * Every id must exist inside view; otherwise findViewById returns null and the call throws.
	 * All matched views report their clicks to this fragment's onClick.
	 */
	protected void setClickListeners(View view, int... childViewIds) {
		if (childViewIds != null && childViewIds.length > 0) {
			for (int i = 0; i < childViewIds.length; i++) {
				view.findViewById(childViewIds[i]).setOnClickListener(this);
			}
		}
	}

	protected void recordEvent(String eventId) {
		AppContext.getInstance().eventTracker.onEvent(eventId, null, null);
	}

	protected void recordEvent(String eventId, String action) {
		AppContext.getInstance().eventTracker.onEvent(eventId, action, null);
	}

	protected void recordEvent(String eventId, String action, String label) {
		AppContext.getInstance().eventTracker.onEvent(eventId, action, label);
	}

	public Context getHostContext() {
		return hostContext;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hostContext is null until onCreate runs, so subclass code that uses it must run
		// afterwards.
		hostContext = getActivity();

		if (hostContext instanceof BaseActivity) {
			Intent intent = getActivity().getIntent();
			startFrom = intent.getStringExtra("action_start_from");
			if (TextUtils.isEmpty(startFrom)) {
				startFrom = "";
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void startActivity(Intent intent) {
		intent.putExtra("action_start_from", this.getClass()
				.getSimpleName());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("action_start_from", this.getClass()
				.getSimpleName());
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * A missing or empty extra becomes "", which matches no class. A host that is not a
	 * BaseActivity leaves startFrom null, and this call then throws NullPointerException.
	 */
	protected boolean isStartedFrom(Class clazz) {
		return startFrom.equals(clazz.getSimpleName());
	}

	public void onBackPressed() {

	}

}
