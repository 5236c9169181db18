/*
 * A base activity that tags every intent it launches with its own simple class name under
 * "action_start_from". The launched activity reads this tag in onCreate, and isStartedFrom tests
 * it. The class also owns a lazily created loading dialog and reports page start/end and
 * resume/pause to MobclickAgent. On destroy it cancels the HttpHelper requests keyed by this
 * activity.
 */
package com.dradetor.burroframework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	public final String className = this.getClass().getSimpleName();

	protected LoadingDialog progressDialog;

	public static void reportEvent(String event, String label, String type) {
		BurroApplication2.getInstance().reporter.onAction(event, label,
				type);
	}

	protected static void reportSimpleEvent(String event) {
		BurroApplication2.getInstance().reporter.onAction(event, null,
				null);
	}

	protected String startFrom;

	public Context activity;

	protected final boolean isStartedFrom(Class<?> clazz) {
		// onCreate replaces a missing tag with "", so this never compares against null after
		// onCreate; before onCreate it throws NullPointerException.
		return startFrom.equals(clazz.getSimpleName());
	}

	/** 显示等待提示框 */
	public final void showProgress() {
		if (progressDialog == null) {
			// The dialog is built from the activity field set in onCreate and is reused across
			// calls.
			progressDialog = new LoadingDialog(activity, getString(R.string.hold_on));
		}
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 隐藏提示框 */
	public final void hideProgress() {
		if (progressDialog != null) {
			try {
				// hide keeps the dialog object, so a later showProgress shows the same one again.
				progressDialog.hide();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		// The dialog is hidden before the activity finishes.
		hideProgress();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		startFrom = getIntent().getStringExtra("action_start_from");
		if(TextUtils.isEmpty(startFrom)){
			startFrom = "";
		}
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled before super.onDestroy, keyed by this activity.
		HttpHelper.cancelRequests(activity);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		// The tag is written on every launch, overwriting any value already on the intent.
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("action_start_from", this.getClass().getSimpleName());
		super.startActivityForResult(intent, requestCode);
	}
}
