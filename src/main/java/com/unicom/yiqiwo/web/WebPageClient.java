/*
 * Handles navigation for the given WebView: it keeps web links inside it and sends other schemes
 * to outside apps. When a session exists and the host is on the portal domain, it resets the
 * cookie store to the session cookie before each in-app load. Some URLs raise app events. The
 * login pages and the portal index post login or home-page events, throttled through the shared
 * lastLoginTime. The logout pages clear the user, all cookies and the stored user info. pageLoaded
 * turns true on start and false on error, and onPageFinished uses it to show either the page or
 * loadingView before notifying loadStateListener.
 */
package com.unicom.yiqiwo.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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

public class WebPageClient extends WebViewClient {
    private Context context;
    private WebView webView;
    /**
     * Null when the two-argument constructor is used; every use checks for that.
     */
    RelativeLayout loadingView;
    private String currentUrl;
    /**
     * Limits the forced reload to the first onPageStarted this client sees.
     */
    private boolean firstLoad = true;
    private boolean pageLoaded;
    private boolean reloadPending;
    private String sessionId = "";
    private boolean forceReload = false;
    /**
     * Shared by notifyUrl and handleLoginUrl, so an event from one within 3000 ms suppresses the
     * other's. It starts at 0, so the first check passes.
     */
    private long lastLoginTime = 0;
    private LoadingListener listener;

    private LoadStateListener loadStateListener;

    private UrlListener urlListener;
    private 	ApkCallback apkListener;

    public WebPageClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public WebPageClient(Context context,WebView webView,RelativeLayout loadingView) {
        this.context = context;
        this.webView = webView;
        this.loadingView = loadingView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.print("devtag", "Url:\n" + url);
        // onPageStarted calls notifyUrl again for the same load. That second call usually falls
        // inside the 3000 ms window and posts no event, though urlListener hears the URL twice.
        notifyUrl(url);

        if (openInApp(context, url)) {
            return true;
        }

        syncCookies(url);
        // The client loads the URL itself and returns true, so the WebView does not load it a
        // second time.
        webView.loadUrl(url);

        return true;
    }

