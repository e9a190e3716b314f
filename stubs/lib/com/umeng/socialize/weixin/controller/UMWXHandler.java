// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private final String appSecret;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    private boolean toCircle;

    /** true: this handler shares to WeChat Moments instead of a chat. */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
