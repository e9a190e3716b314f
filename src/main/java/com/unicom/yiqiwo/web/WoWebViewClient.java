/*
 * Loads every link inside the same WebView after copying the app's login session into a cookie for
 * portal hosts, and turns page events into app-wide effects. shouldOverrideUrlLoading and
 * onPageStarted both pass the URL to handleUrlChange. At the login index page, that method posts
 * WebHomePageEvent and marks the user logged in. onPageFinished posts LoginEvent for login pages,
 * and on the exit pages logs the user out and clears cookies and stored user info. Both events
 * share the three-second throttle kept in lastLoginTime. A loading dialog is shown at page start
 * and dismissed at finish, and pageLoaded picks between the page and the error layout.
 */
package com.unicom.yiqiwo.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.LoginEvent;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.callback.ApkCallback;
import com.unicom.yiqiwo.callback.LoadingListener;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.view.LoadingDialog2;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 *
 * 定制的WebViewClient，根据本机参数，构造Cookie，可捕获一些WebView加载页面时的状态变化。
 *
 */
public class WoWebViewClient extends WebViewClient {

    /**
     * Lets onPageStarted force a single reload on the very first page start.
     */
    private boolean firstPage = true;
    private RelativeLayout placeholderLayout;
    private RelativeLayout errorLayout;//不能访问网络时，点击重试的界面

    private String currentUrl;
    private String referrerUrl = "";
    private boolean navigating = false;
    private boolean pageLoaded;//onPageStarted = true;  onReceivedError = false;
    private boolean redirectPending;

    /**
     * Shared by handleUrlChange and handleLoginPage, so each resets the other's window. With this
     * set to 10000 ms by the index page, a login page finishing at 11500 ms sees a gap of 1500,
     * which is not above 3000, so no LoginEvent is posted.
     */
    private long lastLoginTime = 0;//记录上次跳转登录页面的时间

    private Context context;
    private UrlCallback urlCallback;
    private PageStateListener pageStateListener;
    private LoadingListener loadingListener;
    private ApkCallback apkCallback;
    private WebView webView;

    /**
     * Created in both constructors; shown on each page start and dismissed when the page finishes.
     */
    private LoadingDialog2 loadingDialog;//通用的 dialog

    public WoWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        //loading dialog
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Only the error layout is stored; the progress bar and placeholder arguments are not kept.
     */
    public WoWebViewClient(Context context, WebView webView, ProgressBar progressBar,
                           RelativeLayout errorLayout, RelativeLayout placeholderLayout) {
        this.context = context;
        this.webView = webView;
        this.errorLayout = errorLayout;

        //loading dialog
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 所有页面都在本WebView中加载: 先同步Cookie再加载, 所以此时return true。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.info("asson", "Url:\n" + url);
        // Runs before the openInApp check, so home and login-index handling happens even for URLs
        // that are handed off elsewhere.
        handleUrlChange(url);
        // When this returns true, the URL is neither given a cookie nor loaded in this WebView.
        if (WebPageClient.openInApp(context, url)) {
            return true;
        }
        // The cookie is written before loadUrl so that the request already carries the current
        // session.
        syncCookie(url);
        webView.loadUrl(url);
        return true;
    }

    /**
     * 同步Cookie：当前webview中的Session与全局当前保持一致
     */
    private void syncCookie(String url) {
        String session = WOApplication.getInstance().getUserInfo().getSessionId();
        // With no session, nothing is touched and any existing cookies remain.
        if (!TextUtils.isEmpty(session)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears every cookie, for all hosts. A non-portal URL therefore loses all cookies and
            // gets no session cookie.
            cookieManager.removeAllCookie();
            if (isPortalHost(url)) {
                // The leading-dot domain makes the cookie go to every subdomain, for example
                // wap.portal.example and life.portal.example.
                cookieManager.setCookie(url, "JSESSIONIDLOGIN=" + session + "; domain=.portal.example; path=/");
            }

            // API 21 and later persist cookies with flush; older versions rely on
            // CookieSyncManager, which is why createInstance runs first.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }

        }
    }

    private static boolean isPortalHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    private void checkHomeTimeout(String url) {
        if (url.equals("http://life.portal.example/hp_07.html")) {
            long timeSpan = System.currentTimeMillis() - lastLoginTime;
            if (timeSpan > 3000) {//如果大于3s
            }
        }
    }

    //如果当前加载的URL是登录页面, 则发送"初始化成功之后"的消息
    private void handleLoginPage(String url) {
        // Substring match, so any URL containing this path counts, with or without a query string.
        if (url.contains("/wowaplogin/login")) {
            long currentTime = System.currentTimeMillis();
            if (currentTime-lastLoginTime > 3000) {
                LogUtils.info("secondTime", "secondTime=" +
                        currentTime + "---------firstTime=" + lastLoginTime);
                lastLoginTime = currentTime;
                // Marks the app initialized before posting, so subscribers of LoginEvent already
                // see that state.
                WOApplication.getInstance().setInitialized(true);
                EventBus.getDefault().post(new LoginEvent());
            }
        }
    }

