/*
 * Hosts a general-purpose web page. initData configures the WebView, attaches a WoWebViewClient
 * that tracks the current URL and toggles the progress, init and failure layouts, and attaches a
 * progress chrome client. It then reads the target URL from the "url" intent extra and, for portal
 * hosts, plants the login session id as a cookie before loading. Back navigation, from either the
 * hardware key or the on-screen button, walks the WebView history unless the original page is
 * showing, and may start WOMainActivity before leaving. Pull-to-refresh and a tap on the failure
 * layout both reload the page, and onNewIntent loads a new URL into the same instance.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.WOBaseActivity;
import com.unicom.yiqiwo.utils.ActivityCollector;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.view.DownloadProgressDialog;
import com.unicom.yiqiwo.view.RefreshableWebViewLayout;
import com.unicom.yiqiwo.web.AppDownloader;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.web.WoWebViewClient;
import com.unicom.yiqiwo.utils.Util;

/**
 * webView公用界面
 */

public class CommonWebViewActivity extends WOBaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.webview_top_progressbar)
    ProgressBar bar;
    @BindView(R.id.webview_refreshable_layout)
    RefreshableWebViewLayout mRefreshView;
    @BindView(R.id.webview_main_init_progress)
    RelativeLayout initLoadLayout;
    @BindView(R.id.webview_main_load_fail)
    RelativeLayout loadFailLayout;
    @BindView(R.id.btn_back_webview)
    Button btnBackWebview;

    private WoWebViewClient woWebViewClient;
    private ProgressWebChromeClient woWebChromeClient;
    private AppDownloader woWebViewDownLoadListener;


    /**
     * Log tag used when back handling throws.
     */
    private String TAG = CommonWebViewActivity.class.getSimpleName();
    private static final String PORTAL_URL = "http://wap.portal.example";
    /**
     * The URL the caller asked for, which back handling compares with the client's current URL.
     * Whenever an intent exists, initData overwrites this default, with null if the extra is
     * absent.
     */
    private String originalUrl = PORTAL_URL;
    private DownloadProgressDialog downloadProgressDialog;
    private long firstTime = 0;

    @Override
    protected int[] initToolBar() {
        // Returns an array of three zeros to the base toolbar setup.
        return new int[3];
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_common_webview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //设置背景透明
        //WebView支持缩放
        webView.getSettings().setSupportZoom(true);
        //WebViewH5缓存
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);//允许加载javascript
        webSettings.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        // The application cache is off, while the DOM storage enabled above stays on.
        webSettings.setAppCacheEnabled(false);//允许使用缓存，true为使用
        webSettings.setBuiltInZoomControls(false);
        // A wide viewport combined with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen on first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        /**
         * ***************************注册监听进度条**************
         */
        woWebViewClient = new WoWebViewClient(this, webView, bar, loadFailLayout, initLoadLayout);
        // The client holds the current URL that back handling reads, and it must be set before
        // loadUrl, which calls setCurrentUrl on it.
        webView.setWebViewClient(woWebViewClient);
        woWebChromeClient = new ProgressWebChromeClient(bar);

        webView.setWebChromeClient(woWebChromeClient);
        // For an intent without a "url" extra, originalUrl becomes null here, and loadUrl then
        // falls back to the wo_page_url page.
        if (getIntent() != null) {
            originalUrl = getIntent().getStringExtra("url");
        }

        // Only http or https URLs on the portal host or the wo_page_url host receive the session
        // cookie, so the cookie is not sent to other sites.
        if (!TextUtils.isEmpty(originalUrl) && isPortalUrl(originalUrl)) {
            String sessionId = WOApplication.getInstance().getUserInfo().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(originalUrl, "JSESSIONIDLOGIN=" + sessionId);
                // On API 21 and later the cookie is persisted with CookieManager.flush; older
                // versions need CookieSyncManager.sync, which is why createInstance is called
                // first.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        loadUrl();
    }


    /**
     * Decides whether url may carry the session cookie. A null host, or a scheme other than http
     * or https such as ftp or a relative path, gives false. A host equal to PORTAL_URL's host
     * gives true, and otherwise the host is compared with that of the formatted wo_page_url
     * string. Both comparisons ignore case, so a host written in capitals still matches.
     */
    private boolean isPortalUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        if (host.equalsIgnoreCase(Uri.parse(PORTAL_URL).getHost())) {
            return true;
        }
        String pageHost = Uri.parse(PhoneUtils.formatUrl(getString(R.string.wo_page_url))).getHost();
        return pageHost != null && host.equalsIgnoreCase(pageHost);
    }

    /**
     * Records the URL on the client before loading it. When originalUrl is null or empty, the
     * formatted wo_page_url loads instead while originalUrl keeps its empty value, so it never
     * equals the current URL and back always tries the history first.
     */
    private void loadUrl() {
        //加载URL
        if (originalUrl != null && !"".equals(originalUrl)) {
            woWebViewClient.setCurrentUrl(originalUrl);
            webView.loadUrl(originalUrl);
        } else {
            woWebViewClient.setCurrentUrl(PhoneUtils.formatUrl(getString(R.string.wo_page_url)));
            webView.loadUrl(PhoneUtils.formatUrl(getString(R.string.wo_page_url)));
        }
    }

    @Override
    public void initListener() {
        //加载失败点击刷新
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailLayout.setVisibility(View.GONE);
                webView.reload();
            }
        });
        // The client reports page state changes here, which ends the pull-to-refresh animation.
        woWebViewClient.setPageStateListener(new WoWebViewClient.PageStateListener() {
            /**
             * 网页状态监听器回调
             */
            @Override
            public void onPageStateChanged() {
                mRefreshView.completeRefresh();
            }
        });

        mRefreshView.setOnRefreshListener(new RefreshableWebViewLayout.RefreshListener() {
            @Override
            public void onRefresh() {

                // runOnUiThread runs the reload at once if already on the UI thread and posts it
                // otherwise, so the WebView is only touched on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });

            }
        }, 999);
    }

    /**
     * 重写返回键，判断webView是否可以goBack
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        try {
            // Only a back key-down is handled. Away from the original URL it goes back in history
            // when possible; otherwise it leaves, first starting WOMainActivity when the user is
            // logged in and WOMainActivity.getInstance() is null.
            if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // 如果当前是初始页面则直接退出，已登录且主界面未运行时先打开主界面
                if (!TextUtils.equals(originalUrl, woWebViewClient.getCurrentUrl())) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // Starting the main screen before finish means a logged-in user who leaves
                        // here lands on it even when it was not running.
                        if (WOApplication.getInstance().getUserInfo().isLogined() && WOMainActivity.getInstance() == null) {
                            this.startActivity(new Intent(this, WOMainActivity.class));
                        }
                        this.finish();
                    }
                } else {
                    if (WOApplication.getInstance().getUserInfo().isLogined() && WOMainActivity.getInstance() == null) {
                        this.startActivity(new Intent(this, WOMainActivity.class));
                    }
                    this.finish();
                }
            }
        } catch (Exception e) {
            // Any exception during back handling is logged and swallowed instead of crashing the
            // activity.
            ActivityCollector.getInstance().logError(TAG, e);
        }
        // Returns false for every key, including a back press handled above.
        return false;
    }

    /**
     * 点击返回监听
     */
    private void onBackClick(View view) {
        try {
            // Same decision as the back-key path in onKeyDown, triggered by the on-screen back
            // button.
            if (!TextUtils.equals(originalUrl, woWebViewClient.getCurrentUrl())) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (WOApplication.getInstance().getUserInfo().isLogined() && WOMainActivity.getInstance() == null) {
                        this.startActivity(new Intent(this, WOMainActivity.class));
                    }
                    finish();
                }
            } else {

                if (WOApplication.getInstance().getUserInfo().isLogined() && WOMainActivity.getInstance() == null) {
                    this.startActivity(new Intent(this, WOMainActivity.class));
                }
                finish();
            }
        } catch (Exception e) {
            ActivityCollector.getInstance().logError(TAG, e);
        }
    }

    private boolean onBackLongClick(View view) {
        finish();//设置长按退出
        return false;
    }

    /**
     * 用户已登录时启动MainActivity，
     * 未登录时关闭已运行的MainActivity，
     * 最后关闭当前页面
     */
    private void loadToIndexPage() {
        try {
            if (WOApplication.getInstance().getUserInfo().isLogined()) {
                this.startActivity(new Intent(this, WOMainActivity.class));
            } else {
                if (WOMainActivity.getInstance() != null) {
                    WOMainActivity.getInstance().finish();
                }
            }
            finish();
        } catch (Exception e) {
            ActivityCollector.getInstance().logError(TAG, e);
        }
    }



    /**
     * 返回MainActivity是否能被系统解析
     *
     * @return MainActivity是否能被系统解析
     */
    private boolean isMainActivityRun() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), WOMainActivity.class.getName());
        return getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * 调用X5内核进行视频播放
     */
    private void setTBSVideoPlayer(String url) {
        if (TbsVideo.canUseTbsPlayer(this)) {
            TbsVideo.openVideo(this, url);
        } else {
            Toast.makeText(
                    this,
                    "X5内核无法正常加载，无法启动视频裸播", Toast.LENGTH_LONG)
                    .show();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The views are rebuilt only when the WebView field is unset; the new "url" extra then
        // replaces originalUrl and loads in this same instance, without repeating the cookie step
        // from initData.
        if (webView == null) {
            initView();
        }
        originalUrl = intent.getStringExtra("url");
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base onDestroy runs.
        Util.destroyWebView(webView);
        super.onDestroy();
    }

    @OnClick(R.id.btn_back_webview)
    @Override
    public void onClick(View view) {
        // Only the back button is routed to this handler; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_back_webview:
                onBackClick(view);
                break;
            default:
                break;
        }
    }
}
