/*
 * Builds the main screen: a three-tab FragmentTabHost under a toolbar, plus a SlidingMenu drawer
 * that shows the user's avatar, number, VIP text and an eight-cell grid of account items.
 * onCreateContentView inflates and binds the layout, then builds the drawer grid and the tabs.
 * initData registers for EventBus events, creates the LeftMenuPresenter and starts its update
 * check. User-info events are handed to the presenter, and the DrawerView getters give it the
 * drawer views, adapter and item arrays. showUpdateDialog binds UpdateService so its
 * DownloadBinder can run the download, and onActivityResult reacts to the login, sign-in and web
 * screens started here.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.InitUserInfoEvent;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.event.CloseMainActivityEvent;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseActivity;
import com.unicom.yiqiwo.base.ToolBarHelper;
import com.unicom.yiqiwo.bean.network.LeftMenuItemBean;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;
import com.unicom.yiqiwo.callback.DownloadBinder;
import com.unicom.yiqiwo.mvp.presenter.LeftMenuPresenter;
import com.unicom.yiqiwo.mvp.ui.view.DrawerView;
import com.unicom.yiqiwo.mvp.ui.adapter.DrawerLayoutGridAdapter;
import com.unicom.yiqiwo.mvp.ui.fragment.v1.HomeFirstFragment;
import com.unicom.yiqiwo.mvp.ui.fragment.v1.HomeSecondFragment;
import com.unicom.yiqiwo.mvp.ui.fragment.v1.HomeThirdFragment;
import com.unicom.yiqiwo.service.UpdateService;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.DividerGridItemDecoration;
import com.unicom.yiqiwo.view.DownloadProgressDialog;
import com.unicom.yiqiwo.view.SharePopupWindow;
import com.unicom.yiqiwo.view.SlidingMenu;
import com.unicom.yiqiwo.web.AppDownloader;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 主页
* */

public class WOMainActivity extends WOBaseActivity<LeftMenuPresenter> implements DrawerView {
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(R.id.slidemenu)
    SlidingMenu slideMenu;
    @BindView(R.id.civ_drawerlayout)
    CircleImageView civDrawerlayout;
    @BindView(R.id.tv_number_drawerlayout)
    TextView tvNumberDrawerlayout;
    @BindView(R.id.tv_vip_drawerlayout)
    TextView tvVipDrawerlayout;
    @BindView(R.id.iv_setting_drawerlayout)
    ImageView ivSettingDrawerlayout;
    @BindView(R.id.rcv_drawerlayout)
    RecyclerView rcvDrawerlayout;
    @BindView(R.id.shadow_fl)
    FrameLayout frameLayout;

    /**
     * Set in onCreateContentView and returned by getInstance, so other code can reach the most
     * recently created main activity.
     */
    private static  WOMainActivity instance;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 1000 ms later and only shows the toast.
     */
    private long firstTime = 0;
    private LayoutInflater layoutInflater;
    /**
     * Request codes matched in onActivityResult: REQUEST_MODIFY_NAME and REQUEST_UPDATE_USERINFO
     * both post a WebHomePageEvent, and REQUEST_LOGIN_PAGE reselects the first tab.
     */
    private final int REQUEST_MODIFY_NAME = 10001;
    private final int REQUEST_UPDATE_USERINFO = 10002;
    private final int REQUEST_LOGIN_PAGE = 10003;
    /**
     * fragmentArray, imageViewArray and textviewArray are read by the same index. The tab count
     * comes from fragmentArray.length, so the other two must be at least as long. Each text is
     * also the tab tag that onTabChanged compares against.
     */
    private Class fragmentArray[] = {HomeFirstFragment.class,HomeSecondFragment.class, HomeThirdFragment.class};
    //默认图标
    private int imageViewArray[] = {R.drawable.home_menu_tab_one_selector, R.drawable.home_menu_tab_two_selector,
            R.drawable.home_menu_tab_three_selector};
    //Text数组
    private String textviewArray[] = {"服务台","全能充", "一号通"};

    /**
     * iconsResId, itemNames and itemBtnNames are parallel. initDrawerLayoutAndToolBar reads
     * indexes 0 to 7 of each, so every array needs at least eight entries.
     */
    private int[] iconsResId = {R.drawable.liuliang, R.drawable.pinzhi, R.drawable.wodou, R.drawable.wobi, R.drawable.chengzhangzhi,
            R.drawable.youhuiquan, R.drawable.duanxin, R.drawable.tequan};
    private String[] itemNames = {"流量", "信用购", "沃豆", "沃币", "成长值", "优惠券", "短信", "特权"};
    private String[] itemBtnNames = {"兑换", "购机", "抽奖", "兑换", "兑换", "使用", "兑换", "查看"};
    private String TAG = WOMainActivity.class.getSimpleName();
    /**
     * Static, so one downloader is shared by every instance of this activity. It is created lazily
     * by getWebViewDownLoadListener.
     */
    public static AppDownloader woWebViewDownLoadListener;

