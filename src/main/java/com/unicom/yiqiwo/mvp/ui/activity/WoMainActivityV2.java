/*
 * Runs the app's main screen: a four-tab FragmentTabHost, a sliding drawer that shows the user's
 * name and rank, a floating button and a popup menu under the toolbar. initView binds views with
 * ButterKnife, then builds the tabs and styles the drawer. It then calls setData, which registers
 * with EventBus, creates the UserDataPresenter and asks it to check for an update.
 * showUpdateDialog binds UpdateService, and the dialog's update button drives the DownloadBinder
 * that the inner connection stores. EventBus events push user data into the presenter and can
 * refresh the drawer, and onDestroy unregisters and unbinds.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.CloseMainActivityEvent;
import com.unicom.yiqiwo.event.InitUserInfoEvent;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;
import com.unicom.yiqiwo.callback.DownloadBinder;
import com.unicom.yiqiwo.mvp.presenter.UserDataPresenter;
import com.unicom.yiqiwo.mvp.ui.view.UserInfoView;
import com.unicom.yiqiwo.mvp.ui.fragment.v2.HomeFirstFragmentV2;
import com.unicom.yiqiwo.mvp.ui.fragment.v2.HomeFourFragmentV2;
import com.unicom.yiqiwo.mvp.ui.fragment.v2.HomeSecondFragmentV2;
import com.unicom.yiqiwo.mvp.ui.fragment.v2.HomeThirdFragmentV2;
import com.unicom.yiqiwo.service.UpdateService;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.DragFloatActionButton;
import com.unicom.yiqiwo.view.SharePopupWindow;
import com.unicom.yiqiwo.view.SlidingMenu;

import me.codeboy.android.aligntextview.AlignTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UserInfoView so the presenter created in setData can report progress, toasts, user
 * data and update results back to this screen.
 */
public class WoMainActivityV2 extends WOBaseFragmentActivity implements UserInfoView {

    @BindView(R.id.civ_logo_drawer)
    CircleImageView circleImageView;
    @BindView(R.id.tabhost_v2)
    FragmentTabHost tabhostV2;
    @BindView(R.id.realtabcontent_v2)
    FrameLayout realtabcontentV2;
    @BindView(R.id.tabcontent_v2)
    FrameLayout tabcontentV2;
    @BindView(R.id.slidemenu_v2)
    SlidingMenu slidemenuV2;
    @BindView(R.id.tv_name_drawer)
    TextView tvNameDrawer;
    @BindView(R.id.tv_rank_drawer_v2)
    TextView tvRank;
    @BindView(R.id.tv_asset_drawer_v2)
    TextView tvAssetDrawerV2;
    @BindView(R.id.tv_grow_drawer_v2)
    TextView tvGrowDrawerV2;
    @BindView(R.id.tv_about_drawer_v2)
    TextView tvAboutDrawerV2;
    @BindView(R.id.tv_account_drawer_v2)
    TextView tvAccountDrawerV2;
    @BindView(R.id.tv_sign_drawer_v2)
    TextView tvSignDrawerV2;
    @BindView(R.id.tv_red_packet_drawer_v2)
    TextView tvRedPacketDrawerV2;
    @BindView(R.id.tv_lottery_drawer_v2)
    TextView tvLotteryDrawerV2;
    @BindView(R.id.view_float)
    DragFloatActionButton floatActionButton;

    @BindView(R.id.rl_head_toolbar_main_activity_v2)
    RelativeLayout toolBar;
    @BindView(R.id.view_status_main_activity_v2)
    View statusView;
    @BindView(R.id.view_shadow_main_activity_v2)
    View viewShadow;
    /**
     * Created in setData after EventBus registration; the event handlers and checkUpdate all go
     * through this instance.
     */
    private UserDataPresenter presenter;
    /**
     * Request codes compared in onActivityResult; 10002 is the code passed when SignActivity is
     * opened from the popup menu.
     */
    private final int REQUEST_MODIFY_NAME = 10001;
    private final int REQUEST_UPDATE_USERINFO = 10002;
    private final int REQUEST_LOGIN_PAGE = 10003;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always more than 1000 ms away.
     */
    private long firstTime = 0;

