/*
 * Hosts a points web page in a WebView and turns certain link navigations into app actions. These
 * actions are reading share data from a link, login, opening a new instance of the same screen,
 * and closing one or more screens with a refresh of the one left in front. Every instance is
 * pushed on a static stack when its web view is set up, so one instance can finish all but the
 * root or flag the others to reload; onResume acts on those flags. A static listener receives page
 * callbacks, and each instance installs its own listener at setup and again in onResume, so the
 * instance in front answers them. The start URL comes from the "url" extra, or, when that is empty
 * and the user is logged in, from a server request made before setup.
 */
package com.dradetor.burro_cargo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppContext;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.DuiBaBean;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.utils.Logger;

import java.util.Stack;

/**
 * 积分页面
 */
public class CreditActivity extends BaseActivity {

    protected WebView webView;
    protected TextView titleView;
    protected ImageView backButton;
    protected TextView shareButton;

    /**
     * Page loaded at setup; compared against each intercepted link, and replaced by a URL handed
     * back from a child screen.
     */
    protected String url;
    /**
     * Share details filled from a share link and passed to the listener when the share button is
     * tapped.
     */
    protected String shareTitle;
    protected String shareContent;
    protected String shareImage;
    protected String shareUrl;
    /**
     * Both colors are only forwarded in the extras of child screens opened from this one.
     */
    protected String titleColor;
    protected String navColor;
    protected Long extraId;

    /**
     * Set on the root instance when a link closes everything above it, so onResume loads url
     * again. needReload is set on other instances by markOthersForReload and makes onResume reload
     * the current page instead.
     */
    protected Boolean needLoadUrl = false;
    protected Boolean needReload = false;

    /**
     * Shared by all instances in push order, index 0 being the oldest; created lazily in
     * setupWebView, removed from by closeActivity and popped by finishAllButRoot.
     */
    private static Stack<CreditActivity> activityStack;

    /**
     * Built once from the first web view's default agent plus a fixed suffix, then reused, so the
     * suffix is not appended again for each new instance.
     */
    private static String userAgent;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 200 dp gives
     * 300.5, which becomes 300.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    public static final String VERSION = "1.0.7";

    /**
     * 回调接口
     */
    public interface WebActionListener {
        /**
         * The second argument is the page URL to return to; the own listener sends it to the
         * server as redirect.
         */
        public void login2(WebView webView, String url);

        public void share(WebView webView, String title, String content, String image, String url);

        public void copyText(WebView webView, String text);

        public void localRefresh2(WebView webView, String value);
    }

    /**
     * webView 回调
     */
    public static CreditActivity.WebActionListener actionListener;

    /**
     * This instance's listener, kept so onResume can put it back into the static field after
     * another instance replaced it.
     */
    private CreditActivity.WebActionListener ownListener;

