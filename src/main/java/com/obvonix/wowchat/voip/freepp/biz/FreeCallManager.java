/*
 * Bridges FreeppSDK call callbacks to the app's screens and starts outgoing call screens. For an
 * incoming single call, onReceiveCallEvent opens a call screen and records its id in
 * currentCallId. While a media screen is shown, that id lets the callbacks drop or hang up events
 * for other calls. Accepted events are turned into broadcasts sent through ActionTipsManager. The
 * audio helpers and the FreePP-id video path refuse calls to the current user, and each outgoing
 * path starts TalkingActivity or VideoActivity with mode 254. Missed calls are counted in
 * missCount and shown as one notification under a fixed id, which cleanMissCount removes.
 */
package com.obvonix.wowchat.voip.freepp.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallingListServerActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.TalkingActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.VideoActivity;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaActivity;

import org.a.b.b.LogUtil;

public class FreeCallManager {

    Context context = null;

    public FreeCallManager(Context context) {
        this.context = context;
    }

    /**
     * Each callback overwrites one of these with its latest log line; onReceiveStr is also
     * attached to the error report for an unknown call type.
     */
    public static String onReceiveStr = "";
    public static String onCallStateStr = "";
    public static String onConferenceStr = "";
    BaseActivity currentActivity = null;
    /**
     * A fixed id makes every missed-call notification replace the previous one instead of
     * stacking.
     */
    private static final int MISS_CALL_NOTIFICATION_ID = 0x000000ff;
    /**
     * Counts missed calls since the last cleanMissCount; the number appears in the notification
     * text.
     */
    private int missCount = 0;
    /**
     * Id of the call that owns the visible media screen. It is null until an incoming single call
     * opens a screen or setCurrentCallId is called.
     */
    private String currentCallId = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager. Every
     * message first dismisses currentActivity's progress dialog. Codes 254 and 255 both show the
     * meeting-create error with the SDK's last error code appended.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentActivity.dismissProgressDialog();
            switch (msg.what) {
                case 254:
                    currentActivity.showToast(context.getString(R.string.imsdk_meetingCreateError) + " " + FreeppSDK.getInstance().getLastErrorCode());
                    break;
                case 255:
                    currentActivity.showToast(context.getString(R.string.imsdk_meetingCreateError) + " " + FreeppSDK.getInstance().getLastErrorCode());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Type 1 opens a call screen and type 2 sends only the IMSDKMissingCallAction broadcast. Any
     * other type is reported as unknown. The parameter currentCallId shadows the field, so the
     * code uses this.currentCallId for the stored one.
     */
    public void onReceiveCallEvent(String currentCallId, String log_callerId, String callName, int mediaType, int type) {
        onReceiveStr = "call log onReceiveCallEvent = call type is " + type + " call id is " + currentCallId + " media is " + mediaType + " caller id is " + log_callerId + " call name is " + callName;
        LogUtil.d(onReceiveStr);
        // Example: the screen shows call "A" and a type-1 event for "B" arrives, so "B" is hung up
        // 1000 ms later and no screen opens. If the stored id is empty, the event falls through to
        // the switch instead.
        if (BaseMediaActivity.isShown() && !TextUtils.isEmpty(this.currentCallId) && !currentCallId.equals(this.currentCallId) && type == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FreeppSDK.getInstance().hangupCall(currentCallId);
                }
            }, 1000);
            LogUtil.d("hangup other phone error " + FreeppSDK.getInstance().getLastErrorCode());
        } else {
            switch (type) {
                case 1:
                    // While a media screen is shown, a type-1 event that reaches here, either for
                    // the same call or with no stored id, opens nothing.
                    if (!BaseMediaActivity.isShown()) {
                        BaseMediaActivity.LOG_TYPE = BaseMediaActivity.INCOMING_SINGLE;
                        BaseMediaActivity.log_callerId = log_callerId;
                        // Recording the id here is what later lets onCallStateEvent and
                        // onReceiveCallEvent tell this call from others.
                        this.currentCallId = currentCallId;
                        Intent intent = new Intent();
                        intent.putExtra("converseId", currentCallId);
                        intent.putExtra("callerFreePpId", log_callerId);
                        // Incoming screens get mode 255, while every outgoing helper below uses
                        // 254.
                        intent.putExtra("mode", 255);
                        // mediaType 3 is a conference: the caller id becomes the conference id and
                        // the meeting list screen opens. Type 1 opens TalkingActivity and type 2
                        // opens VideoActivity.
                        if (mediaType == 3) {
                            BaseMediaActivity.LOG_TYPE = BaseMediaActivity.INCOMING_METTING;
                            BaseMediaActivity.log_conferenceId = log_callerId;
                            intent.putExtra("callerInfo", callName);
                            //跳转到群聊
                            intent.setClass(context, MeetingCallingListServerActivity.class);
                        } else if (mediaType == 1) {
                            intent.putExtra("callerMode", ActionTipsManager.CallType.FREEPP.name());
                            intent.putExtra("callerInfo", log_callerId);
                            intent.setClass(context, TalkingActivity.class);
                        } else if (mediaType == 2) {
                            intent.putExtra("callerInfo", log_callerId);
                            intent.putExtra("callerMode", ActionTipsManager.CallType.FREEPP.name());
                            intent.setClass(context, VideoActivity.class);
                        }
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on
                        // a Context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    sendBroadcast(new Intent("IMSDKMissingCallAction"));
                    break;
                default:
                    //warming 该状态未知
                    WarmingReportUtil.reportError(context, "callTypeUnknown", ", log : " + onReceiveStr);
                    break;
            }
        }
    }


    /**
     * Broadcasts imSdkComingCallStatue with the state, the reason and ActionTipsManager's text for
     * that pair. callId is only dereferenced while a media screen is shown.
     */
    public void onCallStateEvent(String callId, int state, int reason) {
        onCallStateStr = "call log onCallStateEvent = call id is " + callId + " state is " + state + " reason is " + reason + " current call id is +" + currentCallId;
        LogUtil.d(onCallStateStr);
        // Example: the screen shows call "A", so events for "B" are dropped and events for "A" are
        // broadcast. With no screen shown, every event is broadcast.
        if (BaseMediaActivity.isShown() && !callId.equals(currentCallId)) {
        } else {
            Intent intent = new Intent("imSdkComingCallStatue");
            intent.putExtra("converseId",
                    callId);
            intent.putExtra("current_statue", state);
            intent.putExtra("current_reason_state", reason);
            intent.putExtra("current_reason",
                    ActionTipsManager.getInstance().singleCallStatueString(state, reason));
            sendBroadcast(intent);
        }
    }


    /**
     * Unlike the single-call path, no filtering applies here: every conference event is broadcast,
     * and log_conferenceId is overwritten each time.
     */
    public void onConferenceStateEvent(String conferenceId, String callId, String callerFreePpId, int statue, int reason) {
        onConferenceStr = "call log onConferenceStateEvent = conference id is " + conferenceId + " call id is " + callId + " caller id is " + callerFreePpId + " statue " + statue + " reason " + reason;
        LogUtil.d(onConferenceStr);
        BaseMediaActivity.log_conferenceId = conferenceId;
        Intent intent = new Intent("imSdkMeetingCallStatue");
        intent.putExtra("meetingId", conferenceId);
        intent.putExtra("converseId", callId);
        intent.putExtra("callerFreePpId", callerFreePpId);
        intent.putExtra("current_statue", statue);
        intent.putExtra("current_reason_state", reason);
        sendBroadcast(intent);
    }

    /**
     * Every broadcast from this class goes through ActionTipsManager rather than the Context.
     */
    private void sendBroadcast(Intent intent) {
        ActionTipsManager.getInstance().sendBroadCast(intent);
    }

    /**
     * Incoming screens start from this manager's context, whereas outgoing screens start from the
     * caller's activity.
     */
    private void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Checks the target against the current user's account. No callerMode extra is added here,
     * unlike the FreePP and phone paths.
     */
    public void audioCallByAccount(String account, BaseActivity currentActivity) {

        if (AppCommonUtil.UserInformation.isCurrentUserAccount(account)) {
            currentActivity.showToast(R.string.canNotCallSelf);
        } else {
            Intent intent = new Intent(context, TalkingActivity.class);
            intent.putExtra("mode", 254);
            intent.putExtra("callerInfo", account);
            currentActivity.startActivity(intent);
        }


    }


    public void audioCallByFreePpId(String freePPId, BaseActivity currentActivity) {

        callByFreePpId(freePPId, currentActivity, TalkingActivity.class);
    }

    public void videoCallByFreePpId(String freePPId, BaseActivity currentActivity) {

        callByFreePpId(freePPId, currentActivity, VideoActivity.class);
    }

    /**
     * Shared by the audio and video FreePP-id calls; targetActivity alone decides which screen
     * opens.
     */
    private void callByFreePpId(String freePPId, BaseActivity currentActivity, Class targetActivity) {
        if (AppCommonUtil.UserInformation.isCurrentUserFreePpId(freePPId)) {
            currentActivity.showToast(R.string.canNotCallSelf);
        } else {
            Intent intent = new Intent(context, targetActivity);
            intent.putExtra("mode", 254);
            intent.putExtra("callerInfo", freePPId);
            intent.putExtra("callerMode", ActionTipsManager.CallType.FREEPP.name());
            currentActivity.startActivity(intent);
        }

    }


    public void audioCallByPhone(String phoneNumber, BaseActivity currentActivity) {

        // The number is normalised with mathPhoneNumber only for the self-check, and the raw
        // phoneNumber is what the screen receives as callerInfo.
        if (AppCommonUtil.UserInformation.isCurrentUserNumber(AppCommonUtil.MatchRule.mathPhoneNumber(phoneNumber))) {
            currentActivity.showToast(R.string.canNotCallSelf);
        } else {
            Intent intent = new Intent(context, TalkingActivity.class);
            intent.putExtra("mode", 254);
            intent.putExtra("callerInfo", phoneNumber);
            intent.putExtra("callerMode", ActionTipsManager.CallType.PHONE.name());
            currentActivity.startActivity(intent);
        }


    }


    /**
     * Starts the video screen directly; no comparison with the current user's number is made here.
     */
    public void videoCallByPhone(String phoneNumber, BaseActivity currentActivity) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("mode", 254);
        intent.putExtra("callerInfo", phoneNumber);
        intent.putExtra("callerMode", ActionTipsManager.CallType.PHONE.name());
        currentActivity.startActivity(intent);

    }

    public void videoCallByAccount(String account, BaseActivity currentActivity) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("mode", 254);
        intent.putExtra("callerInfo", account);
        currentActivity.startActivity(intent);

    }

    /**
     * Sets the id that the callbacks treat as the active call. A null or empty id makes
     * onReceiveCallEvent skip its hang-up branch.
     */
    public void setCurrentCallId(String currentCallId) {
        this.currentCallId = currentCallId;
    }

    /**
     * 发送未接来电通知
     */
    public void sendMissCallNotification() {
        // The count is incremented before the text is built, so the first missed call shows 1 and
        // a third one shows 3.
        missCount = missCount + 1;
        Intent notifyIntent = new Intent(context, VoipModule.getInstance().getNotificationIntentClass());
        notifyIntent.setAction("IMSDKTurnToMainActivityActionMessage");
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String missCallTip = context.getString(R.string.imsdk_miss_call_tip1, "" + missCount);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), VoipModule.getInstance().getModuleNeed().getNotificationLargeIcon());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
        // each notification.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true)
                .setContentIntent(notifyPendingIntent)
                .setLargeIcon(bitmap)
                .setSmallIcon(VoipModule.getInstance().getModuleNeed().getNotificationSmallIcon())
                .setTicker(missCallTip)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.imsdk_miss_call_title))
                .setContentText(missCallTip);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id replaces the earlier missed-call notification with the updated
        // count.
        manager.notify(MISS_CALL_NOTIFICATION_ID,
                builder.getNotification());
    }

    /**
     * 清除未接来电计数
     */
    public void cleanMissCount() {
        // The count resets so the next missed call shows 1 again, and the visible notification is
        // removed.
        missCount = 0;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(MISS_CALL_NOTIFICATION_ID);
    }


}
