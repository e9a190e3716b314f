/*
 * Single entry point through which the app starts voice calls, video calls, callback calls and
 * meeting calls, and through which call events reach the call manager. initialize must come first:
 * it stores the host's VoipModuleNeed and creates the FreeCallManager. Before that, the
 * call-starting methods quietly do nothing, while the event, notification and lookup methods throw
 * a NullPointerException because they do not check. The string constants are key names that this
 * class and the activities it starts must both use for Intent extras and notification data.
 */
package com.obvonix.wowchat.voip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.voip.callback.controller.CallingWaitActivity;
import com.obvonix.wowchat.voip.freepp.biz.FreeCallManager;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallingListServerActivity;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaActivity;

import java.util.List;

import org.a.a.a.b.IntentUtils;

public class VoipModule {

    /**
     * CALLER_MOBILE, MODE and CONTACT_LIST are used below as Intent extra names, so a receiving
     * activity has to read the exact same strings.
     */
    public static final String CURRENT_STATUE = "current_statue";

    public static final String CURRENT_REASON_STATE = "current_reason_state";
    public static final String CURRENT_REASON = "current_reason";
    public static final String CALLER_MOBILE = "callerMobile";
    public static final String CALLER_MODE = "callerMode";
    public static final String CALLER_NAME = "callerName";
    public static final String CALLER_ACCOUNT = "callerAccount";
    public static final String CALLER_INFO = "callerInfo";
    public static final String CALLER_FREE_PP_ID = "callerFreePpId";
    /**
     * The value "converseId" differs from the constant name; any code that reads the extra must
     * use the value.
     */
    public static final String CALL_ID = "converseId";



    //窗口状态常量
    public static final String IMSDK_COMING_CALL_STATUE = "imSdkComingCallStatue";
    public static final String IMSDK_MEETING_CALL_STATUE = "imSdkMeetingCallStatue";
    public static final String MEETING_ID = "meetingId";
    public static final String MODE = "mode";
    public static final String HANGUP_LIST = "hangup_list";
    public static final String CONTACT_LIST = "contactList";
    /**
     * 通知数据字段常量
     */
    public static final String IMSDK_MISSING_CALL_ACTION = "IMSDKMissingCallAction";
    public static final String IMSDK_CLEAN_NUMBER_ACTION = "IMSDK_CLEAN_NUMBER_ACTION";
    public static final String IMSDK_MAIN_ACTIVITY_MISS_CALL = "IMSDKTurnToMainActivityActionMessage";
    public static final String FREE_PP_CONTACT = "freePPContact";
    /**
     * 一个会议允许最多可以有多少
     */
    private static final int MAX_MEMBER_COUNT = 120;

    /**
     * 模块实体
     */
    private static VoipModule ourInstance = new VoipModule();

    /**
     * The instance is created when the class loads, so every caller gets the same object; its call
     * manager stays null until initialize.
     */
    public static VoipModule getInstance() {
        return ourInstance;
    }

    /**
     * Static, so a later initialize replaces it for every caller; getModuleNeed returns null
     * before the first initialize.
     */
    private static VoipModuleNeed moduleNeed;

    /**
     * Each call builds a new FreeCallManager, so calling it again replaces the previous manager
     * rather than reusing it.
     */
    public void initialize(Context context, VoipModuleNeed moduleNeed) {
        VoipModule.moduleNeed = moduleNeed;
        callManager = new FreeCallManager(context);
    }

    public VoipModuleNeed getModuleNeed() {
        return moduleNeed;
    }


    /**
     * Set only by initialize; until then the null checks below skip each outgoing call.
     */
    private FreeCallManager callManager;

    /**
     * 使用Callback呼叫电话
     */
    public void makeCallUseCallback(Context context, String contactNumber) {
        // Needs no initialize and does not use callManager. The number is handed to
        // CallingWaitActivity under CALLER_MOBILE. Because no new-task flag is added, the context
        // should be an Activity.
        final Intent intent = new Intent(context, CallingWaitActivity.class);
        IntentUtils.putExtra(intent, CALLER_MOBILE, contactNumber);
        context.startActivity(intent);
    }

    /**
     * 通话制造中心，使用账户去
     */
    public void audioCallByAccount(final String account, final BaseActivity baseActivity) {
        // Before initialize this returns without error and without any callback, so the caller
        // gets no sign that no call was started.
        if (callManager != null) {
            callManager.audioCallByAccount(account, baseActivity);
        }
    }

    /**
     * 通话制造中心，使用Free++号码去打电话
     */
    public void audioCallByFreePpId(final String freeppId, final BaseActivity baseActivity) {
        if (callManager != null) {
            callManager.audioCallByFreePpId(freeppId, baseActivity);
        }
    }

    /**
     * 通话制造中心，使用电话号码去打电话
     */
    public void audioCallByPhone(String callerMobile, final BaseActivity baseActivity) {
        if (callManager != null) {
            callManager.audioCallByPhone(callerMobile, baseActivity);
        }
    }