    /**
     * 关闭页面
     */
    public void closeActivity(Activity activity) {
        // Removes from the stack before finishing so the stack holds only open instances; a null
        // activity, or a call before any setup created the stack, does nothing.
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            activity.finish();
        }

    }

    /**
     * 设置标题
     */
    protected void setTitleText(WebView view, String title) {
        this.titleView.setText(title);
    }

    /**
     * 设置share信息
     */
    protected void setShareInfo(String title, String content, String image, String shareUrl) {
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = shareUrl;
        this.shareImage = image;
    }

    /**
     * Request code for child screens; a child closing through a back-refresh link returns this
     * same value as its result code, which onActivityResult checks.
     */
    private int requestCode = 100;

    protected void finishWithResult() {
        Intent data = new Intent();
        // Result code 99 does not match the 100 checked in onActivityResult, so the caller just
        // resumes without loading a new URL.
        this.setResult(99, data);
        this.closeActivity(this);
    }


    /**
     * webView 的url 处理
     */
    protected boolean handleUrlLoading(WebView view, String link) {
        // Returns true when this method dealt with the link, which stops the WebView from
        // navigating on its own; links that are not tel:, http: or https: and differ from url
        // return false and get default handling.
        boolean handled = false;
        Uri uri = Uri.parse(link);
        // The start page itself is loaded into this same view.
        if (this.url.equals(link)) {
            view.loadUrl(link);
            handled = true;
        } else if (link.startsWith("tel:")) {
            Intent dialIntent = new Intent("android.intent.action.DIAL", uri);
            this.startActivity(dialIntent);
            handled = true;
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            String value;
            // Share link: the content query value must split on '|' into exactly four parts,
            // title, content, image and url, e.g. a|b|c|d; any other count is ignored, but the
            // link is still consumed.
            if ("/client/dbshare".equals(uri.getPath())) {
                value = uri.getQueryParameter("content");
                if (actionListener != null && value != null) {
                    String[] parts = value.split("\\|");
                    if (parts.length == 4) {
                        this.setShareInfo(parts[0], parts[1], parts[2], parts[3]);
                        this.shareButton.setVisibility(View.VISIBLE);
                        this.shareButton.setClickable(true);
                    }
                }

                handled = true;
            } else if ("/client/dblogin".equals(uri.getPath())) {
                if (actionListener != null) {
                    // Posted so the listener runs after this callback returns, with the current
                    // page as the place to return to after login.
                    this.webView.post(new Runnable() {
                        public void run() {
                            actionListener.login2(CreditActivity.this.webView, CreditActivity.this.webView.getUrl());
                        }
                    });
                }

                handled = true;
            } else {
                Intent intent;
                // Markers are tested in order, and dbbackrefresh, dbbackrootrefresh and dbbackroot
                // all contain dbback, so the longer markers must come first or they would be taken
                // as a plain back.
                if (link.contains("dbnewopen")) {
                    // Opens a new instance of the runtime class, so a subclass stays a subclass;
                    // the marker is replaced with none in the URL it will load.
                    intent = new Intent();
                    intent.setClass(this, this.getClass());
                    intent.putExtra("navColor", this.navColor);
                    intent.putExtra("titleColor", this.titleColor);
                    intent.putExtra("url", link.replace("dbnewopen", "none"));
                    this.startActivityForResult(intent, this.requestCode);
                } else if (link.contains("dbbackrefresh")) {
                    // Hands the cleaned URL back with result code 100, which makes the previous
                    // instance load it in onActivityResult, then closes this one.
                    value = link.replace("dbbackrefresh", "none");
                    intent = new Intent();
                    intent.putExtra("url", value);
                    intent.putExtra("navColor", this.navColor);
                    intent.putExtra("titleColor", this.titleColor);
                    this.setResult(this.requestCode, intent);
                    this.closeActivity(this);
                } else if (link.contains("dbbackrootrefresh")) {
                    link.replace("dbbackrootrefresh", "none");
                    // With only this instance on the stack there is no other root, so it just
                    // closes; otherwise the root is flagged so its onResume loads its url once the
                    // others are finished.
                    if (activityStack.size() == 1) {
                        this.closeActivity(this);
                    } else {
                        activityStack.get(0).needLoadUrl = true;
                        this.finishAllButRoot();
                    }
                } else if (link.contains("dbbackroot")) {
                    link.replace("dbbackroot", "none");
                    if (activityStack.size() == 1) {
                        this.closeActivity(this);
                    } else {
                        this.finishAllButRoot();
                    }
                } else if (link.contains("dbback")) {
                    link.replace("dbback", "none");
                    this.closeActivity(this);
                } else {
                    // Package links go to the system viewer and leave the page unchanged.
                    if (link.endsWith(".apk") || link.contains(".apk?")) {
                        intent = new Intent("android.intent.action.VIEW", uri);
                        this.startActivity(intent);
                        return true;
                    }

                    // After an autologin link, every other stacked instance is flagged to reload
                    // on its next onResume.
                    if (link.contains("autologin") && activityStack.size() > 1) {
                        this.markOthersForReload();
                    }

                    // Ordinary web links load in this same view rather than in a new screen.
                    view.loadUrl(link);
                }

                handled = true;
            }
        }

        return handled;
    }

    /**
     * 初始化webView
     */
    private void setupWebView() {
        // A null url is only logged; setup carries on.
        if (url == null) {
            Logger.e("url can't be blank");
        }
        if (activityStack == null) {
            activityStack = new Stack<CreditActivity>();
        }
        // Pushed once per instance, since setup runs only from onCreate or from its URL reply.
        activityStack.push(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = this.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // Back button and back key both end through finishWithResult.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CreditActivity.this.finishWithResult();
            }
        });
        if (this.shareButton != null) {
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CreditActivity.actionListener != null) {
                        CreditActivity.actionListener.share(CreditActivity.this.webView, CreditActivity.this.shareTitle, CreditActivity.this.shareContent, CreditActivity.this.shareImage, CreditActivity.this.shareUrl);
                    }

                }
            });
        }

        // Page scripts can call these methods under the given name; they run on a WebView
        // background thread, so each one posts its work to the view before calling the listener.
        this.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(final String code) {
                if (CreditActivity.actionListener != null) {
                    CreditActivity.this.webView.post(new Runnable() {
                        public void run() {
                            CreditActivity.actionListener.copyText(CreditActivity.this.webView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String value) {
                if (CreditActivity.actionListener != null) {
                    CreditActivity.this.webView.post(new Runnable() {
                        public void run() {
                            CreditActivity.actionListener.localRefresh2(CreditActivity.this.webView, value);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                if (CreditActivity.actionListener != null) {
                    CreditActivity.this.webView.post(new Runnable() {
                        public void run() {
                            CreditActivity.actionListener.login2(CreditActivity.this.webView, CreditActivity.this.webView.getUrl());
                        }
                    });
                }

            }
        }, "duiba_app");
        if (userAgent == null) {
            userAgent = this.webView.getSettings().getUserAgentString() + " Duiba/1.0.7";
        }

        this.webView.getSettings().setUserAgentString(userAgent);
        // Page titles go to the title bar; every link navigation goes through handleUrlLoading.
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                CreditActivity.this.setTitleText(view, title);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return CreditActivity.this.handleUrlLoading(webView, url);
            }
        });
        // Loading is asynchronous, so the listener assigned below is in place before page
        // callbacks arrive.
        this.webView.loadUrl(this.url);

        // Sets the static field and ownListener to the same object, making this instance the one
        // that answers page callbacks until another instance replaces it.
        actionListener = ownListener = new CreditActivity.WebActionListener() {
            @Override
            public void login2(final WebView view, final String redirect) {
                // Only a logged-in user gets a fresh URL from the server; otherwise nothing is
                // loaded here.
                if (AppContext.getInstance().accountManager.checkLogin(CreditActivity.this.context)) {
                    OrderApi.requestDuiBaUrl(CreditActivity.this, new ResponseCallback<DuiBaBean>(CreditActivity.this, true) {
                        protected void handleResponse(String s, DuiBaBean response) {
                            if (isResultOK(response)) {
                                // Appends the encoded return page with '&', so the server URL is
                                // expected to carry a query part already.
                                final String url = response.data.url + "&redirect=" + Uri.encode(redirect);
                                view.loadUrl(url);
                            } else {
                                Toast.makeText(CreditActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        protected void onSuccess(String s, DuiBaBean response) {
                            handleResponse(s, response);
                        }
                    });
                }
            }

            @Override
            public void share(WebView view, String title, String content, String image, String url) {
                // The title is passed twice and the second argument is empty; the values come
                // straight from the page's share link.
                ShareUtils.share(CreditActivity.this,
                        title, "",
                        image, url, title, content);
            }

            // Uses the text clipboard manager, replacing any clipboard content with the given
            // code.
            @Override
            public void copyText(WebView view, String text) {
                ((ClipboardManager) CreditActivity.this.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            }

            // A page-requested local refresh does nothing in this screen.
            @Override
            public void localRefresh2(WebView view, String value) {
            }
        };
    }


    /**
     * 初始化视图
     */
    protected void initViews() {
        // Views must be looked up before setupWebView, which uses the back button, share button
        // and web view.
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.initTitleBar();
        this.initWebSettings();
    }

    protected void initTitleBar() {
        // Title is kept to one line, at most 200 dp wide.
        int maxWidth = dpToPx(this, 200.0F);
        this.titleView.setMaxWidth(maxWidth);
        this.titleView.setLines(1);
        this.titleView.setTextSize(20.0F);
        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.shareButton = (TextView) this.findViewById(R.id.btn_share);
        // Share stays hidden and unclickable until a share link supplies details.
        this.shareButton.setVisibility(View.INVISIBLE);
        this.shareButton.setClickable(false);
    }

    /**
     * 设置WebSettings
     */
    protected void initWebSettings() {
        this.webView = (WebView) this.findViewById(R.id.webview);
        WebSettings settings = this.webView.getSettings();
        // Scripts must run for the page and its bridge object; wide viewport with overview mode
        // fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        settings.setSupportMultipleWindows(true);
        this.webView.setLongClickable(true);
        this.webView.setScrollbarFadingEnabled(true);
        // 0 is the inside-overlay scrollbar style.
        this.webView.setScrollBarStyle(0);
        this.webView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Pops and finishes size-1 instances from the top, keeping the root at index 0; with 3
     * stacked, 2 are finished. They go straight to finish, not through closeActivity, since
     * popping already removed them.
     */
    public void finishAllButRoot() {
        int size = activityStack.size();

        for (int i = 0; i < size - 1; ++i) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    /**
     * Flags every stacked instance except this one; each reloads its page on its next onResume.
     */
    public void markOthersForReload() {
        int size = activityStack.size();

        for (int i = 0; i < size; ++i) {
            if (activityStack.get(i) != this) {
                activityStack.get(i).needReload = true;
            }
        }
    }

    /**
     * 接受返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 from a back-refresh link carries a URL; it is loaded at once, and
        // needLoadUrl is cleared so onResume does not load it again.
        if (resultCode == 100 && data.getStringExtra("url") != null) {
            this.url = data.getStringExtra("url");
            this.webView.loadUrl(this.url);
            this.needLoadUrl = false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is portrait orientation.
        this.setRequestedOrientation(1);
        this.setContentView(R.layout.activity_webview);
        this.initViews();
        // Read after initViews; an empty value triggers a server request for the start URL, and
        // setup waits for its reply.
        this.url = this.getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(this.url)) {
            if (AppContext.getInstance().accountManager.checkLogin(this.context)) {
                // Without a logged-in user no URL is requested and the web view is never set up.
                OrderApi.requestDuiBaUrl(CreditActivity.this.context, new ResponseCallback<DuiBaBean>(this.context, true) {
                    protected void handleResponse(String content, DuiBaBean response) {
                        if (isResultOK(response)) {
                            url = response.data.url;
                            setupWebView();
                        } else {
                            Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onSuccess(String s, DuiBaBean response) {
                        handleResponse(s, response);
                    }
                });
            }

        } else {
            setupWebView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key closes the screen through finishWithResult instead of going back in the web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reclaims the static listener, which a later instance may have overwritten.
        if (this.ownListener != null) {
            actionListener = this.ownListener;
        }
        // At most one action runs per resume: a pending load of url wins over a page reload. With
        // neither set, the page's onDBNewOpenBack function is called when it is defined.
        if (this.needLoadUrl) {
            // needLoadUrl stays set while url is empty, so a later resume tries again.
            if (!TextUtils.isEmpty(this.url)) {
                this.webView.loadUrl(this.url);
                this.needLoadUrl = false;
            }
        } else if (this.needReload) {
            this.webView.reload();
            this.needReload = false;
        } else {
            // evaluateJavascript exists from KitKat on; older versions run the same script through
            // a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                    public void handleScriptResult(String result) {
                    }

                    @Override
                    public void onReceiveValue(String result) {
                        this.handleScriptResult(result);
                    }
                });
            } else {
                this.webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }

        }
    }
}
