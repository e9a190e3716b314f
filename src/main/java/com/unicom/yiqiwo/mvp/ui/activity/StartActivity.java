/*
 * Shows a launch screen for about one second and then routes the user. initData colours the status
 * bar and queues a delayed message on mHandler; its handler clears the first-launch flag, then
 * either opens a web page carrying the session id for users flagged as from other provinces or
 * starts WOMainActivity, finishing this activity in both cases.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.WOBaseActivity;

public class StartActivity extends WOBaseActivity {

    /**
     * Message code only; unrelated to the 1000 ms delay used when sending it.
     */
    public final int MSG_FINISH_LAUNCHERACTIVITY = 500;
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_LAUNCHERACTIVITY: {
                    // Cleared before either route is taken, so both paths record that the first
                    // launch has happened.
                    WOApplication.getInstance().setFirstLaunch(false);
                    if (WOApplication.getInstance().getUserInfo().isOtherProvinces()) {//是外省
                        UiUtils.openWebViewWithoutBar(StartActivity.this, "http://gz.portal.example/Index.action?c=talebase&jsessionid=" + WOApplication.getInstance().getUserInfo().getSessionId());
                        finish();
                    } else {
                        Intent intent = new Intent(StartActivity.this, WOMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected int[] initToolBar() {
        return new int[3];
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.activity_start, null);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        toolBarHelper.setStatusBarColor(this, R.color.login_white);
        // The one-second delay is how long the launch screen stays visible before routing.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_LAUNCHERACTIVITY, 1000);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除所有待处理的消息，避免销毁后仍跳转
        mHandler.removeCallbacksAndMessages(null);

    }
}