    private DrawerLayoutGridAdapter gridAdapter;
    private DownloadProgressDialog downloadProgressDialog;
    /**
     * conn is set by showUpdateDialog, and onDestroy unbinds and clears it. binder stays null
     * until the service connects, and while it is null the dialog's update button does nothing.
     */
    private UpdateServiceConnection conn = null;
    private DownloadBinder binder = null;
    private boolean isOpened = false;

    public static WOMainActivity getInstance(){
        return instance;
    }

    @Override
    protected int[] initToolBar() {
        return new int[]{R.layout.view_left_toolbar_default, R.layout.view_center_toolbar_default, R.layout.view_right_toolbar_default};
    }

    @Override
    protected View onCreateContentView() {
        // Assigned before anything is inflated, so getInstance already returns this activity while
        // the views are being built.
        instance=this;
        View view = View.inflate(this, R.layout.activity_main_wo, null);
        // Binding must come before the two init calls, because they use the bound RecyclerView and
        // tab host.
        ButterKnife.bind(this, view);
        toolBarHelper.init();
        initDrawerLayoutAndToolBar();
        initFragmentTabHost();
        return view;
    }

    private void initDrawerLayoutAndToolBar() {

        toolBarHelper.setSize(DensityUtils.dpToPx(this, 40));
        CompoundDrawableUtils.setCompoundDrawable(this, tvNumberDrawerlayout, R.drawable.icon_edit, 13, 13, 2222);
        List<LeftMenuItemBean> mData = new ArrayList<>();
        // Creates one item per grid cell from the parallel arrays, with 0 as the third argument
        // for every item.
        for (int i = 0; i < 8; i++) {
            mData.add(new LeftMenuItemBean(iconsResId[i], itemNames[i], 0, itemBtnNames[i]));
        }
        gridAdapter = new DrawerLayoutGridAdapter(this, R.layout.view_item_rv_drawerlayout, mData);

        // Two columns, so the eight items fill four rows.
        CatchErrorGridLayoutManager mCatchErrorGridLayoutManager = new CatchErrorGridLayoutManager(this, 2);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(this);
        rcvDrawerlayout.addItemDecoration(decoration);
        rcvDrawerlayout.setLayoutManager(mCatchErrorGridLayoutManager);
        rcvDrawerlayout.setAdapter(gridAdapter);
    }

