// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// An SSO handler: added to the SDK, it is found again by its request code to take the sign-in result.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** The stand-in signs in without a client app, so no activity result carries anything to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
