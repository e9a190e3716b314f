package com.obvonix.wowchat.message;

import android.app.Notification;

import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.IMSDKModuleNeed;
import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.UserInfoEntity;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.voip.freepp.data.info.CallHangupReason;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import stub.OpenApiStub;
import stub.SdkStub;
import stub.StubServer;
import testing.Driver;

/**
 * Boots the IM module as the app's login tab does (init with the app's config, then log in a number) and plays
 * the app's part of IMSDKModuleNeed.
 */
public final class ImSession implements IMSDKModuleNeed {
    public Boolean loginResult;

    public static ImSession login(String mobile) {
        com.obvonix.wowchat.ChatLogin.forgetEarlierPush();
        StubServer.start();
        ImSession need = new ImSession();
        IMSDKModule.getInstance().init(Driver.app(), com.obvonix.wowchat.R.raw.imsdk_config_pro, need);
        IMSDKModule.getInstance().login(mobile);
        waitFor(() -> need.loginResult != null);
        if (!Boolean.TRUE.equals(need.loginResult)) throw new AssertionError("IM login failed for " + mobile);
        return need;
    }

    /** Stores an outgoing audio call to {@code phone} that lasted {@code seconds}, as the call screen records one. */
    public static void storeCallOut(String phone, int seconds) throws Exception {
        VoipRecordInfo record = new VoipRecordInfo();
        record.setContactPhone(phone);
        VoipRecordInfo.RecordStatue statue = new VoipRecordInfo.RecordStatue();
        statue.setCallType(VoipRecordInfo.CallType.AUDIO_TYPE);
        statue.setStatueType(VoipRecordInfo.CallStatue.CALL_OUT);
        statue.setTimeLong(System.currentTimeMillis());
        statue.setCallTime(seconds);
        statue.setHangupReason(CallHangupReason.imsdk_hangup_normal.ordinal());
        record.setRecordStatue(statue);
        ChatFrogDatabaseManager.CallRecord.insertContactRecord(record);
    }

    /** Another user of the IM service and its SDK account (as if it had logged in elsewhere); returns its chat id. */
    public static String peer(String mobile, String nickname) {
        OpenApiStub.Member m = OpenApiStub.member(mobile);
        m.nickname = nickname;
        m.freeppid = SdkStub.user("wowchat-imkey", m.account).freepp;
        return m.freeppid;
    }

    /** Lets background work and posts run until {@code done} holds (at most 30 s of real time). */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        waitFor(done, 30000);
    }

    /** Lets background work and posts run until {@code done} holds, at most {@code millis} of real time. */
    public static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        long until = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) Driver.idle(100);
    }

    @Override public Notification foregroundServiceNotice(int tab) { return null; }
    @Override public int getNotificationLargeIcon() { return 0; }
    @Override public int getNotificationSmallIcon() { return 0; }
    @Override public ContactInfo getContactInfo(String account) { return null; }
    @Override public Class getMessageNotificationIntentClass() { return MainActivity.class; }
    @Override public Class getCallNotificationIntentClass() { return MainActivity.class; }
    @Override public void onChatSystemEvent(int event) { }
    @Override public void loginResult(boolean isSuccess) { loginResult = isSuccess; }
    @Override public void getLoginUserInfo(UserInfoEntity userInfoEntity) { }
    @Override public void serviceRelogon() { }
}
