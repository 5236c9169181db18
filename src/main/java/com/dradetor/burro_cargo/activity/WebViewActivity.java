/*
 * Hosts the web page given as the intent's data URI in a WebView, with an optional title bar and a
 * hidden share button. The page calls back through the JavaScript object named app. Those calls
 * arrive on the WebView's own thread and are posted through webViewHandler to run on the UI
 * thread. onShare keeps the page's share query string in shareData, and the share button later
 * parses it into a ShareContent for ShareEntryActivity. Every close goes through finish, which
 * sets RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burro_cargo.analytics.events.MainEvents;
import com.dradetor.burro_cargo.fragment.HomeFragment;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.share.ShareContent;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.burroframework.share.ShareFormatter;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.StringUtils;

import java.util.Map;

public class WebViewActivity extends BaseActivity implements OnClickListener {

	WebView webView;
	TextView title;
	WebViewHandler webViewHandler;
	TextView shareButton;

	/**
	 * Query text from the page's last onShare call, read when the share button is tapped.
	 */
	String shareData;

	/**
	 * Steps back through the page history first and leaves the screen only when there is no
	 * history.
	 */
	final void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setData(Uri.parse(url));
		intent.putExtra("show_title_bar", true);
		context.startActivity(intent);
	}
	
	public static void start(Context context, String url, boolean showTitleBar) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setData(Uri.parse(url));
		intent.putExtra("show_title_bar", showTitleBar);
		context.startActivity(intent);
	}

	public static void startFromFragment(Fragment fragment, String url) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", true);
        fragment.startActivity(intent);
    }
	
	/**
	 * Hides the title bar and uses request code 5002. Because finish sets RESULT_OK, the fragment
	 * receives OK whenever the screen closes.
	 */
	public static void startForResult(Fragment fragment, String url) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("show_title_bar", false);
        fragment.startActivityForResult(intent, 5002);
    }
	
	@Override
	public void finish() {
	    // Set here so that whatever path calls finish reports RESULT_OK.
	    setResult(RESULT_OK);
	    super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBackOrFinish();
			break;

		case R.id.btn_share:
		    // Each missing key becomes an empty string. For example, "title=T&webUrl=U" gives
		    // title T and share URL U, with empty subject, description and image.
		    Map<String, String> params = StringUtils.parseQueryParams(shareData);
			String subject = params.containsKey("content")? params.get("content") : "";
			String shareTitle = params.containsKey("title")? params.get("title") : "";
			String descrip = params.containsKey("description")? params.get("description") : "";
			String shareUrl = params.containsKey("webUrl")? params.get("webUrl") : "";
			String thumbUrl = params.containsKey("thumbUrl")? params.get("thumbUrl") : "";
			// webUrl is the page that was opened, which differs from shareUrl, the link the page
			// asked to share.
			String webUrl = getIntent().getDataString();
			Intent i = new Intent(this, ShareEntryActivity.class);
			ShareContent shareContent = new ShareContent();
			shareContent.webUrl = webUrl;
			shareContent.subject = subject;
			shareContent.title = shareTitle;
			shareContent.description = descrip;
			shareContent.shareUrl = shareUrl;
			shareContent.imageUrl = thumbUrl;
			i.putExtra("key_share_bundle", shareContent);
			startActivity(i);
			// Zero transitions make the share screen appear without animation.
			overridePendingTransition(0, 0);
			// The banner share event is reported only when this screen was started from
			// HomeFragment.
			if (isStartedFrom(HomeFragment.class)) {
				reportEvent(MainEvents.BannerDetailEvents.shareButtonClick, null, ShareFormatter.buildJson(getIntent().getDataString(), shareUrl));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the UI thread, so runnables posted from the JavaScript callbacks run there.
		webViewHandler = new WebViewHandler();
		setContentView(R.layout.activity_webview);
		
		// Cookies are cleared on every open, so each page starts without earlier cookies.
		CookieSyncManager.createInstance(this).startSync();
        CookieManager.getInstance().removeAllCookie();

		findViewById(R.id.btn_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		
		shareButton = (TextView) findViewById(R.id.btn_share);
		shareButton.setVisibility(View.GONE);
		shareButton.setOnClickListener(this);

		// The extra defaults to true, so callers that omit it keep the title bar.
		if (!getIntent().getBooleanExtra("show_title_bar", true)) {
			findViewById(R.id.top_bar).setVisibility(View.GONE);
		}

		webView = (WebView) findViewById(R.id.webview);
		// Page scripts reach AppJavascriptInterface as window.app.
		webView.addJavascriptInterface(new AppJavascriptInterface(), "app");

		WebSettings webSettings = webView.getSettings();
		webSettings.setUserAgentString("Android/loji-owner-2.6.0");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The app cache lives under the app's private files directory.
		String appCachePath = getFilesDir().getAbsolutePath() + "/web_cache";
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAppCacheEnabled(true);

		// Page loading, titles and downloads are handled by separate helper classes bound to this
		// activity.
		webView.setWebViewClient(new WebViewPageClient(this));
		webView.setWebChromeClient(new WebChromeTitleClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));

		BurroLog.debug("WebviewActivity", "url: " + getIntent().getDataString());

		webView.loadUrl(getIntent().getDataString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history while there is any; otherwise the default key handling runs.
		if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each method that touches the screen posts a runnable instead of acting directly, because it
	 * is called off the UI thread.
	 */
	class AppJavascriptInterface {

		/**
		 * Lets code that holds this interface reach the enclosing activity.
		 */
		final WebViewActivity outer = WebViewActivity.this;

		@JavascriptInterface
		public void back() {
			webViewHandler.post(new RefreshRunnable(this));
		}

		@JavascriptInterface
		public void closeWebPage() {
			webViewHandler.post(new FinishActivityRunnable(this));
		}

		@JavascriptInterface
		public boolean isLogin() {
			// Answers directly on the bridge thread, so the page gets the login state as a return
			// value.
			return UserSession.isLoggedIn(activity);
		}

		/**
		 * 分享接口
		 */
		@JavascriptInterface
		public void onShare(String data) {
			// Stored before the post, so a later share tap parses the latest data.
			shareData = data;
			
			Map<String, String> params = StringUtils.parseQueryParams(shareData);
			// A missing shareFlag is passed on as an empty string.
			String shareFlag = params.containsKey("shareFlag")? params.get("shareFlag") : "";

			webViewHandler.post(new SetVisibilityRunnable(this, shareFlag));
		}

		@JavascriptInterface
		public void startActivity(String javaAcivityName) {
			// The page supplies a class name, and StartActivityByNameRunnable launches it on the
			// UI thread.
			webViewHandler.post(new StartActivityByNameRunnable(this, javaAcivityName));
			
		}

	}

	/**
	 * Adds nothing to Handler; the shown code uses it only to post runnables.
	 */
	final class WebViewHandler extends Handler {
		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
		}
	}
}