    //右上角弹窗
    SharePopupWindow popWinShare;
    /**
     * Creates the popup once and reuses it on later calls. Each option starts its screen and then
     * dismisses the popup, and the popup also closes when its content loses focus.
     */
    private void showPopWin() {
        if (null == popWinShare) {
            //实例化标题栏弹窗
            popWinShare = new SharePopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.btn1_pop:
                            // Started for a result, so returning from it posts a WebHomePageEvent
                            // through onActivityResult.
                            startActivityAndResultToUpadte(SignActivity.class, REQUEST_UPDATE_USERINFO);
                            break;
                        case R.id.btn2_pop:
                            startActivityAndResultToUpadte(EveryDayRedPacketsActivity.class, REQUEST_UPDATE_USERINFO);
                            break;
                        case R.id.btn3_pop:
                            startWebActivity("http://www.partner-shop.example/client/product_list.html?app=wo");
                            break;
                        case R.id.btn4_pop:
                            Intent intent = new Intent(WOMainActivity.this, RoamCenterActivity.class);
                            startActivity(intent);
                            break;
                    }
                    popWinShare.dismiss();
                }
            },DensityUtils.dpToPx(this,135),DensityUtils.dpToPx(this,153));
            popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        popWinShare.dismiss();
                    }
                }
            });

        }
        //显示窗口
        popWinShare.setFocusable(true);// 获取焦点每个控件的事件
        // Shifts the popup right by three quarters of the screen width; for example, on a 1080 px
        // wide screen it is shown 810 px to the right of the toolbar's left edge.
        int xPos = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        popWinShare.showAsDropDown(toolBarHelper.getToolBar(),xPos,0);
        popWinShare.update();

    }


    private void startWebActivity(String url) {
        Intent intent = new Intent(this, WOWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The request code routes the return to onActivityResult.
     */
    private void startWebActivityForResult(String url, int REQUESTCODE) {
        Intent intent = new Intent(this, WOWebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, REQUESTCODE);
    }

    private void startActivityAndResultToUpadte(Class<?> activity, int REQUESTCODE) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * setup must run before any addTab. The change listener keeps logged-out users off the second
     * tab: selecting it switches back to the first tab and opens login with REQUEST_LOGIN_PAGE.
     * The third tab has no such check.
     */
    private void initFragmentTabHost() {
        layoutInflater = LayoutInflater.from(this);
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtils.log("tabId",tabId);
                if(!WOApplication.getInstance().getUserInfo().isLogined()){
                    // Tab ids are the textviewArray entries used as tags below, so this literal
                    // must match that array.
                    if(tabId.equals("全能充")){
                        tabhost.setCurrentTabByTag("服务台");
                        UiUtils.startLoginForResult(WOMainActivity.this, REQUEST_LOGIN_PAGE);
                    }
                }
            }
        });

        TabWidget tabWidget = tabhost.getTabWidget();
        setTabWidgetParams(tabWidget);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // The tab text doubles as its tag, and each tab gets a custom indicator view and the
            // toolbar color as its background.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(textviewArray[i]).setIndicator(getTabItemView(i));
            tabhost.addTab(tabSpec, fragmentArray[i], null);
            tabWidget.getChildAt(i).setBackgroundResource(R.color.toolbar_color);
        }
    }
    /**
     * Hides the dividers, then takes the widget's LinearLayout params, sets their height to 50 dp
     * and applies them to the tab host. The cast throws ClassCastException if the widget's params
     * are not LinearLayout.LayoutParams.
     */
    private void setTabWidgetParams(TabWidget tabWidget) {
        tabWidget.setDividerDrawable(android.R.color.transparent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabhost.getTabWidget().getLayoutParams();
        layoutParams.height = UiUtils.dpToPx(50);
        tabhost.setLayoutParams(layoutParams);
    }

    //给Tab按钮设置图标和文字
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(textviewArray[index]);

        return view;
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy. Until this call, user-info and close
        // events posted on the bus do not reach this activity.
        EventBus.getDefault().register(this);
        HttpRequestHelper httpHelper = new HttpRequestHelper(this, TAG);
        presenter = new LeftMenuPresenter(this, httpHelper);
        presenter.checkUpdate();
    }

    @Override
    public void initListener() {
        toolBarHelper.findView(R.id.ll_main_activity).setOnClickListener(this);
        // Returning true consumes the touch before SlidingMenu's own handling, so a closed menu
        // cannot be dragged open. Once it is open, returning false lets the menu handle touches
        // again.
        slideMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(slideMenu.isOpen()) {
                    return false;
                }else {
                    return true;
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Null user data is ignored. Unlike the update and logout
     * handlers, this one also records a visit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitUserInfoEvent(InitUserInfoEvent event){
        UserData userData = event.getUserData();
        if(userData != null) {
            LogUtils.log("EventBus","WOMainActivity初始化數據");
            presenter.refreshUserInfo(userData);
            presenter.recordVisit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        UserData userData = event.getUserData();
        if(userData != null) {
            presenter.refreshUserInfo(userData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        UserData userData = event.getUserData();
        if(userData != null) {
            presenter.refreshUserInfo(userData);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMainActivityEvent(CloseMainActivityEvent event) {
        finish();
    }

    /**
     * With the drawer open, Back closes it, hides the shadow overlay and leaves the activity.
     * Otherwise two Back presses within 1000 ms exit: a press at 5000 ms shows the toast and
     * stores 5000, and a press at 5600 ms (a 600 ms gap) finishes the activity and kills the
     * process. A press at 6200 ms instead (a 1200 ms gap) shows the toast again. Other keys go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(slideMenu.isOpen()){
                slideMenu.closeMenu();
                frameLayout.setVisibility(View.GONE);
                return false;
            }
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                showToast(getString(R.string.two_times_back_finish));
                firstTime = secondTime;
                return true;
            } else {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Creates the progress dialog and the downloader on the first call only. Later calls, even
     * from another instance, return the same static downloader built with the application context.
     */
    public AppDownloader getWebViewDownLoadListener() {
        if (woWebViewDownLoadListener == null) {
            downloadProgressDialog = DownloadProgressDialog.create(this);
            woWebViewDownLoadListener = new AppDownloader(this.getApplicationContext(), 100, downloadProgressDialog);
        }
        return woWebViewDownLoadListener;
    }

    /**
     * Keeps the service's binder as a DownloadBinder, so the service must return that type or the
     * cast throws. The binder is left as it is on disconnect.
     */
    class UpdateServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Handles clicks both from the annotated drawer views and from the toolbar view that
     * initListener registers. The name and settings entries open web pages when the user is logged
     * in, and otherwise open login with REQUEST_UPDATE_USERINFO.
     */
    @OnClick({R.id.shadow_fl, R.id.tv_number_drawerlayout, R.id.iv_setting_drawerlayout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_left_toolbar:
                showPopWin();
                break;
            case R.id.shadow_fl:
                slideMenu.closeMenu();
                break;
            case R.id.tv_number_drawerlayout:
                if(WOApplication.getInstance().getUserInfo().isLogined()){
                    startWebActivityForResult("http://wap.mobile-portal.example/personal/personalinfo2", REQUEST_MODIFY_NAME);
                }else {
                    startActivityAndResultToUpadte(LoginActivity.class, REQUEST_UPDATE_USERINFO);
                }
                break;
            case R.id.iv_setting_drawerlayout:
                if(WOApplication.getInstance().getUserInfo().isLogined()){
                    startWebActivity("http://wap.mobile-portal.example/personal/accountManager2");
                }else {
                    startActivityAndResultToUpadte(LoginActivity.class, REQUEST_UPDATE_USERINFO);
                }
                break;
            // The toolbar's main area opens or closes the drawer.
            case R.id.ll_main_activity:
            case R.id.ib_back:
                slideMenu.toggle();
                break;
        }

    }
//返回一个ToolBarHelper
    public ToolBarHelper getToolBarHelper() {
        return toolBarHelper;
    }

    @Override
    public CircleImageView getCircleImageView() {
        return civDrawerlayout;
    }

    @Override
    public TextView getTextViewOfName() {
        return tvNumberDrawerlayout;
    }

    @Override
    public TextView getTextViewOfVIP() {
        return tvVipDrawerlayout;
    }

    @Override
    public DrawerLayoutGridAdapter getAdapter() {
        return gridAdapter;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the array changes the
     * drawer's data.
     */
    @Override
    public int[] getResIds() {
        return iconsResId;
    }

    @Override
    public String[] getItemNames() {
        return itemNames;
    }

    @Override
    public String[] getItemBtnsName() {
        return itemBtnNames;
    }

    /**
     * Binds UpdateService and then builds and shows the dialog. Binding is asynchronous, so the
     * binder can still be null when the dialog appears, and taps on update are ignored until the
     * service connects.
     */
    @Override
    public void showUpdateDialog(final VersionInfoData versionInfo) {
        //开启service
        Intent intent = new Intent(this, UpdateService.class);
        conn = new UpdateServiceConnection();
        //绑定service
        bindService(intent, conn, this.BIND_AUTO_CREATE);

        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        //指定个性化布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_check_update_dialog, null);
        dialog.setContentView(view);

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.CENTER);
        dialog_window.setWindowAnimations(R.style.dialogstyle); //添加动画

        view.findViewById(R.id.tv_btn_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binder == null) {
                    return;
                }
                showToast("已进入后台下载，可在通知栏查看下载进度");
                binder.showNotification();
                // Passes the download URL, APK size and version name from the version info.
                binder.startDownloadChecked(versionInfo.getDownloadUrl(), versionInfo.getApkSize(), versionInfo.getVersionName());
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_btn_cancel_diglog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("取消升级");
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.tv_version_name_diglog)).setText("V" + versionInfo.getVersionName());
        ((AlignTextView) view.findViewById(R.id.tv_dialog_update_version_des)).setText(versionInfo.getVersionDesc().replace("\\n", "\n"));
        // isDestroyed exists only from API 17, so older devices show the dialog without the check,
        // while newer ones skip it for an already destroyed activity.
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Undoes initData's EventBus registration and showUpdateDialog's binding, and sets the user
     * info's local value to an empty string.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WOApplication.getInstance().getUserInfo().setLocal("");
        if(conn != null) {
            unbindService(conn);
            conn = null;
        }
    }

    /**
     * The result code is ignored. Both profile-related requests post a WebHomePageEvent whatever
     * the outcome, and a return from login always goes back to the first tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_UPDATE_USERINFO:
            case REQUEST_MODIFY_NAME:
                EventBus.getDefault().post(new WebHomePageEvent());
                break;
            case REQUEST_LOGIN_PAGE:
                tabhost.setCurrentTabByTag("服务台");
                break;
        }
    }

    /**
     * Left empty, so requests from the presenter to show or hide progress do nothing here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

}
