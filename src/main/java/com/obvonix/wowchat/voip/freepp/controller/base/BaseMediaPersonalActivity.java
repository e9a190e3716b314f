/*
 * Runs a one-to-one audio or video call screen on top of BaseMediaActivity. It registers a
 * receiver for call-state and missed-call broadcasts, reads the call mode and lookup data from the
 * launching intent, resolves the contact on a background task, and then dials or joins the call
 * through the call SDK. Call-state broadcasts pass through a small state machine kept in
 * temp_state (1, then 2, then 4), which sets the talk start time, updates the call record and
 * finally stores it. Subclasses supply the UI hooks called at each step, and hangupButton must be
 * non-null before a call id appears, because it is enabled without a check.
 */
package com.obvonix.wowchat.voip.freepp.controller.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.activity.TalkingActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.HashSet;
import java.util.List;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * 音视频基类
 *
 */
public abstract class BaseMediaPersonalActivity extends BaseMediaActivity {

    /**
     * Enabled once a call id exists: directly in initData for mode 255, or through setUIHandler
     * after makeCall gets an outgoing call id.
     */
    public Button hangupButton = null;

    private CallStatueReceiver receiver = null;
    /**
     * Built only after the SDK returns a call id with no error code, and null before that, so the
     * state-2 updates and recordFinished skip it.
     */
    private VoipRecordInfo recordInfo = null;

    protected FreePpContactInfo freePpContactInfo;

    /**
     * Stays -1 until a call id is known; talkingTimeLong is set when state 2 is accepted and
     * endTimeLong when state 4 is handled.
     */
    long startTimeLong = -1;
    private long endTimeLong = -1;
    private long talkingTimeLong = -1;

    private HashSet<String> freeppIdKey = new HashSet<String>();
    /**
     * Last accepted call state: -1 before any event, then 1, 2 and 4. Each transition checks it,
     * so an out-of-order event only builds a log message instead of being applied.
     */
    private int temp_state = -1;
    /**
     * Set to 4 only when a call that was talking ends through state 4; the hang-up timer checks
     * whether it is still -1.
     */
    int temp_hangUpState = -1;

    protected String checkInfo;
    protected String callType;
    protected String callerName;

    /**
     * Static, so it reflects the most recently created call screen of any instance. It is true
     * only when that screen's class is exactly TalkingActivity, because class names are compared
     * and a subclass does not match.
     */
    static boolean audioTalking;

    @Override
    protected final void beforeCreateActivity() {
        super.beforeCreateActivity();
        receiver = new CallStatueReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("imSdkComingCallStatue");
        filter.addAction("IMSDKMissingCallAction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        audioTalking = getClass().getName().equals(TalkingActivity.class.getName());
    }

    public static boolean inAudioCall() {
        return audioTalking;
    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 0);
        checkInfo = intent.getStringExtra("callerInfo");
        callType = intent.getStringExtra("callerMode");
        if (callType == null) {
            callType = ActionTipsManager.CallType.ACCOUNT.name();
        }
        switch (mode) {
            case 254:
                initCallEvent();
                break;
            case 255:
                callId = intent.getStringExtra("converseId");
                if (!TextUtils.isEmpty(callId)) {
                    initReceiverEvent();
                    startTimeLong = System.currentTimeMillis();
                    hangupButton.setEnabled(true);
                } else {
                    // hasHangup is set first so hangUpCall finishes the activity instead of
                    // playing the hang-up tone; with callId empty, hangUpCall only reports.
                    hasHangup = true;
                    hangUpCall();
                    return;
                }
                break;
            default:
                showToast(getString(R.string.imsdk_system_error));
                finish();
                return;
        }
        makeCall();
    }

    protected abstract void initCallEvent();

    protected abstract void initReceiverEvent();

    @Override
    public final void hangUpCall() {
        if (!TextUtils.isEmpty(callId)) {
            FreeppSDK.getInstance().hangupCall(callId);
            temp_hangUpState = -1;
            timer.start();
        } else {
            WarmingReportUtil.reportError(context, "callIdIsNull", " call id : " + callId);
        }
        if (hasHangup) {
            finish();
        } else {
            playHangupVoice();
        }
    }

