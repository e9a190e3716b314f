/*
 * Routes navigation inside an app WebView and drives the loading, failure and progress views
 * around it. shouldOverrideUrlLoading sends home-page and login-page links to WOMainActivity or
 * LoginActivity, depending on login state. A sign-in link goes to SignInActivity when native
 * sign-in is on, and while isUseCommonWebView is set, links outside the original entry URL go to
 * CommonWebViewActivity; share17wo links open ShareActivity. onPageStarted records currentUrl and
 * logs the user out when a logout page leads to its matching not-logout page. It also assumes
 * success, which onReceivedError can clear before onPageFinished reads isLoadSucc to show either
 * the page or loadFailLayout.
 */
package com.unicom.yiqiwo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.ShareActivity;
import com.unicom.yiqiwo.controller.main.SignInActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.DefaultCircleProgressDialog;

/**
 * WOWebViewClient
 * WebView Load URL processing.
 *
 */
public class WOWebViewClient extends WebViewClient {

    private Context mContext;
    private WebView mWebView;

    private DefaultCircleProgressDialog mLoadingDialog;

    private String currentUrl;

    /**
     * Makes onPageStarted reload the first page exactly once.
     */
    private boolean isFirstLoad = true;

    /**
     * Set true at each page start and false by onReceivedError; onPageFinished reads it to pick
     * the success or failure views.
     */
    private boolean isLoadSucc;

    private RelativeLayout loadFailLayout;

    private RelativeLayout initLoadLayout;

    private ProgressBar bar;

    //native轻应用页面入口ＵＲＬ
    private String original = "";

    //用来区分简单webview：为true时，非入口URL的页面交给CommonWebViewActivity打开
    private boolean isUseCommonWebView = false;

