/*
 * Routes WebView navigation and reports visits to five fixed portal pages. For each of those pages
 * it first posts a page type from "1" to "5" to a statistics URL through HttpUtil.post, then
 * decides where the link loads. With isUseCommonWebView set, links outside original open
 * CommonWebViewActivity; otherwise interruptSkip turns the home link into a reload of original or
 * a return to WOMainActivity. The page start, error and finish callbacks share currentUrl and
 * isLoadSucc as WOWebViewClient does, but the logout sequence only logs the user out, and failure
 * hides views with GONE.
 */
package com.unicom.yiqiwo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.ShareActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;

import org.apache.http.Header;

/**
 * WOWebView Load URL processing.
 */
public class WOWebViewClientOld extends WebViewClient {

    private Context mContext;
    private WebView mWebView;
    private ProgressBar bar;
    private RelativeLayout progressLayout;
    private String currentUrl;
    private boolean isFirstLoad = true;
    private boolean isLoadSucc;

    /**
     * Consulted only when isUseCommonWebView is false.
     */
    private boolean interruptSkip = false;
    private RelativeLayout loadFailLayout;

    //native轻应用页面入口ＵＲＬ
    private String original = "";

    //用来区分简单webview：为true时，非入口URL的页面交给CommonWebViewActivity打开
    private boolean isUseCommonWebView = false;

    /**
     * Only the five-argument constructor supplies progressLayout, bar and loadFailLayout, which
     * the page and error callbacks use without null checks.
     */
    public WOWebViewClientOld(Context context, WebView mWebView) {
        mContext = context;
        this.mWebView = mWebView;
    }

    public WOWebViewClientOld(Context context, WebView mWebView, RelativeLayout progressLayout, ProgressBar bar, RelativeLayout loadFailLayout) {
        this.mContext = context;
        this.mWebView = mWebView;
        this.progressLayout = progressLayout;
        this.bar = bar;
        this.loadFailLayout = loadFailLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        WOLog.i("WebViewClient", "Url:\n" + url);
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // The URLs are checked in this order, and a URL matching none of the five sends no
            // report. Each report is asynchronous and does not hold up the routing decision below.
            if (url.startsWith("http://wap.portal.example/Index.action")) {
                woCountSkipInfo("1");
            }else if (url.startsWith("http://wap.portal.example/FlowAccount.action")) {
                woCountSkipInfo("2");
            }else if (url.startsWith("http://wap.portal.example/Game.action")) {
                woCountSkipInfo("3");
            }else if (url.startsWith("http://wap.portal.example/Find.action")) {
                woCountSkipInfo("4");
            }else if (url.startsWith("http://wap.portal.example/MyZone.action")) {
                woCountSkipInfo("5");
            }
            // Evaluated for every http or https link, including the five reported ones.
            if(isUseCommonWebView){
                if(original != null && (url.startsWith(original)))
                    view.loadUrl(url);
                else{
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }else if (interruptSkip) {
                // With interruptSkip on, the home link is intercepted: it reloads original when
                // that is non-empty, otherwise it opens WOMainActivity and finishes this Activity.
                if (url.startsWith("http://wap.portal.example/Index.action")) {
                    //返回主页
                    if (original != null && !"".equals(original)) {
                        view.loadUrl(original);
                    } else {
                        mContext.startActivity(new Intent(mContext, WOMainActivity.class));
                        ((Activity) mContext).finish();
                    }
                } else {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
        } else if(url.startsWith("share17wo")){
            Intent intent = new Intent(mContext, ShareActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        // Unlike WOWebViewClient, only logs the user out here and lets the page load continue.
        if (WOApplication.getInstance().getUser_2().isLogined() && (((mContext.getString(R.string.wo_page_logout).equals(currentUrl)
                && mContext.getString(R.string.wo_page_not_logout).equals(url)))
                || ((mContext.getString(R.string.wo_page_logout_1).equals(currentUrl)
                && mContext.getString(R.string.wo_page_not_logout_1).equals(url))))) {
            WOApplication.getInstance().getUser_2().logout();
        }
        currentUrl = url;
        // 默认加载成功，若启用onReceiveError函数，则根据该函数内回调确认是否加载成功并更新isLoadSucc
        isLoadSucc = true;
        // The reload's own onPageStarted sees isFirstLoad false, so only one reload happens per
        // client.
        if (true == isFirstLoad) {
            mWebView.reload();
            isFirstLoad = false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 移除遮罩层，防止重复移除
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
        if (true == isLoadSucc) {
            // 网页加载成功
            // 显示WebView
            if (mWebView.getVisibility() == View.GONE) {
                mWebView.setVisibility(View.VISIBLE);
                bar.setVisibility(View.VISIBLE);
            }
            // 如果加载成功，滚动条不显示
            bar.setVisibility(View.INVISIBLE);
        } else {
            // 网页加载失败
            // 隐藏WebView
            mWebView.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailLayout.setVisibility(View.VISIBLE);
        // 加载失败
        isLoadSucc = false;
        WOLog.e("", "receive error: error code=" + errorCode + ",description:" + description);
    }

    // 上报页面跳转统计
    private void woCountSkipInfo(String pageType) {
        // Built fresh for each report from the current user's login id and phone and the app
        // version at call time.
        RequestParams params = new RequestParams();
        params.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
        params.add("pagetype", pageType);
        params.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
        params.add("versionid", Util.getAppVersionInfo(mContext));
        // Sent through HttpUtil's shared client, so it replaces HttpUtil.requestHandle, and a
        // later cancelRequest would cancel this report rather than an earlier request.
        HttpUtil.post(mContext.getString(R.string.count_skip_page_url), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Both outcomes are only logged; navigation never waits on them.
                WOLog.i("login", "count success skip");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                WOLog.i("login", "count fail skip");
            }
        });
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Takes effect on the next link, and has no effect while isUseCommonWebView is true.
     */
    public void setInterruptSkip(boolean interruptSkip) {
        this.interruptSkip = interruptSkip;
    }

    /**
     * An empty string also makes the intercepted home link return to WOMainActivity instead of
     * reloading original.
     */
    public void setOriginal(String original) {
        this.original = original;
    }

    public void setUseCommonWebView(boolean useCommonWebView) {
        isUseCommonWebView = useCommonWebView;
    }
}
