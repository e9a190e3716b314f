/*
 * Decides where each http or https link tapped in a WebView goes, and keeps an optional progress
 * bar, loading layout and error layout in step with the load state. shouldOverrideUrlLoading
 * routes each URL. Portal error pages and the login page are blocked, and may show the error
 * layout. With interception on and the find page already visited, only allowedUrl and fallbackUrl
 * load in place, and other links open a new CommonWebViewActivity. onPageStarted sets pageLoaded,
 * onReceivedError clears it, and onPageFinished reads it to show either the page or the error
 * layout before notifying the PageFinishedListener.
 */
package com.unicom.yiqiwo.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.CommonWebViewActivity;
import com.unicom.yiqiwo.utils.LogUtils;

/**
 * 定制的WebViewClient，可捕获一些WebView加载页面时的状态变化。
 *
 */
public class CommonWebViewClient extends WebViewClient {

    /**
     * Set on every onPageStarted, so it holds the last URL that began loading, unless
     * setCurrentUrl overwrites it.
     */
    private String currentUrl;
    /**
     * Compared by exact equality when routing a tap, but by prefix in onPageFinished, where a
     * match also marks the find page as visited.
     */
    private String allowedUrl; // 指定程序内打开的URL
    private String fallbackUrl;
    /**
     * Lets onPageStarted force exactly one reload, on the first page start only.
     */
    private boolean firstLoad = true;
    /**
     * An error reported between a start and a finish leaves this false, so onPageFinished shows
     * the error layout instead of the page.
     */
    private boolean pageLoaded;//onPageStarted = true;  onReceivedError = false;
    /**
     * While false, every link that is not blocked loads in this WebView, whatever findPageVisited
     * says.
     */
    private boolean interceptEnabled = false; // 是否允许拦截程序内的页面
    /**
     * Gates the new-window routing; set on reaching the find page or allowedUrl, cleared on the
     * error page or by resetFindPageVisited.
     */
    private boolean findPageVisited = false;
    private PageFinishedListener listener;

    private Context context;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout errorLayout;//不能访问网络时，点击重试的界面
    private LinearLayout loadingLayout;//加载时显示的

    /**
     * Leaves the progress bar and both layouts null; the callbacks that check for null then skip
     * those views.
     */
    public CommonWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public CommonWebViewClient(Context context,
                               WebView webView,
                               ProgressBar progressBar,
                               RelativeLayout errorLayout,
                               LinearLayout loadingLayout) {
        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }

    /**
     * 控制页面是在本WebView中显示还是在单独的窗口中打开:
     *   错误,登录 -> 不打开
     *   其他 -> 根据 interceptEnabled, findPageVisited, allowedUrl, fallbackUrl 决定
     *           在本WebView中加载或打开新的Activity
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug("WebViewClient", "Url:\n" + url);

        // Only http and https URLs are routed; any other scheme reaches the final return true and
        // is never loaded.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Prefix match, so these two pages are blocked whatever query string follows them.
            if (url.startsWith("http://wap.portal.example/placard-2.jsp")
                    || url.startsWith("http://wap.portal.example/error.jsp")) {
                errorLayout.setVisibility(View.VISIBLE);
                return true; //错误界面不打开
            } else if (url.startsWith(context.getString(R.string.wo_page_login))) { //登陆界面
                // Only a logged-in user who has already visited the find page sees the error
                // layout; otherwise the tap is dropped with no visible change.
                if (findPageVisited && WOApplication.getInstance().getUserInfo().isLogined()) {
                    //已进入过查找页面并且已经登录时, 显示错误界面
                    errorLayout.setVisibility(View.VISIBLE);
                }
                return true;//登陆界面不能打开
            } else if (interceptEnabled) {

                // Example with allowedUrl A and the flag set: tapping A calls loadUrl(A), while
                // tapping B starts a new CommonWebViewActivity with B under the "url" extra.
                if (findPageVisited) {
                    if ((fallbackUrl != null && url.equals(fallbackUrl))
                            || (allowedUrl != null && url.equals(allowedUrl))) {
                        view.loadUrl(url);
                    } else {
                        Intent i = new Intent(context, CommonWebViewActivity.class);
                        i.putExtra("url", url);
                        context.startActivity(i);
                    }
                } else {
                    // Before the find page is visited, every link stays in this WebView even with
                    // interception on.
                    view.loadUrl(url);
                }

            } else {
                view.loadUrl(url);
            }

        } else {
            if (url.startsWith("shareportal")) {
            }
        }

        /***如果当前访问的"查找"页面 */
        if (url.startsWith(context.getString(R.string.wo_page_find))) {
            // Checked after routing, so the flag only affects the next tap; a tap on the find page
            // itself still loads in place first.
            findPageVisited = true;
        }

        // Always returns true, so the WebView never does its own navigation; every in-place load
        // goes through the explicit loadUrl calls above.
        return true;
    }

    /**
     * 加载网页资源时运行
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }


    /**
     * 页面开始加载调用:
     *      显示加载界面
     *      显示进度条
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentUrl = url;
        // Reset at every start so that one failed load does not mark later loads as failed.
        pageLoaded = true;
        //显示进度条，同时显示占位图片
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(LinearLayout.VISIBLE);
        }

        // Reloads the field webView, not the view argument, and clears the flag so that this
        // reload's own start does not reload again.
        if (true == firstLoad) {
            webView.reload();
            firstLoad = false;
        }
    }

    /**
     * 网页加载完毕之后:
     *      隐藏加载界面
     *      隐藏进度条
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (pageLoaded) {
            if (progressBar != null) {
                progressBar.setVisibility(ProgressBar.GONE);
            }

            if (loadingLayout != null) {
                loadingLayout.setVisibility(LinearLayout.GONE);
            }

            if (webView.getVisibility() != WebView.VISIBLE) {
                webView.setVisibility(WebView.VISIBLE);
            }

            if (errorLayout != null && errorLayout.getVisibility() != RelativeLayout.GONE) {
                errorLayout.setVisibility(RelativeLayout.GONE);
            }

            if (findPageVisited == false && allowedUrl != null
                    && url.startsWith(allowedUrl)) {
                findPageVisited = true;
            }
        } else {
            // Failed load: the page is hidden and the retry layout shown in its place.
            webView.setVisibility(WebView.INVISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(ProgressBar.GONE);
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(LinearLayout.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(RelativeLayout.VISIBLE);
            }
        }

        // Finishing the error page clears the flag, so later taps load in place again until the
        // find page is reached.
        if (url.startsWith(context.getString(R.string.wo_page_error))) {
            findPageVisited = false;
        }

        // Runs for both successful and failed loads.
        if (listener != null) {
            listener.onPageDone();
        }
    }

    /**
     * 页面加载出错时调用
     */
    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Unlike onPageStarted, these three views are used without null checks. The listener is
        // also called here, so a failed load can notify it twice: here and again from
        // onPageFinished.
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(ProgressBar.GONE);
        loadingLayout.setVisibility(LinearLayout.GONE);
        pageLoaded = false;

        LogUtils.info("", "receive error: error code=" + errorCode + ",description:" + description);

        if (listener != null) {
            listener.onPageDone();
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    public void setAllowedUrl(String url) {
        this.allowedUrl = url;
    }

    public void setListener(PageFinishedListener listener) {
        this.listener = listener;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /**
     * Returns routing to in-place loading until the find page or allowedUrl is reached again.
     */
    public void resetFindPageVisited() {
        findPageVisited = false;
    }

    public interface PageFinishedListener {
        public void onPageDone();
    }

}
