/*
 * Click handler for the ad image: it reads the current ad's pageUrl and, if one is present,
 * cancels the pending skip task, opens CommonWebViewActivity with that URL and finishes
 * AdActivity.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;

/**
 * 点击广告图片：取消自动跳过，打开广告页面
 */
public class AdImageClickListener implements View.OnClickListener {
    private final AdActivity activity;

    public AdImageClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // adIndex must be a valid index into WOApplication.adsList, or get throws; a missing key
        // gives null, which isEmpty treats as empty, so the tap is ignored and auto-skip keeps
        // running.
        String pageUrl = WOApplication.adsList.get(activity.adIndex).get("pageUrl");
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // Disabled first so a second tap cannot open the page twice.
        v.setClickable(false);
        activity.handler.removeCallbacks(activity.skipTask);
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("url", pageUrl);
        activity.startActivity(intent);
        activity.finish();
    }
}
