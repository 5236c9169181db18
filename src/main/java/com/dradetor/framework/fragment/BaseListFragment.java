/*
 * A ListFragment base that records which screen launched its host and stamps every activity it
 * starts with its own simple class name under "action_start_from", so that the started screen can
 * test its caller with isStartedFrom. onCreate reads that extra from the host's intent. onResume
 * and onPause report page start and end to MobclickAgent. The trackEvent overloads forward to the
 * app-wide event tracker, passing null for any part left out.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseListFragment extends ListFragment implements View.OnClickListener
{
	protected final String simpleName = this.getClass().getSimpleName();

	protected Context activity;

	public void init()
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	protected void setClickListeners(View rootView, int... ids)
	{
		if (ids != null && ids.length > 0)
		{
			for (int i = 0; i < ids.length; ++i)
			{
				// findViewById returns null for an id that is not inside rootView, and this line
				// then throws NullPointerException.
				rootView.findViewById(ids[i]).setOnClickListener(this);
			}
		}

	}

	// analytics

	protected void trackEvent(String category, String action)
	{
		AppContext.getInstance().eventTracker.onEvent(category, action, null);
	}

	protected void trackEvent(String category, String action, String label)
	{
		AppContext.getInstance().eventTracker.onEvent(category, action, label);
	}

	/**
	 * 判断启动本页的是哪个页面
	 */
	protected boolean isStartedFrom(Class c)
	{
		// startFrom is set only when the host is a BaseActivity, so on any other host it stays
		// null and this call throws. With no extra present it is "", which matches no named class.
		return this.startFrom.equals(c.getSimpleName());
	}

	public Context getHostContext(){
		return activity;
	}

	protected String startFrom;

	protected void trackEvent(String event){
		AppContext.getInstance().eventTracker.onEvent(event, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		if (this.activity instanceof BaseActivity){
			startFrom = getActivity().getIntent().getStringExtra("action_start_from");
			if (TextUtils.isEmpty(startFrom)){
				startFrom = "";
			}
		}
	}

	@Override
	public void startActivity(Intent intent){
		// Replaces any existing "action_start_from" value, so the started screen sees the concrete
		// subclass name, not BaseListFragment.
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Uses the fully qualified name, unlike the simple name in the start-from extra. onPause
		// passes the same key, so the start and end events pair up.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onDetach(){
		super.onDetach();
	}
}
