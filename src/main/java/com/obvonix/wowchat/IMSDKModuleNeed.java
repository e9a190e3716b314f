/*
 * Callbacks the host app implements to supply notifications, icons, contacts and user details and
 * to receive login and system events.
 */
package com.obvonix.wowchat;

import android.app.Notification;

import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.UserInfoEntity;

public interface IMSDKModuleNeed {

    Notification foregroundServiceNotice(int tab);

    int getNotificationLargeIcon();

    int getNotificationSmallIcon();

    ContactInfo getContactInfo(String account);

    Class getMessageNotificationIntentClass();

    Class getCallNotificationIntentClass();

    void onChatSystemEvent(int event);

    void loginResult(boolean isSuccess);

    /**
     * login passes a new entity for the host to fill; server values then overwrite six of its
     * fields.
     */
    void getLoginUserInfo(UserInfoEntity userInfoEntity);

    void serviceRelogon();

}
