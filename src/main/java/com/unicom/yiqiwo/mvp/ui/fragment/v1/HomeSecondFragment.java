/*
 * Shows the monthly usage web page in a WebView and keeps the loaded address in step with the
 * user's login state. initData sets up the WebView, its two clients and the presenter, and writes
 * a session cookie for the page address when a session id exists. onStart then loads that address
 * through loadUrl. A finished page load while logged in, a logout event or a user info update each
 * rewrites originalUrl and calls loadUrl again, so originalUrl is the state all these paths share.
 * initListener uses woWebViewClient, so it depends on initData having run first.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.mvp.presenter2.MonthlyUsedPresenter;
import com.unicom.yiqiwo.mvp.ui.view.PlainView;
import com.unicom.yiqiwo.widget.LogoView;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.web.WoWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集成webview的第二个界面，
 * 本月已用
 */

public class HomeSecondFragment extends WOBaseFragment<MonthlyUsedPresenter> implements PlainView {


    /**
     * Bound by id in initView, so none of these views may be touched before initView has run.
     */
    @BindView(R.id.webview_second_fragment)
    WebView webView;
    @BindView(R.id.webview_progressbar)
    ProgressBar bar;
    @BindView(R.id.webview_main_logo_second)
    LogoView webviewMainLogoSecond;
    @BindView(R.id.webview_main_init_progress)
    RelativeLayout webviewMainInitProgress;
    @BindView(R.id.webview_main_load_fail_second)
    RelativeLayout webviewMainLoadFailSecond;

    /**
     * Address to load next: it starts as the anonymous address, takes the presenter's address once
     * logged in or after a user info update, and goes back to this value on logout.
     */
    private String originalUrl="http://wap.portal.example/monthlyUsed/monthlyUsedPage?&pagetype=android&param=";
    private ProgressWebChromeClient woWebChromeClient;
    private WoWebViewClient woWebViewClient;

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override
    protected void initData() {
        // Registered here and released in onDestroy, so the two event handlers receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        // Kept in a field because loadUrl and initListener both call into this client; it is
        // handed the progress bar, the failure view and the initial loading view.
        woWebViewClient = new WoWebViewClient(getActivity(), webView, bar, webviewMainLoadFailSecond, webviewMainInitProgress) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if("http://wap.portal.example/wowaplogin/login".equals(url)){
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
        webView.setWebViewClient(woWebViewClient);
        woWebChromeClient = new ProgressWebChromeClient(bar);
        webView.setWebChromeClient(woWebChromeClient);

        // Created here and not earlier, so the URL callback and the user info handler depend on
        // initData having run.
        presenter = new MonthlyUsedPresenter(this);
        // A logged-in user gets the address built by the presenter; otherwise the anonymous
        // default stays.
        if(WOApplication.getInstance().getUserInfo().isLogined()){
            originalUrl = presenter.getMonthlyUsedUrl();
        }
        if(!TextUtils.isEmpty(originalUrl)){
            String vSessionId = WOApplication.getInstance().getUserInfo().getSessionId();
            // Without a session id no cookie is written and the page loads without a login cookie.
            if(!TextUtils.isEmpty(vSessionId)){
                // createInstance must come first because the pre-Lollipop branch below calls
                // CookieSyncManager.getInstance, which needs an existing instance.
                CookieSyncManager.createInstance(getContext());//同步 cookie
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                //设置webview登录需要的sessionId cookie
                cookieManager.setCookie(originalUrl,"JSESSIONIDLOGIN=" +vSessionId);
                // From API 21 flush persists the cookie; older releases need the sync manager
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the current address.
        loadUrl();
    }

    private void loadUrl(){
        // A null or empty address falls back to the portal root; either way the client is given
        // the target through setCurrentUrl just before the load starts.
        if(originalUrl!=null && !"".equals(originalUrl)){
            woWebViewClient.setCurrentUrl(originalUrl);
            webView.loadUrl(originalUrl);
        }else{
            woWebViewClient.setCurrentUrl("http://wap.portal.example");
            webView.loadUrl("http://wap.portal.example");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initListener() {
        webviewMainLoadFailSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the failure view hides it and reloads the page the WebView last tried.
                webviewMainLoadFailSecond.setVisibility(View.GONE);
                webView.reload();
            }
        });
        woWebViewClient.setUrlCallback(new WoWebViewClient.UrlCallback() {
            @Override
            public void onUrlLoaded(String url) {
                // After each reported page load a logged-in user is sent to the presenter's
                // address; a logged-out user stays on the loaded page.
                if(WOApplication.getInstance().getUserInfo().isLogined()){
                    originalUrl = presenter.getMonthlyUsedUrl();
                    loadUrl();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        originalUrl = "http://wap.portal.example/monthlyUsed/monthlyUsedPage?&pagetype=android&param=";
        loadUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        // Builds the address from the event's user data without checking login state, then loads
        // it.
        originalUrl = presenter.buildMonthlyUsedUrl(event.getUserData());
        loadUrl();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_second_home;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToast(String message) {
        UiUtils.showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
