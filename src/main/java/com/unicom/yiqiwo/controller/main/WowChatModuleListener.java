/*
 * Callbacks that the IM module invokes on the app, bound to one FragmentTabOfWowChatLogin.
 * loginResult closes the fragment's loading dialog; on success it sets the app-wide
 * WOApplication.hasInitIMSdk flag and shows the chat page. onChatSystemEvent clears that flag. The
 * notification hooks return fixed values: no foreground notice, icon id 0, no contact info, and
 * the module's MainActivity as the target for both message and call taps.
 */
package com.unicom.yiqiwo.controller.main;

import android.app.Notification;
import android.widget.Toast;

import com.obvonix.wowchat.IMSDKModuleNeed;
import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.UserInfoEntity;
import com.unicom.yiqiwo.WOApplication;

/** The app's side of the IM module (its IMSDKModuleNeed): login result, notification targets, system events. */
public class WowChatModuleListener implements IMSDKModuleNeed {
    private final FragmentTabOfWowChatLogin fragment;

    public WowChatModuleListener(FragmentTabOfWowChatLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public Notification foregroundServiceNotice(int tab) { return null; }

    @Override
    public int getNotificationLargeIcon() { return 0; }

    @Override
    public int getNotificationSmallIcon() { return 0; }

    @Override
    public ContactInfo getContactInfo(String account) { return null; }

    /**
     * Message and call notifications both open the module's own MainActivity.
     */
    @Override
    public Class getMessageNotificationIntentClass() { return MainActivity.class; }

    @Override
    public Class getCallNotificationIntentClass() { return MainActivity.class; }

    /** 1: logged in elsewhere, 2: forbidden; either way the chat has to be logged in again. */
    @Override
    public void onChatSystemEvent(int event) {
        // Cleared for every event value and before the activity check, so the flag resets even
        // when the fragment is detached and no toast can be shown.
        WOApplication.hasInitIMSdk = false;
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "聊天账号已失效，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginResult(boolean isSuccess) {
        // The null and isShowing checks keep dismiss from running on a dialog that was never
        // created or is already closed.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (isSuccess) {
            // Set only on success; a failed login leaves the earlier value of the flag untouched.
            WOApplication.hasInitIMSdk = true;
            fragment.showChatPage();
        } else if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "登录失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getLoginUserInfo(UserInfoEntity userInfoEntity) {}

    @Override
    public void serviceRelogon() {}
}