    /**
     * Hang-up watchdog with a 3000 total and a 1000 tick; the ticks do nothing. If no talking call
     * has ended through state 4 by the finish, temp_hangUpState is still -1 and a timeout is
     * reported.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (temp_hangUpState == -1) {
                String logMessage = "hangUp timeout";
                WarmingReportUtil.reportError(context, "hangUpStateError", logMessage);
            }
            timer.cancel();
        }
    };

    /**
     * State 1 is accepted only as the first event, state 2 only right after 1, and state 4 either
     * after 2 while connected or at any time before connecting. Example: events 1, 2, 4 run
     * callHasConnected and callHasTalking, then recordFinished and hangUpFinish. Every event,
     * accepted or not, ends with the report, the debug log and callStatueHasChanged.
     */
    private void onCallStateEvent(String reason, int currentStatue, int reasonState) {
        String logMessage = "";
        switch (currentStatue) {
            case 1:
                if (temp_state == -1) {
                    temp_state = 1;
                } else {
                    logMessage = " call state : " + currentStatue
                            + ", before sate : " + temp_state;
                }
                break;
            case 2:
                if (temp_state == 1) {
                    temp_state = currentStatue;
                    // Playback is stopped before the subclass is told that the call has connected.
                    stopPlaying();
                    callHasConnected();
                    if (audioTalking) {
                        needLightSensor();
                    }
                    // The record's call time is set to the current moment here; recordFinished
                    // later turns it into a duration.
                    talkingTimeLong = System.currentTimeMillis();
                    connecting = true;
                    // An incoming call that reaches state 2 changes its record type from missed to
                    // answered.
                    if (mode == 255 && recordInfo != null) {
                        recordInfo.getRecordStatue().setStatueType("answered");
                    }
                    if (recordInfo != null) {
                        recordInfo.getRecordStatue().setCallTime(System.currentTimeMillis());
                    }
                    callHasTalking();
                } else {
                    logMessage = " call state : " + currentStatue
                            + ", before sate : " + temp_state;
                }
                break;
            case 4:
                if (connecting && temp_state == 2) {
                    temp_state = currentStatue;
                    temp_hangUpState = currentStatue;
                    endTimeLong = System.currentTimeMillis();
                    recordFinished(reasonState);
                    hangUpFinish(reason);
                } else if (!connecting) {
                    endTimeLong = System.currentTimeMillis();
                    recordFinished(reasonState);
                    if (reasonState == 1) {
                        showProgressDialog(reason, false);
                        hangUpCall();
                    } else {
                        hangUpFinish(reason);
                    }
                } else {
                    logMessage = " call state : " + currentStatue
                            + ", before sate : " + temp_state;
                }
                break;
            default:
                logMessage = " call state unknown : " + currentStatue;
                break;
        }
        WarmingReportUtil.reportError(context, "callStateError", " log : " + logMessage);
        LogUtil.d(logMessage);

        callStatueHasChanged(reason);
    }

    protected abstract void callHasConnected();

    protected abstract void callStatueHasChanged(String reason);

    protected abstract void callHasTalking();

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Requires freePpContactInfo with phone number info, as set by makeCall. The record type
     * starts as missed for mode 255 and call_out for mode 254, and any other mode leaves it unset;
     * the media type follows audioTalking.
     */
    final void createRecordInfo() {
        recordInfo = new VoipRecordInfo();
        String freepp = freePpContactInfo.getPhoneNumberInfo().getFreePpId();
        String account = freePpContactInfo.getAccount();
        String phoneNumber = freePpContactInfo.getPhoneNumberInfo().getPhoneNumber();
        recordInfo.setFreePpId(freepp);
        recordInfo.setAccount(account);
        recordInfo.setContactPhone(phoneNumber);
        VoipRecordInfo.RecordStatue recordStatue = new VoipRecordInfo.RecordStatue();
        recordStatue.setTimeLong(System.currentTimeMillis());
        switch (mode) {
            case 255:
                recordStatue.setStatueType("missed");
                break;
            case 254:
                recordStatue.setStatueType("call_out");
                break;
            default:
                break;
        }
        recordInfo.setRecordStatue(recordStatue);
        if (audioTalking) {
            recordStatue.setCallType("audio_type");
        } else {
            recordStatue.setCallType("video_type");
        }
    }

