/*
 * Runnable that leaves AdActivity: a logged-in user goes to WOMainActivity and anyone else to
 * LoginActivity, then the ad screen finishes. It runs from a delayed post on the activity's
 * handler or directly from AdTextClickListener.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.Intent;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.utils.Util;

/**
 * 广告结束：已登录进入主页（带会话的首页地址），否则进入登录页
 */
public class SkipAdTask implements Runnable {
    private final AdActivity activity;

    public SkipAdTask(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops a second run once the activity is already finishing, for example when a tap races
        // the delayed post.
        if (activity.isFinishing()) {
            return;
        }
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            Intent intent = new Intent(activity, WOMainActivity.class);
            // indexUrl is added only when the session id is non-empty; it is the client page URL
            // followed by "&jsessionid=" and the id.
            if (!"".equals(WOApplication.getInstance().getSessionId())) {
                intent.putExtra("indexUrl", Util.getAPPClientUrl(activity.getString(R.string.wo_page_url)) + "&jsessionid="
                        + WOApplication.getInstance().getSessionId());
            }
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        activity.finish();
    }
}
