/*
 * Handler for the skip text: it disables itself against double taps, cancels the delayed skipTask
 * and then runs that task at once on the UI thread.
 */
package com.unicom.yiqiwo.controller.start;

import android.view.View;

/**
 * 点击“跳过”：取消自动跳过，立即离开广告页
 */
public class AdTextClickListener implements View.OnClickListener {
    private final AdActivity activity;

    public AdTextClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        activity.handler.removeCallbacks(activity.skipTask);
        activity.skipTask.run();
    }
}
