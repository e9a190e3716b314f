/*
 * Login screen with two modes: account plus password, or phone number plus SMS code. Two tabs
 * switch the mode by swapping which input layout is visible and setting isSelectPwd, and onClick
 * then validates only the active mode's fields before handing them to LoginPresenter. The SMS
 * button starts a countdown: a Runnable reposts itself on handler, and handler's messages rewrite
 * the button text. Back navigation, from the toolbar and from the hardware key, checks the
 * application's initialized flag, clears it and opens the main screen instead of simply leaving.
 * onDestroy undoes the EventBus registration and drops pending countdown work.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.CloseMainActivityEvent;
import com.unicom.yiqiwo.event.RefreshWebEvent;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.mvp.presenter.LoginPresenter;
import com.unicom.yiqiwo.mvp.ui.view.WebNavigationView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends CanBackActivity implements WebNavigationView {
    private final String TAG = LoginActivity.class.getSimpleName();

    //输入电话号码
    @BindView(R.id.et_msg_login_activity_1)
    EditText etMsgLoginActivity1;
    //输入短信验证码
    @BindView(R.id.et_msg_login_activity_2)
    EditText etMsgLoginActivity2;
    //获取短信验证码
    @BindView(R.id.tv_get_message_login_activity)
    TextView tvGetMessage;
    //输入账号
    @BindView(R.id.et_pwd_login_activity_1)
    EditText etPwdLoginActivity1;
    //输入密码
    @BindView(R.id.et_pwd_login_activity_2)
    EditText etPwdLoginActivity2;
    //登录方式的选择
    @BindView(R.id.login_type_btn_account)
    TextView tvBtnAccount;

    //选择短信验证码登录
    @BindView(R.id.login_type_btn_auth)
    TextView tvBtnAuth;

    //短信验证码登录排版的创建
    @BindView(R.id.layout_msg_login_activity)
    LinearLayout layoutMsg;

    //进行账号密码登录的排版创建
    @BindView(R.id.login_type_account_layout)
    LinearLayout layoutPwd;

    //登录按钮
    @BindView(R.id.tv_btn_login_activity)
    TextView tvBtnLoginActivity;

    /**
     * Created in initData, so initData must run before any click that sends an SMS or logs in.
     */
    private LoginPresenter loginActivityPresenter;
    /**
     * True selects password mode; it starts true to match initData selecting the account tab.
     */
    private boolean isSelectPwd = true;

    @Override
    protected View onCreateContentView() {
        setTitle("登录");
        View view = View.inflate(this, R.layout.activity_login_v2, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Needed to receive RefreshWebEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvBtnAccount.setSelected(true);
        tvBtnAuth.setSelected(false);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper<>(this, TAG);
        loginActivityPresenter = new LoginPresenter(this, httpRequestHelper);
    }

    @Override
    public void initListener() {

    }

    //对原页面的返回事件做处理
    @Override
    public void back(View view) {
        // The flag is cleared before opening the main screen, so only the first back press after
        // it was set redirects.
        super.back(view);

        if (WOApplication.getInstance().getInitialized()) {
            WOApplication.getInstance().setInitialized(false);
            startMainActivity();
        }
    }

    @Override
    public void back2(View view) {
        // Same redirect rule as back, for the second back entry point.
        super.back2(view);

        if (WOApplication.getInstance().getInitialized()) {
            WOApplication.getInstance().setInitialized(false);
            startMainActivity();
        }
    }

    /**
     * Seconds left on the SMS countdown, shared by the Runnable and handler; reset to 60 on each
     * send.
     */
    private int time = 60;
    /**
     * Message codes for handler; they only need to differ from each other.
     */
    private static final int UPDATE_SECOND = 1000001;
    private static final int STOP_UPDATE_SECOND = 1000002;

    @Override
    @OnClick(value = {R.id.login_type_btn_account, R.id.login_type_btn_auth, R.id.tv_btn_login_activity, R.id.tv_get_message_login_activity, R.id.login_register_tv, R.id.login_browse_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_type_btn_account://选择用户名密码登录
                tvBtnAccount.setSelected(true);
                tvBtnAuth.setSelected(false);
                layoutPwd.setVisibility(View.VISIBLE);
                layoutMsg.setVisibility(View.GONE);
                isSelectPwd = true;
                break;
            case R.id.login_type_btn_auth://选择手机验证码登录
                tvBtnAccount.setSelected(false);
                tvBtnAuth.setSelected(true);
                layoutPwd.setVisibility(View.GONE);
                layoutMsg.setVisibility(View.VISIBLE);
                isSelectPwd = false;
                break;
            case R.id.tv_get_message_login_activity://发送短信验证码
                // Trimmed, so a number of only spaces counts as empty and sends nothing.
                String phoneStr = etMsgLoginActivity1.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneStr)) {
                    //发送短信验证码的网络请求
                    loginActivityPresenter.sendSmsCode(phoneStr);
                    //倒计时结束前不可再次点击
                    tvGetMessage.setEnabled(false);
                    showToast("短信验证码已发送");
                    time = 60;
                    // Each tick runs 900 ms after the last, so the countdown is shorter than its
                    // label: 60 update ticks, then a stop tick at about 54.9 s.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses <= 0 so the loop still ends if time somehow goes below zero.
                            if (time <= 0) {
                                handler.sendEmptyMessage(STOP_UPDATE_SECOND);
                            } else {
                                // The message is queued and time is decremented before handler
                                // reads it, so the first tick displays 59s and the sixtieth
                                // displays 0s.
                                handler.sendEmptyMessage(UPDATE_SECOND);
                                time--;
                                // Reposting this same Runnable keeps one chain; onDestroy removes
                                // it.
                                handler.postDelayed(this, 900);
                            }
                        }
                    }, 900);
                } else {
                    showToast("电话号码不能为空");
                }
                break;
            case R.id.tv_btn_login_activity://登录操作
                // The mode flag picks which field pair is read, since both layouts keep their
                // text.
                if (isSelectPwd) {//选择的是账号密码登录
                    String et1 = etPwdLoginActivity1.getText().toString().trim();
                    String et2 = etPwdLoginActivity2.getText().toString().trim();
                    if (!(TextUtils.isEmpty(et1) || TextUtils.isEmpty(et2))) {
                        showProgress();
                        // Arguments are type, account, password and code; password mode leaves the
                        // code empty.
                        loginActivityPresenter.login("passlogin", et1, et2, "");
                    } else {
                        showToast("账号或密码不能为空");
                    }
                } else {
                    String et1 = etMsgLoginActivity1.getText().toString().trim();
                    String et2 = etMsgLoginActivity2.getText().toString().trim();
                    if (!(TextUtils.isEmpty(et1) || TextUtils.isEmpty(et2))) {
                        showProgress();
                        // SMS mode passes the phone number as the account and an empty password.
                        loginActivityPresenter.login("mobilelogin", et1, "", et2);
                    } else {
                        showToast("账号或验证码不能为空");
                    }
                }
                break;
            case R.id.login_register_tv:
                // Opens the registration page in a web view without a toolbar.
                UiUtils.openWebViewWithoutBar(LoginActivity.this, "http://wap.portal.example/wowaplogin/register");
                break;
            case R.id.login_browse_tv:
                // Opens the password reset page in the same kind of web view.
                UiUtils.openWebViewWithoutBar(LoginActivity.this, "http://wap.portal.example/personal/resetPwdView");
                break;
        }
    }

    @Override
    public void startMainActivity() {
        //开启主页
        startActivity(new Intent(this, WoMainActivityV2.class));
        // Finishing keeps the login screen off the back stack.
        finish();
    }

    @Override
    public void startWebActivity(String sessionId) {
        // Posted before the web view opens; sessionId is appended to the query unencoded.
        EventBus.getDefault().post(new CloseMainActivityEvent());
        String url = "http://gz.portal.example/Index.action?c=talebase&jsessionid=" + sessionId;
        UiUtils.openWebViewWithoutBar(this, url);
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes both the pending Runnable and queued messages, so the countdown
        // stops touching views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with no Looper, so it uses the main looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SECOND:
                    tvGetMessage.setText(time + "s");
                    break;
                case STOP_UPDATE_SECOND:
                    tvGetMessage.setText("获取验证码");
                    // Re-enables the button that onClick disabled when the code was sent.
                    tvGetMessage.setEnabled(true);
                    break;
            }
        }
    };

    //对原页面的物理返回键的事件做处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks ACTION_DOWN and returns true only when redirecting; otherwise the default back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (WOApplication.getInstance().getInitialized()) {
                WOApplication.getInstance().setInitialized(false);
                startMainActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread, and finishes only when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWebEvent(RefreshWebEvent webEvent) {
        if (webEvent.shouldFinish()) {
            finish();
        }
    }
}