    // 首页或登录首页时通知回调, 登录首页3秒内只发送一次事件
    private synchronized void handleUrlChange(String url){
        if (UrlConstants.WAP_BASE_URL.equals(url) || UrlConstants.LOGIN_INDEX_URL.equals(url)) {
            if (UrlConstants.LOGIN_INDEX_URL.equals(url)) {
                long tmp = System.currentTimeMillis();
                if (tmp - lastLoginTime > 3000) {
                    lastLoginTime = tmp;
                    EventBus.getDefault().post(new WebHomePageEvent());
                    WOApplication.getInstance().getUserInfo().setLogined(true);
                }
            }
            // Not throttled, so the callback can fire twice per navigation: once from
            // shouldOverrideUrlLoading and once from onPageStarted.
            if (null != urlCallback) {
                urlCallback.onUrlLoaded(url);
            }
        }
    }

    /**
     * 设置Cookie
     */
    private void syncSessionCookie() {
        String session = WOApplication.getInstance().getUserInfo().getSessionId();
        if (!TextUtils.isEmpty(session) && isPortalHost(currentUrl)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(currentUrl, "JSESSIONIDLOGIN=" + session);
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * 页面开始加载调用:
     *      记录当前URL, 首次加载时重新加载一次
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            // Exceptions from showing the dialog, for instance once its window is gone, are
            // printed and ignored so that the load continues.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentUrl = url;
        pageLoaded = true;
        // Reloads the field webView once and clears the flag, so the reload's own start does not
        // reload again.
        if (true == firstPage) {
            webView.reload();
            firstPage = false;
        }
        handleUrlChange(url);

    }

    /**
     * 网页加载完毕之后:
     *      退出页面时注销当前账号
     *      其他页面隐藏dialog, 根据加载结果显示WebView或错误界面
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.info("asson111", "Url:\n" + url);
        // Any URL containing ".apk" closes the dialog and is passed to apkCallback; processing
        // then continues with the login and logout checks.
        if (url.contains(".apk")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (null != apkCallback) {
                apkCallback.onApkUrl(url);
            }
        }
        handleLoginPage(url);
        // The logout branch clears the user in memory, every cookie and the stored "user_info"
        // value, then posts LogoutEvent with an empty UserData. It skips dismissing the dialog,
        // updating view visibility and notifying pageStateListener.
        if (UrlConstants.PERSONAL_EXIT_URL.equals(url) ||
                        UrlConstants.GZ_LOGOUT_URL.equals(url)) { //退出当前账号
            WOApplication.getInstance().getUserInfo().logout();
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie(); //清除所有cookies
            PreferenceHelper preferenceHelper = new PreferenceHelper(WOApplication.getInstance(),
                    UrlConstants.SP_USER_INFO_NAME);
            preferenceHelper.putString("user_info", "");
            WOApplication.getInstance().getUserInfo().logout();
            EventBus.getDefault().post(new LogoutEvent(new UserData()));
            if (urlCallback != null) {
                urlCallback.onUrlLoaded(url);
            }
        } else {
            try {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // False only when onReceivedError has run since the last start; the page is then
            // hidden and the retry layout shown.
            if (true == pageLoaded) {
                if (webView.getVisibility() == WebView.INVISIBLE) {
                    webView.setVisibility(WebView.VISIBLE);
                }
                if (errorLayout != null && errorLayout.getVisibility() != View.GONE) {
                    errorLayout.setVisibility(View.GONE);
                }
            } else {
                webView.setVisibility(WebView.INVISIBLE);
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            // Also called from onReceivedError, so one failed load can notify the listener twice.
            if (null != pageStateListener) {
                pageStateListener.onPageStateChanged();
            }
        }
    }

    /**
     * Shows the retry layout at once and clears pageLoaded, so that the following onPageFinished
     * keeps the error state.
     */
    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        pageLoaded = false;
        LogUtils.info("", "receive error: error code=" +
                errorCode + ",description:" + description);
        if (null != pageStateListener) {
            pageStateListener.onPageStateChanged();
        }
    }

    /**
     * The URL from the last onPageStarted, unless setCurrentUrl has overwritten it.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public void setLoadingListener(LoadingListener l) {
        this.loadingListener = l;
    }

    public void setPageStateListener(PageStateListener l) {
        this.pageStateListener = l;
    }

    public void setUrlCallback(UrlCallback callback) {
        this.urlCallback = callback;
    }

    public interface PageStateListener {
        public void onPageStateChanged();
    }

    public void setApkCallback(ApkCallback callback) {
        this.apkCallback = callback;
    }

    /**
     * Receives the home and login index URLs from handleUrlChange, and the exit URLs after logout.
     */
    public interface UrlCallback {
        public void onUrlLoaded(String url);
    }

}