    /**
     * A link with a phone, mail or other non-web scheme goes to the app that handles it. Returns
     * false for web links, and when no app takes the link.
     */
    static boolean openInApp(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        // A null scheme, as in a relative link, counts as a web link, and the method returns
        // false.
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets a non-Activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtils.print("devtag", "No activity for url: " + url);
            }
        }
        return false;
    }

    /**
     * Runs only with a non-empty session id and a portal host. It removes every stored cookie, for
     * all sites, before it sets the session cookie with its domain and path.
     */
    private void syncCookies(String url) {

        String sessionId = WOApplication.getInstance().getUserInfo().getSessionId();
        if (!TextUtils.isEmpty(sessionId) && isPortalUrl(url)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Cookies for every site are removed before the session cookie is set, so each portal
            // load also drops other sites' cookies.
            cookieManager.removeAllCookie();
            // The leading-dot domain and root path make the cookie apply to every portal subdomain
            // and path.
            cookieManager.setCookie(url, "JSESSIONIDLOGIN=" + sessionId + "; domain=.portal.example; path=/");
            //解决5.0以下版本cookie同步问题
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    private static boolean isPortalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.US keeps lowercasing stable under locales with special case rules. The dot in the
        // suffix test rejects hosts that only end in the same letters.
        host = host.toLowerCase(java.util.Locale.US);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    private void checkHomePage(String url) {
        if (url.equals("http://life.portal.example/hp_07.html")) {
            if (System.currentTimeMillis() - lastLoginTime > (1000 * 3)) {
            }
        }

    }

    /**
     * 通知登录网页
     *
     * @param url
     */
    private void handleLoginUrl(String url) {
        if (url.contains("/wowaplogin/login")) {
            long secondTime = System.currentTimeMillis();
            // Example: with lastLoginTime at 10000, a login page finished at 12000 is skipped. At
            // 13001 it sets lastLoginTime to 13001, marks the app initialized and posts
            // LoginEvent.
            if (secondTime - lastLoginTime > (1000 * 3)) {
                LogUtils.print("secondTime", "secondTime=" + secondTime + "---------firstTime=" + lastLoginTime);
                lastLoginTime = secondTime;
                WOApplication.getInstance().setInitialized(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
            }

        }
    }

    /**
     * 通知网址变化
     *
     * @param url
     */
    private synchronized void notifyUrl(String url) {
        // The portal root and its login index page both reach urlListener. Only the index page
        // posts WebHomePageEvent and marks the user logged in.
        if ("http://wap.portal.example".equals(url) || "http://wap.portal.example/login/indexpage".equals(url)) {
            if ("http://wap.portal.example/login/indexpage".equals(url)) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - lastLoginTime > (1000 * 3)) {
                    lastLoginTime = secondTime;

                    org.greenrobot.eventbus.EventBus.getDefault().post(new WebHomePageEvent());
                    //更新登录状态
                    WOApplication.getInstance().getUserInfo().setLogined(true);
                }
            }
            if (null != urlListener) {
                urlListener.onUrlLoaded(url);
            }
        }

    }

    /**
     * Just sync the sessionId to the cookie of the current url.
     */
    private void syncSessionCookie() {
        String sessionId = WOApplication.getInstance().getUserInfo().getSessionId();
        // Unlike syncCookies, this keeps other cookies, sets no domain or path, and targets
        // currentUrl.
        if (!TextUtils.isEmpty(sessionId) && isPortalUrl(currentUrl)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(currentUrl, "JSESSIONIDLOGIN=" + sessionId);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap facIcon) {
        super.onPageStarted(view, url, facIcon);
        currentUrl = url;
        // Set at each start; onReceivedError may clear it before onPageFinished reads it.
        pageLoaded = true;

        if (true == firstLoad) {
            webView.reload();
            firstLoad = false;
        }

        notifyUrl(url);
    }


    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.print("devtag111", "Url:\n" + url);
        // Substring test, so a URL with ".apk" anywhere, not only at the end, is reported.
        if(url.contains(".apk")&&apkListener!=null){
            apkListener.onApkUrl(url);
        }
        handleLoginUrl(url);
        if ("http://wap.portal.example/personal/exit".equals(url)
                || "http://gz.portal.example/Index.action?logout=true".equals(url)) {

            WOApplication.getInstance().getUserInfo().logout();

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Logout removes cookies for all sites, not only the portal.
            cookieManager.removeAllCookie();

            PreferenceHelper helper = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
            // Overwrites the saved user info with an empty string.
            helper.putString("user_info", "");
            WOApplication.getInstance().getUserInfo().logout();

            org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent(new UserData()));

            if (null != urlListener) urlListener.onUrlLoaded(url);

        } else {
            // Both branches, and onReceivedError, skip loadingView when the two-argument
            // constructor left it unset.
            if (true == pageLoaded) {
                // On a load without error, the page is shown and loadingView is hidden.
                if (webView.getVisibility() == View.INVISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                // After an error, the page stays hidden and loadingView shown until a later load
                // finishes without error.
                webView.setVisibility(View.INVISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            if (null != loadStateListener) {
                loadStateListener.onPageStateChanged();
            }
        }
    }


    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The WebView itself is hidden in onPageFinished, which sees pageLoaded false.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        pageLoaded = false;
        LogUtils.print("", "receive error: error code=" + errorCode + ",description:" + description);
        if (null != loadStateListener) {
            loadStateListener.onPageStateChanged();
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * onPageStarted overwrites this on each load.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setUrlListener(UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    public void setApkListener(ApkCallback apkListener) {
        this.apkListener = apkListener;
    }

    /**
     * Called after each non-logout onPageFinished and after each onReceivedError.
     */
    public interface LoadStateListener {
        void onPageStateChanged();
    }

    /**
     * Receives the portal root, its login index page and the two logout URLs.
     */
    public interface UrlListener {
        void onUrlLoaded(String url);
    }
}
