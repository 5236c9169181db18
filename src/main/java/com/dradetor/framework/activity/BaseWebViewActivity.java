/*
 * Loads the URL in the intent data into a WebView with JavaScript, DOM storage, databases, app
 * cache and an app-specific user agent. The optional title bar shows each page's title. A loading
 * dialog covers every page load, and after each load the page's share script is invoked. tel:
 * links open the dialer, other links load in the same view, and http or https downloads go to an
 * external viewer. Back, from the title button or the key, walks the web history before finishing,
 * and finish always reports RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradetor.framework.R;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BaseWebViewActivity";
    protected static final String EXTRA_SHOW_TITLE_BAR = "BaseWebViewActivity_show_title_bar";

    /**
     * The three launchers build the same intent and differ only in what starts it. Uri.parse does
     * not validate the string, so a bad URL only fails when the page loads.
     */
    public static void open(Context context, String url, boolean showTitleBar) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        context.startActivity(intent);
    }

    public static void open(Fragment fragment, String url, boolean showTitleBar) {
        Intent intent = new Intent(fragment.getActivity(), BaseWebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        fragment.startActivity(intent);
    }

    public static void openForResult(Fragment fragment, String url, boolean showTitleBar, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BaseWebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        fragment.startActivityForResult(intent, requestCode);
    }

    protected WebView webView;
    protected TitleBarView titleBar;

    /**
     * Each back press pops one page of web history; the activity closes only at the first page.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK, so openForResult callers cannot tell how the page was
        // left.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Only reachable when the title bar is shown, since that is when this listener is
        // attached.
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            goBackOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar1);
        // The title bar shows unless a caller passes false.
        boolean showTitleBar = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true);
        if (!showTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setOnBackClickListener(this);
            // Starts blank and is filled by onReceivedTitle.
            titleBar.setTitle("");
        }
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // The agent is "Android/acme-driver-" followed by the app's version name.
        webSettings.setUserAgentString("Android/acme-driver-" + AppUtils.getVersionName());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The cache lives under the app's private files directory in web_cache.
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "/web_cache");
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG, "url:" + url);
                hideLoading();
                // Runs the page's getShareString and passes the result to app.onShare. If the page
                // defines neither, the script error stays inside the page.
                view.loadUrl("javascript:app.onShare(getShareString())");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pairs with hideLoading in onPageFinished. showLoading reuses one dialog, so
                // repeated starts do not stack dialogs.
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true after loading the URL itself, so every navigation stays in
                // this WebView. A failure to open the dialer is only printed.
                if (url != null && url.startsWith("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    /**
                     * 载入网页
                     */
                    view.loadUrl(url);
                }

                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.debug("newProgress:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs even when the title bar is hidden; the text is then simply not visible.
                titleBar.setTitle(title);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Only http and https downloads are handed to an external viewer. Other schemes
                // are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Logger.debug("WebviewActivity", "url: " + getIntent().getDataString());
        /**
         * 载入网页
         */
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history is consumed here. Without history it falls through to the normal back
        // handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
