/*
 * Shows the account settings screen with the user's name and phone, the image cache size, and rows
 * for editing the name, resetting the password, clearing the cache and logging out. initData
 * registers with the default EventBus and fills the labels from the application's current
 * UserData. onUpdateUserInfoEvent refreshes the name when new user data is posted, and onDestroy
 * unregisters. The name and password rows start their screens for a result, clearing the cache
 * asks for confirmation and then rereads the size, and logout ends the session, closes this
 * screen, wipes web cookies and posts a LogoutEvent.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.utils.ImageLoader2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号设置界面
 */

public class AccountSettingActivity extends CanBackActivity {

    @BindView(R.id.fl_head_account_setting_activity)
    FrameLayout flHeadAccountSettingActivity;
    @BindView(R.id.fl_name_account_setting_activity)
    FrameLayout flNameAccountSettingActivity;
    @BindView(R.id.fl_change_account_setting_activity)
    FrameLayout flChangeAccountSettingActivity;
    @BindView(R.id.fl_clean_account_setting_activity)
    FrameLayout flCleanAccountSettingActivity;
    @BindView(R.id.tv_btn_logout_account_setting)
    TextView tvBtn;

    @BindView(R.id.tv_cache_account_setting_activity)
    TextView tvCache;
    @BindView(R.id.tv_name_account_setting_activity)
    TextView tvName;
    @BindView(R.id.tv_phone_account_setting_activity)
    TextView tvPhone;

    /* 标记回调值 */
    private static final int UPDATE_ACCOUNT = 5;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.account_setting_title));
        View view = View.inflate(this, R.layout.activity_account_setting, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // This registration is paired with the unregister in onDestroy; without it
        // onUpdateUserInfoEvent would never be called.
        EventBus.getDefault().register(this);
        UserData userData = WOApplication.getInstance().getUserData();
        // With no UserData the name and phone labels keep their layout text, but the cache size is
        // still shown.
        if (userData != null) {
            String userName = userData.getUserInfo().getUserName();
            String mobile = userData.getUserInfo().getMobile();
            // An empty or null user name makes the name label show the mobile number instead, so
            // both labels then show the same number.
            if (TextUtils.isEmpty(userName)) {
                tvName.setText(mobile);
            } else {
                tvName.setText(userName);
            }
            tvPhone.setText(mobile);
        }
        setCacheText();
    }

    /**
     * Called on start and after every clear attempt; an empty or null size string leaves the
     * label's previous text in place.
     */
    private void setCacheText() {
        String cacheSize = ImageLoader2.getCacheSize(AccountSettingActivity.this);
        if (!TextUtils.isEmpty(cacheSize)) {
            tvCache.setText(cacheSize);
        }
    }

    /**
     * 接收eventbus发布来的用户数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        // Only the name label is refreshed here; the phone label keeps the value set in initData.
        // MAIN thread mode delivers on the main thread, so the TextView can be updated directly.
        UserData userData = event.getUserData();
        if (userData != null) {
            String userName = userData.getUserInfo().getUserName();
            String mobile = userData.getUserInfo().getMobile();
            if (TextUtils.isEmpty(userName)) {
                tvName.setText(mobile);
            } else {
                tvName.setText(userName);
            }
        }
    }

    @Override
    @OnClick(value = {R.id.tv_btn_logout_account_setting,
            R.id.fl_head_account_setting_activity,
            R.id.fl_name_account_setting_activity,
            R.id.fl_change_account_setting_activity,
            R.id.fl_clean_account_setting_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_head_account_setting_activity:
                showToast("头像暂时不支持修改");
                break;
            case R.id.fl_name_account_setting_activity:
                startActivityAndResult(EditNameActivity.class);
                break;
            case R.id.fl_change_account_setting_activity:
                startActivityAndResult(PasswordResetActivity.class);
                break;
            case R.id.fl_clean_account_setting_activity:
                showDialog();
                break;
            case R.id.tv_btn_logout_account_setting:
                // Logout runs only while the user is logged in; otherwise tapping the button does
                // nothing.
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    WOApplication.getInstance().getUserInfo().logout();
                    finish();
                    showToast("退出成功");
                    //同步Cookie信息
                    CookieSyncManager.createInstance(getApplicationContext());
                    //获取CookieManager实例
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Removes every cookie held by the web engine, including the session cookie
                    // that CommonWebViewActivity sets, so later web pages no longer carry it.
                    cookieManager.removeAllCookie();
                    // Posted after the local logout so other subscribers see the user already
                    // logged out; the event carries a null payload.
                    EventBus.getDefault().post(new LogoutEvent(null));
                }
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("是否要清理缓存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The boolean returned by clearCache only chooses the toast; the size
                        // label is reread in both cases.
                        if (ImageLoader2.clearCache(AccountSettingActivity.this)) {
                            showToast("清理成功");
                        } else {
                            showToast("清理失败");
                        }
                        setCacheText();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * Starts the activity class c with request code UPDATE_ACCOUNT; c must be an activity this app
     * can resolve, or the launch fails.
     */
    public void startActivityAndResult(Class c) {
        startActivityForResult(new Intent(AccountSettingActivity.this, c), UPDATE_ACCOUNT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initData so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
