// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
        this.appId = appId;
        this.appKey = appKey;
    }
}