    private class CallStatueReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("IMSDKMissingCallAction".equals(action)) {
                VoipModule.getInstance().sendMissCallNotification();
                recordFinished(0);
                hasHangup = true;
                hangUpCall();
            } else if ("imSdkComingCallStatue".equals(action)) {
                int intExtra = intent.getIntExtra("current_statue", 0);
                String stringExtra = intent.getStringExtra("current_reason");
                int reasonState = intent.getIntExtra("current_reason_state", 0);
                onCallStateEvent(stringExtra, intExtra, reasonState);
            }
        }
    }

    /**
     * Stores the record only when both a call id and a record exist. A non-zero call time holds
     * the talk start moment, so subtracting it from now gives the duration; for example, a start
     * of 10,000 and an end of 70,000 store 60,000. An outgoing call that never connected becomes
     * unanswered. Insert failures are logged and not rethrown.
     */
    private void recordFinished(int reasonState) {
        if (!TextUtils.isEmpty(callId) && recordInfo != null) {
            if (recordInfo.getRecordStatue().getCallTime() != 0) {
                recordInfo.getRecordStatue().setCallTime(System.currentTimeMillis() - recordInfo.getRecordStatue().getCallTime());
            }
            if (!connecting && recordInfo.getRecordStatue().getStatueType().equals
                    ("call_out")) {
                recordInfo.getRecordStatue().setStatueType("unanswered");
            }
            int reason = checkHangupReason(reasonState);
            recordInfo.getRecordStatue().setHangupReason(reason);
            try {
                ChatFrogDatabaseManager.CallRecord.insertContactRecord(recordInfo);
            } catch (Exception e) {
                LogUtil.e("insert imsdk_record error ", e);
            }
        }
    }

    protected abstract void initContactInfo();

    /**
     * The background step resolves the contact by callType. ACCOUNT and FREEPP lookups store the
     * first match from a listener, and PHONE assigns it directly. The task result is whatever
     * freePpContactInfo holds when onBackground returns, and any other callType leaves it
     * unchanged.
     */
    private void makeCall() {
        asynTaskService(new TaskListener() {

            @Override
            public Object onBackground() {
                //按呼叫类型查找联系人
                if (callType.equals(ActionTipsManager.CallType.ACCOUNT.name())) {
                    VoipModule.getInstance().getModuleNeed().getFreeppContactByFreePPAcount
                            (new ResultListener() {
                                @Override
                                public void success(Object object) {
                                    List<FreePpContactInfo> infoList = (List<FreePpContactInfo>) object;
                                    // An empty list leaves freePpContactInfo unchanged and only
                                    // reports the empty result.
                                    if (!infoList.isEmpty()) {
                                        freePpContactInfo = infoList.get(0);
                                    } else {
                                        String log = " receive object is Empty, params : " + checkInfo;
                                        WarmingReportUtil.reportError(context, "searchByAccount", log);
                                    }
                                }

                                @Override
                                public void fault(Exception e) {

                                }
                            }, checkInfo);
                } else if (callType.equals(ActionTipsManager.CallType.FREEPP.name())) {
                    VoipModule.getInstance().getModuleNeed().getFreeppContactByFreePPId(new
                                    ResultListener() {
                                        @Override
                                        public void success(Object object) {
                                            List<FreePpContactInfo> infoList = (List<FreePpContactInfo>) object;
                                            if (!infoList.isEmpty()) {
                                                freePpContactInfo = infoList.get(0);
                                            } else {
                                                String log = " receive object is Empty, " +
                                                        "params : " + checkInfo;
                                                WarmingReportUtil.reportError(context,
                                                        "searchByFreepp", log);
                                            }
                                        }

                                        @Override
                                        public void fault(Exception e) {

                                        }
                                    },
                            checkInfo);
                } else if (callType.equals(ActionTipsManager.CallType.PHONE.name())) {
                    freePpContactInfo = VoipModule.getInstance().getModuleNeed()
                            .getFreeppContactByFreePPPhoneNumber(checkInfo);
                }
                return freePpContactInfo;
            }

            @Override
            public void onSuccess(BaseTask task, Object result) {
                // No contact was found, so the user is told and the screen hangs up and finishes.
                if (result == null) {
                    String logMessage = " params is " + checkInfo + ", return is null";
                    WarmingReportUtil.reportError(context, "userNotExist", logMessage);
                    showToast(getString(R.string.user_not_exist));
                    hasHangup = true;
                    hangUpCall();
                    return;
                }

                // In mode 255 the call id already came from the intent, so nothing is dialed;
                // otherwise the SDK is called with 1 for audio screens and 2 for video screens.
                if (TextUtils.isEmpty(callId)) {
                    if (audioTalking) {
                        callId = FreeppSDK.getInstance().makeCall(
                                freePpContactInfo.getPhoneNumberInfo().getFreePpId(),
                                1);
                    } else {
                        callId = FreeppSDK.getInstance().makeCall(
                                freePpContactInfo.getPhoneNumberInfo().getFreePpId(),
                                2);
                    }
                }
                if (!TextUtils.isEmpty(callId)) {
                    VoipModule.getInstance().setCurrentCallId(callId);
                    isNeedHangup();
                    setUIHandler(1000, new UIHandlerInterface() {
                        @Override
                        public void UIRunnable() {
                            hangupButton.setEnabled(true);
                        }
                    });
                    startTimeLong = System.currentTimeMillis();
                    // A non-zero SDK error code counts as failure even when a call id came back:
                    // the code reports it, shows a toast and finishes without creating a record.
                    if (FreeppSDK.getInstance().getLastErrorCode() != 0) {
                        String msg = " callId =" + callId + ", params = " +
                                freePpContactInfo.getPhoneNumberInfo().getFreePpId();
                        WarmingReportUtil.reportError(context, "SDK_createCallFailure", msg);
                        showToast(getString(R.string.imsdk_callCreateError));
                        hasHangup = true;
                        hangUpCall();
                    } else {
                        // The record must exist before state 2 or 4 events arrive, or
                        // onCallStateEvent and recordFinished leave it out.
                        createRecordInfo();
                        initContactInfo();
                    }
                } else {
                    // No call id could be obtained, so the screen finishes without contacting the
                    // SDK.
                    hasHangup = true;
                    hangUpCall();
                }

            }

            @Override
            public void onFault(BaseTask task, Exception exception) {
                LogUtil.e("make call error ", exception);
                showToast(getString(R.string.imsdk_system_error));
                hasHangup = true;
                hangUpCall();
            }

        });
    }
}