    /**
     * 视频，通话制造中心，使用电话号码去打电话
     */
    public void videoCallByPhone(final String phone, final BaseActivity baseActivity) {
        if (callManager != null) {
            callManager.videoCallByPhone(phone, baseActivity);
        }
    }

    /**
     * 视频通话制造中心，使用账户去打电话
     */
    public void videoCallByAccount(final String account, final BaseActivity baseActivity) {
        if (callManager != null) {
            callManager.videoCallByAccount(account, baseActivity);
        }
    }

    /**
     * 通话制造中心，使用FreePPId打电话
     */
    public void videoCallByFreePpId(final String accpunt, final BaseActivity baseActivity) {
        if (callManager != null) {
            callManager.videoCallByFreePpId(accpunt, baseActivity);
        }
    }

    //交给callmanager的通话事件
    public void onReceiveCallEvent(String callId, String remoteAccount,
                                   String remotePhone, int isInComing, int callType) {
        // Unlike the call-starting methods, this and the other event methods forward with no null
        // check, so initialize must run before any call event arrives.
        callManager.onReceiveCallEvent(callId, remoteAccount,
                remotePhone, isInComing, callType);
    }

    public void onCallStateEvent(String callId, int retCode, int state) {
        callManager.onCallStateEvent(callId, retCode, state);
    }

    public void onConferenceStateEvent(String conferenceId,
                                       String callId, String name, int size, int retcode) {
        callManager.onConferenceStateEvent(conferenceId, callId, name, size, retcode);
    }

    /**
     * 发送未接电话通知
     */
    public void sendMissCallNotification() {
        // Also needs initialize first, since callManager is dereferenced directly.
        callManager.sendMissCallNotification();
    }

    /**
     * 放置一个当前通话的CallId
     */
    public void setCurrentCallId(String currentCallId) {
        callManager.setCurrentCallId(currentCallId);
    }

    public void cleanMissCount() {
        callManager.cleanMissCount();
    }

    /**
     * 进行一个多人会议
     */
    public void makeMeetingCall(String groupId, final BaseActivity baseActivity,
                                List<FreePpContactInfo> freePpContactInfos) {
        // The branch depends on the list size. One contact shows a confirm dialog and then a voice
        // call to that contact's phone. From 2 to MAX_MEMBER_COUNT (120) contacts it opens the
        // meeting screen. Above 120 it shows a tip; for example, 121 contacts gives the tip with
        // 120 in it. An empty list matches no branch and does nothing, and a null list throws.
        if (freePpContactInfos.size() == 1) {
            //一个人就弹出提示
            final FreePpContactInfo info = freePpContactInfos.get(0);
            baseActivity.showAlertDialog(null,
                    baseActivity.getString(R.string.imsdk_meetingOnlyOneContact),
                    baseActivity.getString(android.R.string.ok),
                    baseActivity.getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The static log fields are set inside the OK handler, before the call
                            // starts, so cancelling the dialog leaves them unchanged.
                            BaseMediaActivity.LOG_TYPE = BaseMediaActivity.CALL_ONE;
                            // getPhoneNumberInfo must not return null here, or the OK handler
                            // throws before any call is made.
                            BaseMediaActivity.log_called_phone = info.getPhoneNumberInfo().getPhoneNumber();
                            VoipModule.this.audioCallByPhone(info.getPhoneNumberInfo().getPhoneNumber(), baseActivity);
                        }
                    }, null);
        } else if (freePpContactInfos.size() >= 2 &&
                freePpContactInfos.size() <= MAX_MEMBER_COUNT) {
            BaseMediaActivity.LOG_TYPE = BaseMediaActivity.CALL_METTING;
            //进行一个通话
            final Intent intent = new Intent(baseActivity,
                    MeetingCallingListServerActivity.class);
            // The group id goes under the literal key "logoId" rather than a constant, so the
            // meeting screen has to read that exact string.
            IntentUtils.putExtra(intent, "logoId", groupId);
            intent.putExtra(MODE, 254);
            // The whole contact list is passed to the meeting screen, so it arrives with the 2 to
            // 120 contacts checked above.
            IntentUtils.putExtra(intent, CONTACT_LIST, freePpContactInfos);
            baseActivity.startActivity(intent);
        } else if (freePpContactInfos.size() > MAX_MEMBER_COUNT) {
            baseActivity.showTipDialog(baseActivity.getString(R.string.imsdk_tips),
                    baseActivity.getString(R.string.tipsMeetingCallMax, MAX_MEMBER_COUNT));
        }
    }

    /**
     * Voip通知通道打开的输出Class
     */
    public Class getNotificationIntentClass() {
        // Reads the static moduleNeed with no null check, so it throws if initialize has not run.
        return VoipModule.moduleNeed.getCallNotificationIntentClass();
    }

    /**
     * Forwards to the host implementation, so it needs initialize first, as does
     * getLogoIdByGroupNumber below.
     */
    public String getLogoIdByFreePPId(String freePPId) {
        return moduleNeed.getLogoIdByFreePPId(freePPId);
    }

    public String getLogoIdByGroupNumber(String groupNumber) {
        return moduleNeed.getLogoIdByGroupNumber(groupNumber);
    }
}
