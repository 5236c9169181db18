/*
 * Hosts the tab bar fragment and, on creation, starts analytics and update checks, the location
 * service, the push SDK, the upgrade check and a stats reporter. Push launches carry a
 * "message_type" extra, and handleIntentMessage maps it to a tab and sometimes a child screen,
 * both in onCreate and onNewIntent. Back on a tab other than 0 returns to tab 0. On tab 0 the
 * first back press shows a toast, sets exitPending and posts a delayed message to exitHandler, and
 * a further press while exitPending is set finishes the activity.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.fragment.TabsFragment;
import com.dradetor.burro_cargo.util.LocationServiceLauncher;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.UpgradeManager;
import com.dradetor.burroframework.stats.EventConstants;
import com.dradetor.burroframework.stats.PushConstants;
import com.dradetor.burroframework.stats.StatsManager;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.view.ToastUtil;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

	TabsFragment tabsFragment;
	int selectedTab;

	/**
	 * CLEAR_TOP closes any activities above an existing MainActivity in the task. The tabId and
	 * fragmentArgs extras are read in onNewIntent when the intent is delivered there.
	 */
	public static void startWithTab(Context ctx, int tabId, int fragmentArgs) {
		Intent i = new Intent(ctx, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tabId", tabId);
		i.putExtra("fragmentArgs", fragmentArgs);
		ctx.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * Umeng
		 */
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		LocationServiceLauncher.startLocationService(this);

		/**
		 * Getui
		 */
		BurroLog.debug("GetuiSdk", "initializing sdk...");
		PushManager.getInstance().initialize(this.getApplicationContext());

		setContentView(R.layout.activity_main);

		tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);

		// Tab 0 is selected first so that handleIntentMessage, which runs next, can switch to the
		// tab a push message asks for.
		tabsFragment.selectTab(0);

		UpgradeManager.start(this, ApiPaths.buildUrl(ApiPaths.UPGRADE_CHECK));

		handleIntentMessage();

		reportEvent(EventConstants.EVENT_START, null, "{ \"time\":\"" + System.currentTimeMillis() + "\"\n\"app\":\"owner\"}");
		// The "app_active" preference is set before the report, so EVENT_START_FIRST_TIME is sent
		// only while that preference is still false.
		if (!PrefsHelper.getInstance(activity).getBoolean("app_active", false)) {
			PrefsHelper.getInstance(activity).setBoolean("app_active", true);
			reportEvent(EventConstants.EVENT_START_FIRST_TIME, null, "{ \"time\":\"" + System.currentTimeMillis() + "\"\n\"app\":\"owner\"}");
		}
		StatsManager.getInstance().start(60);
	}

	private void handleIntentMessage() {
		// A missing "message_type" (-1) means a normal launch: nothing is reported and the current
		// tab stays.
		int msgType = getIntent().getIntExtra("message_type", -1);
		if (msgType == -1) {
			return;
		}
		String orderId = getIntent().getStringExtra("order_id");
		int orderStatus = getIntent().getIntExtra("order_status", -1);
		reportEvent(PushConstants.CATEGORY_PUSH, "receive", "{ \"msgType\":\"" + msgType + "\"\n\"orderId\":\"" + orderId + "\"}");

		// Mapping: 9 or 11 posts a sticky "auth_state_change" event, which later subscribers also
		// receive, then opens AuthActivity on tab 3. 4, 6, 7 and 8 go to tab 2, and 17 opens
		// MyFollowActivity with is_my_follow false on tab 3. Any other type falls back to tab 0.
		selectedTab = 0;
		Intent intent = null;
		if (msgType == 9 || msgType == 11) {
			EventBus.getDefault().postSticky("auth_state_change");
			intent = new Intent(this, AuthActivity.class);
			selectedTab = 3;
		} else if (msgType == 7) {
			selectedTab = 2;
		} else if (msgType == 6) {
			selectedTab = 2;
		} else if (msgType == 8) {
			selectedTab = 2;
		} else if (msgType == 4) {
			selectedTab = 2;
		} else if (msgType == 17) {
			selectedTab = 3;
			intent = new Intent(this, MyFollowActivity.class).putExtra("is_my_follow", false);
		}
		tabsFragment.selectTab(selectedTab);
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return the new intent, so handleIntentMessage and the tab
		// extras below read it instead of the launch intent.
		setIntent(intent);

		handleIntentMessage();

		int tabId = getIntent().getIntExtra("tabId", -1);
		int fragmentArgs = getIntent().getIntExtra("fragmentArgs", -1);

		// Applied after handleIntentMessage, so an explicit tabId from startWithTab overrides the
		// tab chosen for a push message.
		if (tabId != -1) {
			tabsFragment.selectTabWithStatus(tabId, fragmentArgs);
		}
	}

	public final void hideTabs() {
		// commitAllowingStateLoss lets these show and hide calls run after the state is saved
		// without throwing, at the cost of the change being lost if the state is restored.
		getSupportFragmentManager().beginTransaction().hide(tabsFragment).commitAllowingStateLoss();
	}

	public final void showTabs() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(tabsFragment).commitAllowingStateLoss();
	}
	

	public final void selectTab(int tab) {
		tabsFragment.selectTab(tab);
	}

	boolean exitPending = false;

	Handler exitHandler = new MainHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any tab but 0 consumes the back key and only switches to tab 0.
			if (!(tabsFragment.getCurrentTab() == 0)) {
				selectTab(0);
				return true;
			}

			if (exitPending) {
				// 关闭应用
				finish();
				if (ToastUtil.toast != null) {
					ToastUtil.toast.cancel();
				}
				return false;
			} else {
				exitPending = true;
				Context appContext = getApplicationContext();
				String text = appContext.getString(R.string.again_exit);
				new ToastUtil();
				View toastView = LayoutInflater.from(appContext).inflate(com.dradetor.burro_cargo.R.layout.toast_view, null);
				((TextView) toastView.findViewById(com.dradetor.burro_cargo.R.id.toast_text)).setText(text);
				// ToastUtil.toast is a shared static, so the previous toast is cancelled before
				// the field is replaced and the old one cannot stay on screen.
				if (ToastUtil.toast != null) {
					ToastUtil.toast.cancel();
				}
				ToastUtil.toast = new Toast(appContext);
				ToastUtil.toast.setDuration(Toast.LENGTH_LONG);
				ToastUtil.toast.setView(toastView);
				ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
				ToastUtil.toast.show();
				// Posts what=0 to exitHandler after 3000 ms. The key stays consumed, so the
				// activity is not closed on this press.
				exitHandler.sendEmptyMessageDelayed(0, 3000);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The upgrade manager is released before super.onDestroy runs.
		UpgradeManager.release();
		super.onDestroy();
	}
}