    /**
     * Leaves bar and both layouts null, so the visibility code below skips them and only toggles
     * mWebView.
     */
    public WOWebViewClient(Context context, WebView mWebView) {
        mContext = context;
        this.mWebView = mWebView;
        mLoadingDialog = DefaultCircleProgressDialog.createDialog(context);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * mLoadingDialog stays null with this constructor.
     */
    public WOWebViewClient(Context context, WebView mWebView, ProgressBar bar, RelativeLayout loadFailLayout, RelativeLayout initLoadLayout) {
        mContext = context;
        this.mWebView = mWebView;
        this.bar = bar;
        this.loadFailLayout = loadFailLayout;
        this.initLoadLayout = initLoadLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        WOLog.i("WebViewClient", "Url:\n" + url);
        // The method returns true for every URL, so a scheme other than http, https or share17wo
        // is neither loaded nor handed to another activity.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            //定位到首页
            if(url.startsWith("http://wap.portal.example/Index.action") || url.startsWith(mContext.getString(R.string.wo_page_url_1))){
                // Home-page link: a logged-in user goes to WOMainActivity; otherwise LoginActivity
                // opens and WOMainActivity is finished. Both branches then finish this screen, so
                // mContext must be an Activity or the cast throws ClassCastException.
                if (WOApplication.getInstance().getUser_2().isLogined())
                {
                    Intent intent = new Intent(mContext, WOMainActivity.class);
                    mContext.startActivity(intent);
                } else
                {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    //结束掉所有的 这些个界面,防止有登录后返回无效
                    if (WOMainActivity.getInstance() != null)
                    {
                        WOMainActivity.getInstance().finishActivity();
                    }
                }
                ((Activity)mContext).finish();
            } else if(url.startsWith(mContext.getString(R.string.wo_page_login))) {
                // Same redirect for the login page, except that this Activity is finished only on
                // the logged-out branch.
                if (WOApplication.getInstance().getUser_2().isLogined())
                {
                    Intent intent = new Intent(mContext, WOMainActivity.class);
                    mContext.startActivity(intent);
                } else
                {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    //结束掉所有的 这些个界面,防止有登录后返回无效
                    ((Activity)mContext).finish();
                    if (WOMainActivity.getInstance() != null)
                    {
                        WOMainActivity.getInstance().finishActivity();
                    }
                }
            } else if(url.contains(mContext.getString(R.string.wo_page_qinadao))){
                // With native sign-in on, the sign-in page opens SignInActivity and closes this
                // Activity; otherwise it follows the same original-prefix rule as the general
                // branch below.
                if(WOApplication.getInstance().getUserSignStatus().isUseNativeSign() ){
                    Intent intent = new Intent(mContext, SignInActivity.class);
                    ((Activity)mContext).startActivity(intent);
                    ((Activity)mContext).finish();
                } else{
                    // A null original counts as no match, so the link opens in
                    // CommonWebViewActivity.
                    if(isUseCommonWebView && !(original!= null && url.startsWith(original))){
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    } else{
                        view.loadUrl(url);
                    }
                }

            }else if (isUseCommonWebView)
            {
                // While original keeps its default empty string, every URL starts with it and
                // loads in place. Once a prefix is set, only links that begin with it stay here,
                // and the rest are handed over in the "url" extra.
                if (original != null && (url.startsWith(original)) )
                {
                    view.loadUrl(url);
                }else
                {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            } else
            {
                view.loadUrl(url);
            }

        } else if(url.startsWith("share17wo")){
            // The full share17wo URL is passed unchanged in the "url" extra.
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
        if (initLoadLayout != null)
            initLoadLayout.setVisibility(View.VISIBLE);
        // Fires only for a logged-in user whose previous page (currentUrl, not yet updated) is one
        // of the two logout pages while the new URL is its matching not-logout page. The session
        // is then logged out, common-WebView routing is switched off, and the user is sent to
        // LoginActivity.
        if (WOApplication.getInstance().getUser_2().isLogined()
                && (((mContext.getString(R.string.wo_page_logout).equals(currentUrl)
                && mContext.getString(R.string.wo_page_not_logout).equals(url)))
                || ((mContext.getString(R.string.wo_page_logout_1).equals(currentUrl)
                && mContext.getString(R.string.wo_page_not_logout_1).equals(url))))) {
            WOApplication.getInstance().getUser_2().logout();
            // 当出现不登录与退出两个页面的时候， webview不加载，立刻退出到登录页
            isUseCommonWebView = false;
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
            if (WOMainActivity.getInstance() != null)
            {
                WOMainActivity.getInstance().finishActivity();
            }
        }

        // Assigned after the logout check, so that check always compares the new URL against the
        // page before it; setCurrentUrl can seed it before the first load.
        currentUrl = url;
        // 默认加载成功，若启用onReceiveError函数，则根据该函数内回调确认是否加载成功并更新isLoadSucc
        isLoadSucc = true;

        // The reload fires its own onPageStarted, which sees isFirstLoad already false, so this
        // happens once per client.
        if (true == isFirstLoad) {
            mWebView.reload();
            isFirstLoad = false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Success path: a WebView left INVISIBLE by an earlier failure is shown again, and bar and
        // both overlay layouts are hidden.
        if (true == isLoadSucc) {
            // 网页加载成功
            // 显示WebView
            if (mWebView.getVisibility() == View.INVISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
                if (bar != null)
                    bar.setVisibility(View.VISIBLE);
            }
            // 如果加载成功，滚动条不显示
            if (bar != null)
                bar.setVisibility(View.INVISIBLE);
            // 移除遮罩层，防止重复移除
            if (loadFailLayout != null && loadFailLayout.getVisibility() != View.GONE) {
                loadFailLayout.setVisibility(View.GONE);
            }
            if (initLoadLayout != null && initLoadLayout.getVisibility() != View.GONE)
                initLoadLayout.setVisibility(View.GONE);
        } else {
            // 网页加载失败
            // 隐藏WebView
            mWebView.setVisibility(View.INVISIBLE);
            // Failure path: the WebView was just set INVISIBLE rather than GONE, which is the
            // state the success branch looks for when it restores it.
            if (bar != null)
                bar.setVisibility(View.GONE);
            // 显示错误页面
            if (loadFailLayout != null)
                loadFailLayout.setVisibility(View.VISIBLE);
            if (initLoadLayout != null)
                initLoadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Shows the failure layout immediately; onPageFinished then keeps it visible because
        // isLoadSucc is false.
        if (loadFailLayout != null)
            loadFailLayout.setVisibility(View.VISIBLE);
        if (initLoadLayout != null)
            initLoadLayout.setVisibility(View.GONE);
        // 加载失败
        isLoadSucc = false;
        WOLog.e("", "receive error: error code=" + errorCode + ",description:" + description);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * An empty string makes every URL match the prefix test in shouldOverrideUrlLoading, while
     * null makes none match.
     */
    public void setOriginal(String original) {
        this.original = original;
    }

    public void setUseCommonWebView(boolean useCommonWebView) {
        isUseCommonWebView = useCommonWebView;
    }

}
