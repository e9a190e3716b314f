/*
 * Handler that holds AdActivity only weakly, so queued work cannot keep the activity alive; once
 * the activity has been collected, the next message clears every pending callback and message on
 * this handler.
 */
package com.unicom.yiqiwo.controller.start;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 广告页的 Handler：只用来延时执行跳过任务，不持有界面
 */
public class AdHandler extends Handler {
    private final WeakReference<AdActivity> activity;

    public AdHandler(AdActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.get() == null) {
            removeCallbacksAndMessages(null);
        }
    }
}