    /**
     * The three arrays are read together by tab position, so they must stay the same length and
     * order; index 2 pairs HomeFourFragmentV2 with the four selector, and index 3 pairs
     * HomeThirdFragmentV2 with the three selector.
     */
    private Class fragmentArray[] = {HomeFirstFragmentV2.class, HomeSecondFragmentV2.class, HomeFourFragmentV2.class, HomeThirdFragmentV2.class};
    private int imageViewArray[] = {R.drawable.home_menu_tab_one_selector,
            R.drawable.home_menu_tab_two_selector,
            R.drawable.home_menu_tab_four_selector,
            R.drawable.home_menu_tab_three_selector};
    /**
     * These labels are also used as tab tags, and "服务台" is matched by text in setListener and
     * onActivityResult, so renaming it changes that behaviour.
     */
    private String textviewArray[] = {"服务台", "全能充", "信用购", "一号通"};
    private LayoutInflater layoutInflater;
    SharePopupWindow popWinShare;
    private TextView textView;
    /**
     * 下载服务接口句柄
     **/
    private DownloadBinder binder;
    /**
     * Set when the update dialog binds UpdateService, and cleared again after unbinding in
     * onDestroy.
     */
    private WoServiceConnection conn = null;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_wo_v2;
    }

    @Override
    public void initView() {
        // Must run first, because every following init step reads the @BindView fields.
        ButterKnife.bind(this);
        initFragmentTabHost();
        initDrawerLayout();
        setData();
        // Requests storage access at start-up, and again before an update download.
        verifyStoragePermissions(this);
    }

    //读写
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, but only the write permission decides whether the
     * request is made.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Prompts only when write access is missing; the request uses code 1.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void initDrawerLayout() {
        // Passed unchanged to CompoundDrawableUtils: the four list rows use 16 for both size
        // arguments, and the sign, red packet and lottery rows below use 44.
        int roundDpi = 16;
        int leftRightDpi = 1111;
        CompoundDrawableUtils.setCompoundDrawable(this, tvAssetDrawerV2, R.drawable.grzx_ico_grzc, roundDpi, roundDpi, leftRightDpi);
        CompoundDrawableUtils.setCompoundDrawable(this, tvGrowDrawerV2, R.drawable.grzx_ico_czzx, roundDpi, roundDpi, leftRightDpi);
        CompoundDrawableUtils.setCompoundDrawable(this, tvAccountDrawerV2, R.drawable.grzx_ico_sz, roundDpi, roundDpi, leftRightDpi);
        CompoundDrawableUtils.setCompoundDrawable(this, tvAboutDrawerV2, R.drawable.grzx_ico_gy, roundDpi, roundDpi, leftRightDpi);

        roundDpi = 44;
        leftRightDpi = 3333;
        CompoundDrawableUtils.setCompoundDrawable(this, tvSignDrawerV2, R.drawable.ico_grzx_qd, roundDpi, roundDpi, leftRightDpi);
        CompoundDrawableUtils.setCompoundDrawable(this, tvRedPacketDrawerV2, R.drawable.ico_grzx_hb, roundDpi, roundDpi, leftRightDpi);
        CompoundDrawableUtils.setCompoundDrawable(this, tvLotteryDrawerV2, R.drawable.ico_grzx_cj, roundDpi, roundDpi, leftRightDpi);

        // Sizes the status placeholder view to the real status bar height by writing into its
        // existing LayoutParams object.
        int statusHeight = DensityUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = statusHeight;
        // Both start hidden: the shadow is shown by the menu listener, and the float button by the
        // tab listener when the app is active.
        viewShadow.setVisibility(View.GONE);
        floatActionButton.setVisibility(View.GONE);
    }

    /**
     * 初始化TabHost，设置样式，去除分割线
     */
    private void initFragmentTabHost() {
        layoutInflater = LayoutInflater.from(this);
        // setup must run before any addTab call; fragments are swapped into the realtabcontent_v2
        // container.
        tabhostV2.setup(this, getSupportFragmentManager(), R.id.realtabcontent_v2);
        TabWidget tabWidget = tabhostV2.getTabWidget();
        setTabWidgetParams(tabWidget);
        for (int i = 0; i < fragmentArray.length; i++) {
            // The label doubles as the tag, so setCurrentTabByTag("服务台") selects index 0.
            TabHost.TabSpec spec = tabhostV2.newTabSpec(textviewArray[i]).setIndicator(getTabItemView(i));
            tabhostV2.addTab(spec, fragmentArray[i], null);
            // Child i exists here because addTab has just appended the indicator view for tab i.
            tabWidget.getChildAt(i).setBackgroundResource(R.color.common_white);
        }
    }

    public FragmentTabHost getFragmentTabHost() {
        return tabhostV2;
    }

    /**
     * 去掉分割线,设置TabWidget的高度
     */
    private void setTabWidgetParams(TabWidget tabWidget) {
        tabWidget.setDividerDrawable(android.R.color.transparent);//去掉TabWidget自带的分割线
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabhostV2.getTabWidget().getLayoutParams();
        // Gives the tab bar a fixed height of 50 dp, converted to pixels.
        params.height = UiUtils.dpToPx(50);
        tabhostV2.setLayoutParams(params);
    }

    /**
     * 给TabHost添加 视图
     */
    private View getTabItemView(int index) {
        // Inflated without a parent; the tab host attaches it as the indicator.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(textviewArray[index]);

        return view;
    }

    public void setData() {
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // while registered.
        EventBus.getDefault().register(this);
        setListener();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(this, "WoMainActivityV2");
        presenter = new UserDataPresenter(this, httpRequestHelper);

        // The presenter performs the version check, and showUpdateDialog is the UserInfoView entry
        // point that receives a VersionInfoData.
        presenter.checkUpdate();
    }

    public void setListener() {
        tabhostV2.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtils.log("tabId", tabId);
                // On the first tab the float button is hidden, and on any other tab it is shown;
                // when getActive() is false its visibility is left as it was, GONE from start-up.
                if (tabId.equals("服务台")) {
                    if (WOApplication.getInstance().getActive()) {
                        floatActionButton.setVisibility(View.GONE);
                    }
                } else {
                    if (WOApplication.getInstance().getActive()) {
                        floatActionButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        LogUtils.log("tabId", "设置监听器");
        slidemenuV2.setOnMenuStateListener(new SlidingMenu.MenuStateListener() {
            @Override
            public void onMenuStateChanged(boolean isOpen) {
                // Opening fades the shadow from 0 to 1 over 150 ms and makes it clickable so taps
                // outside the drawer hit the shadow, not the content below.
                if (isOpen) {
                    viewShadow.clearAnimation();
                    viewShadow.setVisibility(View.VISIBLE);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(150);// 设置动画显示时间
                    viewShadow.startAnimation(animation);
                    viewShadow.setClickable(true);//处理外部view点击事件
                } else {
                    // Closing starts a 1 to 0 fade, then sets GONE and non-clickable so the shadow
                    // no longer blocks touches.
                    viewShadow.clearAnimation();
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(150);// 设置动画显示时间
                    viewShadow.startAnimation(animation);
                    viewShadow.setVisibility(View.GONE);
                    viewShadow.setClickable(false);
                }

                LogUtils.log("isOpen1", String.valueOf(isOpen));
            }
        });

    }

    /**
     * 显示检查更新，自定义dialog
     */
    @Override
    public void showUpdateDialog(VersionInfoData versionInfo) {

        //检查读写权限
        verifyStoragePermissions(this);
        //bindService
        Intent intent = new Intent(this, UpdateService.class);
        // BIND_AUTO_CREATE starts UpdateService if needed; the binder arrives later through
        // onServiceConnected, not during this call.
        conn = new WoServiceConnection();
        bindService(intent, conn, BIND_AUTO_CREATE);
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_check_update_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle);

        view.findViewById(R.id.tv_btn_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the service has connected there is no binder, so a tap here does nothing
                // and the dialog stays open.
                if (binder == null) {
                    return;
                }
                UiUtils.showToast("已进入后台下载，可在通知栏查看下载进度");
                binder.showNotification();
                // Shows the download notification, then starts the download with the URL, expected
                // size and MD5 from the version info.
                binder.startDownloadChecked(versionInfo.getDownloadUrl(), versionInfo.getApkSize(), versionInfo.getMd5());
                // The dialog is dismissed only after the download is handed off to the service.
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_btn_cancel_diglog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showToast("取消升级");
                dialog.dismiss();
            }
        });
        TextView tvName = (TextView) view.findViewById(R.id.tv_version_name_diglog);
        tvName.setText("V" + versionInfo.getVersionName());
        AlignTextView alignTextView = (AlignTextView) view.findViewById(R.id.tv_dialog_update_version_des);
        // Turns literal backslash-n pairs from the server text into real line breaks, for example
        // "a\\nb" becomes "a" and "b" on two lines.
        alignTextView.setText(versionInfo.getVersionDesc().replace("\\n", "\n"));

        //页面已销毁时不显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.show();
        } else if (!isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToast(String msg) {
        UiUtils.showToast(msg);
    }

    /**
     * 设置用户信息
     */
    @Override
    public void setView(UserData model) {

        // 判断有没有登录 数据是否为空

        if (model != null) {
            //有登录
            String name = model.getUserInfo().getUserName();
            String tel = model.getUserInfo().getMobile();
            // Falls back to the mobile number when the name is null or empty, for example name ""
            // shows the phone number instead.
            if (!TextUtils.isEmpty(name)) {
                tvNameDrawer.setText(name); // 没名字则显示手机号
            } else {
                tvNameDrawer.setText(tel);
            }

            // The rank is shown with a "V" prefix, for example rank 3 shows "V3"; the logged-out
            // branch below shows "V0".
            tvRank.setText(String.valueOf("V" + model.getRank()));

        } else {
            //未登录
            String name = "点击登录";
            tvNameDrawer.setText(name);
            tvRank.setText(String.valueOf("V" + 0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the application's local user field to an empty string when this screen is
        // destroyed.
        WOApplication.getInstance().getUserInfo().setLocal("");
        // Unbinds only if an update dialog actually bound the service; nulling conn prevents a
        // second unbind.
        if (null != conn) {
            unbindService(conn);
            conn = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Runs for these request codes whatever the resultCode is: a profile or sign-in change
        // posts a WebHomePageEvent so subscribers refresh, and a return from login selects the
        // first tab.
        if (requestCode == REQUEST_MODIFY_NAME || requestCode == REQUEST_UPDATE_USERINFO) {
            // 发送刷新事件
            WebHomePageEvent homePageEvent = new WebHomePageEvent();
            EventBus.getDefault().post(homePageEvent);
        } else if (requestCode == REQUEST_LOGIN_PAGE) {
            tabhostV2.setCurrentTabByTag("服务台");
        }
    }

    ////////////////////////////////////////////////////////////////
    //
    //                           点击事件
    //
    ///////////////////////////////////////////////////////////////

    @OnClick({R.id.iv_btn_person_home_activity_v2,
            R.id.iv_btn_add_home_activity_v2,
            R.id.tv_asset_drawer_v2,
            R.id.tv_grow_drawer_v2,
            R.id.tv_account_drawer_v2,
            R.id.tv_about_drawer_v2,
            R.id.view_float,
            R.id.tv_name_drawer,
            R.id.civ_logo_drawer})
    public void onClick(View view) {
        // Asset, growth and settings rows send logged-out users to LoginActivity; About opens for
        // everyone.
        switch (view.getId()) {
            //打开左抽屉
            case R.id.iv_btn_person_home_activity_v2:
                slidemenuV2.toggleMenu();
                break;
            //首页右上角加号 打开小弹窗
            case R.id.iv_btn_add_home_activity_v2:
                showPopWin();

                break;
            //悬浮按钮 打开当前链接
            case R.id.view_float:

                // TextUtils.isEmpty also covers null, so the button does nothing when no current
                // URL is stored.
                String url = WOApplication.getInstance().getCurrentUrl();
                if (!TextUtils.isEmpty(url)) {
                    startWebActivity(url);
                }
                break;
            //点击我的头像或名字
            case R.id.tv_name_drawer:
            case R.id.civ_logo_drawer:
                // A logged-in user tapping the avatar or name goes to account settings; otherwise
                // to login.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(AccountSettingActivity.class);
                }
                break;
            case R.id.tv_asset_drawer_v2://我的资产
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    startActivity(MyAssetActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_grow_drawer_v2://成长中心
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    startActivity(GrowCenterActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_account_drawer_v2://设置
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    startActivity(AccountSettingActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_about_drawer_v2://关于
                startActivity(AboutActivity.class);
                break;
        }
    }

    /**
     * Short overload that starts a plain Intent for the given activity class.
     */
    private void startActivity(Class<?> targetClass) {
        startActivity(new Intent(this, targetClass));
    }

    /**
     * 主页popWindow 点击加号小气泡 展示的内容
     */
    public void showPopWin() {
        // The popup is built once and reused; the item listener dismisses it after any tap, even
        // on an id the switch does not handle.
        if (popWinShare == null) {
            popWinShare = new SharePopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.btn1_pop:
                            //每日签到
                            startActivityAndResultToUpadte(SignActivity.class, REQUEST_UPDATE_USERINFO);
                            break;
                        case R.id.btn2_pop:
                            //每日红包
                            Intent redPacket = new Intent(WoMainActivityV2.this, EveryDayRedPacketsActivity.class);
                            startActivity(redPacket);
                            break;
                        case R.id.btn3_pop:
                            //口袋抽奖
                            Intent lottery = new Intent(WoMainActivityV2.this, WoDouLotteryActivity.class);
                            startActivity(lottery);
                            break;
                        case R.id.btn4_pop:
                            //交换流量
                            Intent exChange = new Intent(WoMainActivityV2.this, ExchangeFlowActivity.class);
                            startActivity(exChange);
                            break;
                        case R.id.btn5_pop:
                            //赠送流量
                            Intent largess = new Intent(WoMainActivityV2.this, LargessFlowActivity.class);
                            startActivity(largess);
                            break;
                        case R.id.btn6_pop:
                            Intent caet = new Intent(WoMainActivityV2.this, RoamCenterActivity.class);
                            startActivity(caet);
                            break;
                    }
                    popWinShare.dismiss();
                }
            }, DensityUtils.dpToPx(this, 135), DensityUtils.dpToPx(this, 225));

            //监听焦点
            popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    //失去焦点时关闭
                    if (!hasFocus) {
                        popWinShare.dismiss();
                    }
                }
            });
        }
        popWinShare.setFocusable(true);
        // The horizontal offset is 75 % of screen width, for example 1080 px gives an offset of
        // 810 px, pushing the popup toward the right edge below the toolbar.
        int X = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);

        popWinShare.showAsDropDown(toolBar, X, 0);
        popWinShare.update();// 刷新状态
    }

    /**
     * Starts the target for result, so onActivityResult can react to the request code passed in.
     */
    private void startActivityAndResultToUpadte(Class<?> clazz, int result) {
        Intent resultIntent = new Intent(this, clazz);
        startActivityForResult(resultIntent, result);
    }


    private void startWebActivity(String url) {
        Intent intent = new Intent(this, WOWebViewActivity.class);
        // The web screen reads its page address from the "url" extra.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer open, Back only closes it and fades the shadow, repeating the listener's
        // closing steps, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidemenuV2.isMenuOpen()) {
                slidemenuV2.closeMenu();
                viewShadow.clearAnimation();
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(150);// 设置动画显示时间
                viewShadow.startAnimation(animation);
                viewShadow.setVisibility(View.GONE);
                viewShadow.setClickable(false);
                return true;
            } else {
                // Double-press exit: with firstTime 0, a press at t=5000 shows the toast and
                // stores 5000; a press at t=5600 is 600 ms later, which is 1000 or less, so the
                // activity finishes and the process is killed.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {                                         //如果两次按键时间间隔大于1秒，则不退出
                    showToast(getString(R.string.two_times_back_finish));
                    firstTime = secondTime;//更新firstTime
                    return true;
                } else {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitUserInfoEvent(InitUserInfoEvent event) {
        // A null payload is ignored; this event only loads the presenter and does not redraw the
        // drawer.
        UserData userData = event.getUserData();
        if (userData != null) {
            LogUtils.log("EventBus", "WOMainActivity初始化數據");
            presenter.setUserData(userData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        // Unlike the init event, this also refreshes the drawer name and rank through setView.
        UserData userData = event.getUserData();
        if (userData != null) {
            presenter.setUserData(userData);
            setView(userData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Clears the presenter's user data; the drawer text is not reset by this handler.
        presenter.setUserData((UserData) null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMainActivityEvent(CloseMainActivityEvent event) {
        // Lets another screen close the main activity through EventBus.
        finish();
    }

    /**
     * 下载更新接口
     */
    class WoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the service's binder so the update dialog's button can start the download.
            binder = (DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
