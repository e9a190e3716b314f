/*
 * Runs in one of two modes, chosen by the application's first-launch flag. On first launch it
 * shows a fading splash image and, 1500 ms later, asks SplashPresenter for activity data; a tap on
 * the image then opens that page or the login screen. Otherwise it configures the smtt WebView,
 * sets a session cookie when the target is a portal host, and loads the url from the intent. Flags
 * shared on WOApplication (first launch, paused, active, initialized) decide whether back
 * navigation calls jumpToActivity. EventBus events are received on the main thread between
 * initData and onDestroy.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.callback.ApkCallback;
import com.unicom.yiqiwo.event.LoginEvent;
import com.unicom.yiqiwo.event.RefreshWebEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.mvp.presenter.SplashPresenter;
import com.unicom.yiqiwo.mvp.ui.view.JumpView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.web.ProgressWebChromeClient;
import com.unicom.yiqiwo.web.WebPageClient;
import com.unicom.yiqiwo.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

public class WOWebViewActivity extends CanBackActivity implements JumpView {
    /**
     * Passed to HttpRequestHelper as its tag.
     */
    private String TAG = "WOWebViewActivity";

    private ProgressWebChromeClient woWebChromeClient;
    private WebPageClient woWebViewClient;
    private SplashPresenter woWebViewPresenter;
    /**
     * Default page, replaced by a non-empty "url" extra in initWebView and by the new intent's
     * extra in onNewIntent.
     */
    private String originalUrl = "http://wap.portal.example";
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as more than 1000 ms after the previous one.
     */
    private long firstTime = 0;
    @BindView(R.id.webview_v2)
    WebView webView;
    @BindView(R.id.webview_top_progressbar)
    ProgressBar bar;
    @BindView(R.id.webview_main_load_fail)
    RelativeLayout loadFailLayout;
    @BindView(R.id.iv_progress)
    ImageView ivBar;
    @BindView(R.id.btn_back_webview_v2)
    Button btnBackWebview;
    @BindView(R.id.iv_start_bg)
    ImageView ivBg;
    private Toolbar toolbar;
    private AlertView mWifiTipsDialog;
    private String activityUrl;                       //活动的url
    /**
     * Set once a splash tap has started the web page or the login screen; callers read it through
     * JumpView.isJumpToWeb.
     */
    private  boolean isJumpToWeb = false;

    /**
     * Created only on first launch, and onDestroy clears its messages under the same condition.
     */
    public Handler mHandler;
    public final int MSG_FINISH_LAUNCHERACTIVITY = 500;

    /**
     * Request code for the splash web page; onActivityResult calls jumpToActivity when it returns.
     */
    private final int REQUEST_JUMP_TO_MAINACTIVITY = 0;

    /**
     * Inflates and binds the views, then branches on first launch. The splash branch hides the
     * toolbar and WebView and fades the image in over 1000 ms. The normal branch leaves full
     * screen, pushes the toolbar below the status bar and spins ivBar until the page reports a
     * state change.
     */
    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_common_webview_v2, null);
        ButterKnife.bind(this, view);
        // Must agree with initWebView, which configures the WebView only when this flag is false,
        // so the WebView stays hidden and unset during the splash.
        if (WOApplication.getInstance().getFirstLaunch()) {
            ivBg.setVisibility(View.VISIBLE);
            // 颜色设置为登陆界面的白色
            toolBarHelper.setStatusBarColor(this, R.color.login_white);
            // The toolbar is fetched from toolBarHelper only once and cached in the field.
            if (toolbar == null) {
                toolbar = toolBarHelper.getToolbar();
            }
            toolbar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // 渐显的动画
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(1000);
            ivBg.startAnimation(animation);

        } else {
            // 正常效果

            full(false);
            ivBg.setVisibility(View.GONE);
            toolBarHelper.setStatusBarColor(this, R.color.colorPrimary);
            if (toolbar == null) {
                toolbar = toolBarHelper.getToolbar();
            }

            toolbar.setVisibility(View.VISIBLE);

            // The cast requires the toolbar's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = toolBarHelper.getStatusBarHeight();
            toolbar.setLayoutParams(layoutParams);
            webView.setVisibility(View.VISIBLE);
            ivBar.setVisibility(View.VISIBLE);
            // The rotation runs until Listener's onPageStateChanged clears it.
            setAnimation(ivBar);


        }


        return view;
    }

    /**
     * A splash tap acts only when the user is in this province and the presenter has a non-empty
     * url; otherwise the tap does nothing. Logged-in users get the web page and this activity
     * finishes, while others are sent to login and this activity stays open.
     */
    @OnClick({R.id.btn_back_webview_v2, R.id.iv_start_bg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_bg:
                // 点击图片跳转到WebViewActivity。
                activityUrl = woWebViewPresenter.getUrl();

                if (WOApplication.getInstance().getUserInfo().isLogined()) {          //登陆了
                    if (!WOApplication.getInstance().getUserInfo().isOtherProvinces() && !TextUtils.isEmpty(activityUrl)) {  //本省
                        UiUtils.openWebViewForResult(this, REQUEST_JUMP_TO_MAINACTIVITY, activityUrl);
                        isJumpToWeb = true;
                        // Clearing first launch makes the next start skip the splash; paused lets
                        // later back handling call jumpToActivity.
                        WOApplication.getInstance().setPaused(true);
                        WOApplication.getInstance().setFirstLaunch(false);
                        finish();
                    }

                } else if (!WOApplication.getInstance().getUserInfo().isOtherProvinces() && !TextUtils.isEmpty(activityUrl)) {  //本省
                    UiUtils.startLoginActivity(this);                      //去登陆页面
                    isJumpToWeb = true;
                    // Marks the splash as in progress for the other screens; back and back2 reset
                    // it to false.
                    WOApplication.getInstance().setInitialized(true);
                    WOApplication.getInstance().setFirstLaunch(false);                    //设为下次启动的时候就不只能启动sp的设置了

                }


                break;

            case R.id.btn_back_webview_v2:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Runs the base back handling first. Then, if the app is active, it marks the splash as
     * finished and, when paused is also set, moves on to the next screen.
     */
    @Override
    public void back(View v) {
        super.back(v);
        if (WOApplication.getInstance().getActive()) {
            WOApplication.getInstance().setInitialized(false);                      //启动页终于结束了。
            if (WOApplication.getInstance().getPaused()) {
                jumpToActivity();
            }
        }

    }

    /**
     * Same flag checks as back, but without calling super.back.
     */
    @Override
    public void back2(View v) {
        if (WOApplication.getInstance().getActive()) {
            WOApplication.getInstance().setInitialized(false);                      //启动页终于结束了。
            if (WOApplication.getInstance().getPaused()) {
                jumpToActivity();
            }
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Registers for EventBus (unregistered in onDestroy) and builds the presenter. On first launch
     * it schedules the activity request for 1500 ms later. Finally it checks the network and sets
     * up the WebView.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);                      //绑定EventBus
        HttpRequestHelper<Object> helper = new HttpRequestHelper<>(this, TAG);
        woWebViewPresenter = new SplashPresenter(this, helper);

        if (WOApplication.getInstance().getFirstLaunch()) {
            // 启动页的handler.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_FINISH_LAUNCHERACTIVITY:

                            woWebViewPresenter.requestActivityMsg();                             // 这里将进行网络请求。


                            break;
                    }

                }
            };

            mHandler.sendEmptyMessageDelayed(MSG_FINISH_LAUNCHERACTIVITY, 1500);

        }
        checkNetworkStatus();



        initWebView();


    }

    /**
     * Does nothing on first launch. In that case woWebViewClient stays null, so loadUrl returns
     * without loading anything.
     */
    private void initWebView() {
        if (!WOApplication.getInstance().getFirstLaunch()) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            webView.getSettings().setSupportZoom(true);               //是否可以缩放
            webView.getSettings().setJavaScriptEnabled(true);                   //是否支持javascript
            // Cache and history are cleared on every setup, so each start fetches the page fresh.
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setDomStorageEnabled(true);         //DOM存储API是否可用


            woWebViewClient = new WebPageClient(this, webView, loadFailLayout);
            webView.setWebViewClient(woWebViewClient);
            // Copies each non-empty page title into the activity title; empty titles keep the
            // previous one.
            woWebChromeClient = new ProgressWebChromeClient(bar) {
                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    super.onReceivedTitle(webView, title);
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }

                }
            };
            webView.setWebChromeClient(woWebChromeClient);

            // Must come after woWebViewClient is created, because Listener registers callbacks on
            // it.
            Listener();


            if (getIntent() != null) {

                // A non-empty extra replaces the default url. The cookie is set only for portal
                // hosts, so the session id is never sent to other sites.
                String url = getIntent().getStringExtra("url");                   //这个originalUrl应该从其他Activity中获得。
                if (!TextUtils.isEmpty(url)) {
                    originalUrl = url;
                    if (isPortalHost(originalUrl)) {
                        setCookie(originalUrl);
                    }
                }
            }

            //没有其他地方需要跳转过来的话就直接是先这样
            loadUrl(originalUrl);

        }


    }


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
     *
     * @param url 要设置cookie的页面地址
     */
    private void setCookie(String url) {
        // Without a session id, no cookie is written and the cookie store is left untouched.
        String mSessionId = WOApplication.getInstance().getUserInfo().getSessionId();
        if (!TextUtils.isEmpty(mSessionId)) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 1 需要先清空cookie，避免已存在的旧cookie使页面加载无效
            // 2 添加cookie的时候，切记需要JSESSIONIDLOGIN这个值，并带上domain和path=/
            cookieManager.removeAllCookie();

            // The domain attribute with a leading dot makes every portal subdomain receive the
            // cookie on any path.
            cookieManager.setCookie(url, "JSESSIONIDLOGIN=" + mSessionId + "; domain=.portal.example; path=/");

            // On Lollipop and later the store is flushed directly; older versions sync through the
            // CookieSyncManager created above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }

    }

    /**
     * Out-of-province users get the bar-less web view with the session id in its query; everyone
     * else gets WoMainActivityV2. Both branches finish this activity and clear first launch.
     */
    @Override
    public void jumpToActivity() {
        // 根据是否是本省,跳入不同的页面
        if (WOApplication.getInstance().getUserInfo().isOtherProvinces()) {
            UiUtils.openWebViewWithoutBar(WOWebViewActivity.this, "http://gz.portal.example/Index.action?c=talebase&jsessionid=" + WOApplication.getInstance().getUserInfo().getSessionId());
            finish();               //跳转到外地页面后就结束本activity。
        } else {
            Intent intent = new Intent(this, WoMainActivityV2.class);
            startActivity(intent);
            finish();
        }
        WOApplication.getInstance().setFirstLaunch(false);

    }

    /**
     * Called back by the presenter, possibly after this activity has closed. The isDestroyed
     * check, which needs API 17, avoids loading into a dead view.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setImage(String url) {
        if (!isDestroyed()) {
            ImageLoader2.loadImage(this, url, ivBg);
        }
    }

    @Override
    public boolean isJumpToWeb() {
        return isJumpToWeb;
    }

    /**
     * 全屏显示
     */
    private void full(boolean enable) {
        // true sets FULLSCREEN and LAYOUT_NO_LIMITS; false clears both. Here it is called only
        // with false.
        if (enable) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Saved and restored under the key "id" across recreation.
     */
    private long id;

    protected void onCreate(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onCreate(savedInstanceState);

        // Restore state members from saved instance
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("id");
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current id
        outState.putLong("id", id);
    }


    /**
     * Wires four things: the retry layout, which hides itself and reloads; the loader spinner,
     * stopped on a page-state change; finishing when the client reports a url; and an APK
     * callback.
     */
    private void Listener() {
        /**
         * 网络加载失败的页面的点击设置
         */
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailLayout.setVisibility(View.GONE);
                webView.reload();           //重新加载
            }
        });


        woWebViewClient.setLoadStateListener(new WebPageClient.LoadStateListener() {
            @Override
            public void onPageStateChanged() {
                ivBar.setVisibility(View.GONE);
                ivBar.clearAnimation();
            }
        });


        woWebViewClient.setUrlListener(new WebPageClient.UrlListener() {
            @Override
            public void onUrlLoaded(String url) {

                finish();
            }
        });

        woWebViewClient.setApkListener(new ApkCallback() {

            @Override
            public void onUrlLoaded(String targetUrl) {

            }
        });
    }


    /**
     * Returns without loading when the client is null (first launch) or the url is empty.
     * Otherwise it tells the client the current url before loading it.
     */
    public void loadUrl(final String url) {
        if (woWebViewClient == null || TextUtils.isEmpty(url)) {
            return;
        }

        woWebViewClient.setCurrentUrl(url);
        webView.loadUrl(url);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("onDestroy", "onNewIntent");
        if (webView == null) {
            initView();
        }

        // Overwrites originalUrl with the new extra even when it is null or empty; only a
        // non-empty value is loaded.
        originalUrl = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(originalUrl)) {
            loadUrl(originalUrl);

        }

    }


    /**
     * Spins the view a full turn every 700 ms around its centre, at constant speed, with
     * Integer.MAX_VALUE repeats.
     */
    private void setAnimation(View emptyView) {

        RotateAnimation anim = null;
        if (anim == null) {
            anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.setRepeatMode(Animation.RESTART);
            anim.setDuration(700);                                     //700毫秒转一个圈
        }
        emptyView.startAnimation(anim);
    }


    /**
     * 外地返回键判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through WebView history first. With no history, out-of-province users must
        // press twice within 1000 ms to kill the process. Others move on only when the app is
        // active and paused, which then clears paused. Every other case falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();

                return true;
            } else {
                if (WOApplication.getInstance().getUserInfo().isOtherProvinces()) {

                    long secondTime = System.currentTimeMillis();
                    // For example, with firstTime 0, a press at 5000 ms differs by 5000, so it
                    // shows the toast and stores 5000; a second press at 5600 differs by 600 and
                    // exits.
                    if (secondTime - firstTime > 1000) {                                     //如果两次按键时间间隔大于1秒，则不退出
                        showToast(getString(R.string.two_times_back_finish));
                        firstTime = secondTime;

                        return true;
                    } else {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                } else {
                    if (WOApplication.getInstance().getActive()) {
                        if (WOApplication.getInstance().getPaused()) {
                            jumpToActivity();
                            WOApplication.getInstance().setPaused(false);
                            return true;
                        }

                    }
                }

            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测网络状态
     */
    protected void checkNetworkStatus() {
        //判断是否有网络
        if (!PhoneUtils.isNetworkAvailable(WOWebViewActivity.this)) {
            //弹出提示
            if (mWifiTipsDialog == null) {
                // The dialog is built once and reused, and it is shown only when no network is
                // available. The cancel position dismisses it; the other button opens Wi-Fi
                // settings.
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
            mWifiTipsDialog.show();

        }

    }


    /**
     * Unregisters from EventBus and drops pending handler messages, so the delayed splash request
     * cannot run after destruction. Then it tears down the WebView.
     */
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("onDestroy", "onDestroy");
        EventBus.getDefault().unregister(this);                          //解绑定EventBus
        // mHandler exists only when first launch was set in initData.
        if (WOApplication.getInstance().getFirstLaunch()) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Util.destroyWebView(webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the splash web page returns, the app moves on to the province-specific screen.
        if (requestCode == REQUEST_JUMP_TO_MAINACTIVITY) {
            jumpToActivity();
            finish();


        }
    }

    /**
     * Each LoginEvent starts a new LoginActivity on top of this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {     //登陆事件
        Intent intent = new Intent(WOWebViewActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * When the event concerns an activity url, this finishes and reopens the application's current
     * url in a new web view. Paused is set so later back handling can move on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWebEvent(RefreshWebEvent event) {     //是否需要刷新
        if (event.isActivityUrl()) {
            LogUtils.debug("isActivityUrl", String.valueOf(event.isActivityUrl()));
            String url = WOApplication.getInstance().getCurrentUrl();

            if (!TextUtils.isEmpty(url)) {
                finish();
                UiUtils.openWebView(WOWebViewActivity.this, url);
                WOApplication.getInstance().setPaused(true);
            }

        }
    }

    /**
     * A user-info update steps the page back one history entry; it does nothing if there is no
     * history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {    //刷新个人用户信息的事件
        if (webView.canGoBack()) {
            webView.goBack();

        }
    }
}
