/*
 * Shows a web page without a toolbar. initData configures the WebView, sets a session cookie for
 * portal hosts and switches the out-of-province start page to cache-first loading. onStart loads
 * the url only while the WebView has none, and onNewIntent reloads with the new extra.
 * initListener depends on the woWebViewClient that initData creates, and it wires retry,
 * pull-to-refresh, redirection to the main screen and APK downloads. APK downloads go through a
 * bound DownLoadAppFromWebService.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.WOBaseActivity;
import com.unicom.yiqiwo.callback.ApkCallback;
import com.unicom.yiqiwo.callback.DownloadBinder;
import com.unicom.yiqiwo.service.DownLoadAppFromWebService;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.view.RefreshableWebViewLayout;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.web.WoWebViewClient;
import com.unicom.yiqiwo.utils.Util;

import java.util.Locale;

public class WOWebViewActivityWithoutBar extends WOBaseActivity {

    private String TAG = "WOWebViewActivity";

    private ProgressWebChromeClient woWebChromeClient;
    private WoWebViewClient woWebViewClient;
    /**
     * Replaced in initData by the intent's "url" extra, which may be null; loadUrl then falls back
     * to the home page.
     */
    private String originalUrl = "http://wap.portal.example";
    private long firstTime = 0;
    /**
     * Set from the binder once the download service connects; while true, further APK links are
     * ignored.
     */
    private boolean isDownLoading = false;


    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.webview_top_progressbar)
    ProgressBar bar;
    @BindView(R.id.webview_main_load_fail)
    RelativeLayout loadFailLayout;
    @BindView(R.id.webview_refreshable_layout)
    RefreshableWebViewLayout mRefreshView;
    @BindView(R.id.btn_back_webview)
    Button btnBackWebview;
    @BindView(R.id.webview_main_init_progress)
    RelativeLayout initLoadLayout;
    private AlertView mWifiTipsDialog;
    private String downLoadUrl;

    /**
     * Returns an array of three zeros to the base class's toolbar setup.
     */
    @Override
    protected int[] initToolBar() {
        return new int[3];
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_common_webview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btn_back_webview})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_webview:
                finish();
                break;

            default:
                break;
        }

    }


    /**
     * Uses woWebViewClient, so it needs initData to have created it first.
     */
    @Override
    public void initListener() {
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailLayout.setVisibility(View.GONE);
                webView.reload();           //重新加载
            }
        });
        woWebViewClient.setPageStateListener(new WoWebViewClient.PageStateListener() {
            @Override
            public void onPageStateChanged() {
                mRefreshView.completeRefresh();
            }
        });

        mRefreshView.setOnRefreshListener(new RefreshableWebViewLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // WebView calls must run on the UI thread, so the reload is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            }
        }, 999);


        // When the client reports a url, the app opens the main screen and closes this page.
        woWebViewClient.setUrlCallback(new WoWebViewClient.UrlCallback() {
            @Override
            public void onUrlLoaded(String url) {
                Intent intent = new Intent(WOWebViewActivityWithoutBar.this, WoMainActivityV2.class);
                startActivity(intent);

                finish();            //结束当前activity

            }
        });

        woWebViewClient.setApkCallback(new ApkCallback() {

            @Override
            public void onUrlLoaded(String targetUrl) {
                if (!isDownLoading) {
                    UiUtils.showToast("开始下载,请在通知栏查看下载进度");
                    // Stored for the connection callback, which starts the download once the
                    // service is bound.
                    downLoadUrl = targetUrl;
                    Intent intent = new Intent(WOWebViewActivityWithoutBar.this, DownLoadAppFromWebService.class);
                    // Each new bind replaces conn with a new connection.
                    conn = new DownloadServiceConnection();
                    bindService(intent, conn, Service.BIND_AUTO_CREATE);        //不解绑定，则activity销毁时，服务也会销毁
                }
            }
        });
    }

    @Override
    public void initData() {

        // Out-of-province users get no back button and must use the double-press exit in
        // onKeyDown.
        if (WOApplication.getInstance().getUserInfo().isOtherProvinces()) {
            btnBackWebview.setVisibility(View.GONE);
        } else {
            btnBackWebview.setVisibility(View.VISIBLE);
        }


        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getSettings().setSupportZoom(true);               //是否可以缩放
        webView.getSettings().setJavaScriptEnabled(true);                   //是否支持javascript
        webView.getSettings().setDomStorageEnabled(true);         //DOM存储API是否可用


        woWebViewClient = new WoWebViewClient(this, webView, bar, loadFailLayout,  initLoadLayout);
        webView.setWebViewClient(woWebViewClient);
        woWebChromeClient = new ProgressWebChromeClient(bar);
        webView.setWebChromeClient(woWebChromeClient);

        if (getIntent() != null) {

            // Without an extra this becomes null, which skips the cookie and makes loadUrl use the
            // home page.
            originalUrl = getIntent().getStringExtra("url");                   //这个originalUrl应该从其他Activity中获得。
            if (!TextUtils.isEmpty(originalUrl) && isPortalHost(originalUrl)) {
                setCookie();
            }
        }
        // Only the out-of-province start page is switched to cache-first loading, app cache and
        // high render priority.
        if (originalUrl != null && originalUrl.contains("http://gz.portal.example/Index.action?c=talebase&jsessionid=")
                && WOApplication.getInstance().getUserInfo().isOtherProvinces()) {

            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用缓存:
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        }
        checkNetworkStatus();
    }


    /**
     * Lowercases the host and accepts "portal.example" or any subdomain of it; a url without a
     * host returns false.
     */
    private static boolean isPortalHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    /**
     * 设置cookie
     */
    private void setCookie() {
        String mSessionId = WOApplication.getInstance().getUserInfo().getSessionId();
        if (!TextUtils.isEmpty(mSessionId)) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // With no domain or path attributes, the cookie is scoped to the host of originalUrl.
            // Existing cookies are left in place.
            cookieManager.setCookie(originalUrl, "JSESSIONIDLOGIN=" + mSessionId);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start loads; coming back keeps the page the user reached, and a new
        // intent loads its own url in onNewIntent.
        if (webView.getUrl() == null) {
            loadUrl();
        }
    }

    /**
     * A null or empty originalUrl loads the portal home page. In both cases the client learns the
     * url before the load starts.
     */
    private void loadUrl() {
        if (originalUrl == null || "".equals(originalUrl)) {
            woWebViewClient.setCurrentUrl("http://wap.portal.example");
            webView.loadUrl("http://wap.portal.example");
        } else {

            woWebViewClient.setCurrentUrl(originalUrl);
            webView.loadUrl(originalUrl);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webView == null) {
            initView();
        }

        // A missing extra makes loadUrl fall back to the home page, so the current page is always
        // replaced.
        originalUrl = intent.getStringExtra("url");
        loadUrl();

    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        Util.destroyWebView(webView);
        super.onDestroy();
    }

    /**
     * 外地返回键判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through history first. With no history, out-of-province users need two
        // presses within 1000 ms to kill the process; for example, presses at 3000 and 3400 ms are
        // 400 apart and exit. Everyone else simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (WOApplication.getInstance().getUserInfo().isOtherProvinces()) {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 1000) {                                     //如果两次按键时间间隔大于1秒，则不退出
                        showToast(getString(R.string.two_times_back_finish));
                        firstTime = secondTime;

                        return true;
                    } else {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                } else {
                    finish();
                }
            }

        }
        // Every path except the exit toast returns false, after the navigation has already been
        // done here.
        return false;
    }

    /**
     * 检测网络状态
     *
     */
    protected void checkNetworkStatus() {

        // Built once and reused. It is shown only when there is no network and it is not already
        // showing, so repeated checks never stack dialogs.
        if (mWifiTipsDialog == null) {
            mWifiTipsDialog = new AlertView(getString(R.string.app_tips_title),
                    getString(R.string.not_connect_internet_dialog_tips),
                    getString(R.string.app_tips_ok), new String[]{getString(R.string.app_to_setting)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == AlertView.CANCELPOSITION) {                     //多按钮时，代表取消按钮
                        if (mWifiTipsDialog.isShowing()) {
                            mWifiTipsDialog.dismiss();
                        }
                    } else {
                        // 进入系统设置页面
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                }
            });
        }
        //判断是否有网络
        if (!PhoneUtils.isNetworkAvailable(this) && !mWifiTipsDialog.isShowing()) {
            //弹出提示

            mWifiTipsDialog.show();

        }


    }

    //后台下载服务中..
    private DownloadBinder binder;
    /**
     * Assigned anew for each APK link that starts a download.
     */
    private DownloadServiceConnection conn;

    /**
     * On connect it casts the binder to DownloadBinder, so the service must return that type. It
     * then shows the notification, starts downloading downLoadUrl and records whether a download
     * is running.
     */
    class DownloadServiceConnection implements ServiceConnection {
        //当服务连接好了以后会回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //向下转型
            binder = (DownloadBinder) service;
            binder.showNotification();
            binder.startDownload(downLoadUrl);
            isDownLoading = binder.isDownloading();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
