/*
 * Base class for full-screen dialog fragments. It shows the dialog without a title, reports page
 * start and end to the analytics SDK on resume and pause, and tags every activity it starts with
 * its own class name. On creation it reads that tag from the host's intent into startFrom, which
 * isStartedFrom compares with a class's simple name.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.AppContext;
import com.umeng.analytics.MobclickAgent;

public class BaseDialogFragment extends DialogFragment {

	/**
	 * Set in onAttach and cleared in onDetach, so it is null outside the attached period.
	 */
	protected Context attachedActivity;

	protected String startFrom;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.attachedActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// applyTheme runs before super.onCreate so the style is in place before the dialog is
		// built; subclasses can override it to pick another theme.
		applyTheme();
		super.onCreate(savedInstanceState);
		
		
		// startFrom stays null when the host is not a BaseActivity, so isStartedFrom may only be
		// called with such a host.
		if (attachedActivity instanceof BaseActivity) {
			Intent intent = getActivity().getIntent();
			startFrom = intent.getStringExtra("action_start_from");
			if(TextUtils.isEmpty(startFrom)){
				startFrom = "";
			}
		}
		
	}
	
	protected void applyTheme(){
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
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
	
	protected boolean isStartedFrom(Class clazz) {
		return startFrom.equals(clazz.getSimpleName());
	}

	/**
	 * The no-title feature must be requested before the dialog's content is set, which is why it
	 * is done here, before any view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// set 'Window feature' for dialog fragment
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDetach() {
		this.attachedActivity = null;
		super.onDetach();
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
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivity(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivityForResult(intent, requestCode);
	}

}
