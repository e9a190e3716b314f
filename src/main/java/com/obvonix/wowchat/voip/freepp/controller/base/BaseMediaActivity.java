/*
 * Base for the call screens: it plays the ringing, ring-back and hang-up tones, routes audio
 * between earpiece and speaker, and reacts to the phone's own calls by holding or hanging up the
 * SDK call. beforeCreateActivity records the speaker state and audio mode, and stopPlaying and
 * onDestroy restore them. A listener on the phone's call state drives freePpCallOut and
 * freePpIncomingCall, which flip the needHangup, connecting and callId state that the playback
 * methods and isNeedHangup read. Subclasses supply hangUpCall. The lifecycle methods register and
 * unregister the proximity sensor and show a return-to-call notification while the screen is
 * paused.
 */
package com.obvonix.wowchat.voip.freepp.controller.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ResFileUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.activity.TalkingActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.VideoActivity;
import com.obvonix.wowchat.voip.freepp.data.info.CallHangupReason;

import java.io.IOException;

import org.a.b.b.LogUtil;

/**
 * 通话界面基类实现功能： 1、声音播放、切换 2、拨打电话
 */

public abstract class BaseMediaActivity extends BaseActivity {

    /**
     * Values of mode: CALL_MODE marks an outgoing call, and any other value is treated as incoming
     * or ringing by checkHangupReason and the phone-state listener.
     */
    public static final int                       CALL_MODE          = 254;
    public static final int                       RINGING_MODE       = 255;
    /**
     * Set true in beforeCreateActivity and false in onDestroy, so it tells other code whether a
     * call screen currently exists.
     */
    protected static boolean                      isShown            = false;

    /**
     * One fixed id, so each createNotice replaces the previous notification and a single cancel in
     * onResume or onDestroy removes it.
     */
    private static final int                      NOTICE_ID          = 1;

    /**
     * Filled in from outside and read only by makeReportLog to build the report text for the call
     * type chosen by LOG_TYPE.
     */
    public static String log_callerId = "";
    public static String log_called_phone = "";
    public static String log_called_freeppIds = "";
    public static String log_conferenceId = "";
    /**
     * Compared against CALL_ONE, CALL_METTING, INCOMING_SINGLE and INCOMING_METTING to pick the
     * report format; any other value leaves the log text empty.
     */
    public static int LOG_TYPE = 0;
    public static int CALL_ONE = 1;
    public static int CALL_METTING = 2;
    public static int INCOMING_SINGLE = 3;
    public static int INCOMING_METTING = 4;

    public static boolean isShown() {
        return isShown;
    }

    protected int              mode;
    /**
     * True once the call is talking; it decides hold versus hang-up when the phone rings, and
     * normal versus canceled or missed in checkHangupReason.
     */
    protected boolean                             connecting;
    /**
     * Last speaker routing requested through setSpeakerphoneOn; it is reapplied when a phone call
     * ends and picks the audio mode of the hang-up tone.
     */
    protected boolean                             currentSpeakEnable;
    /**
     * Set when the phone rings before callId is known; playback is then skipped, and isNeedHangup
     * or playHangupVoice end the call.
     */
    private boolean                               needHangup;                                    /*正在拨出或者通话时，需要挂断*/
    /**
     * Speaker state captured at creation, restored on hold and on destroy.
     */
    private boolean                               defaultSpeakerEnable;
    private Sensor                                sensorLight;
    private SensorManager                         sensorManager;                                 /*管理可以获取传感器*/
    private PowerManager                          powerManager;
    /**
     * Proximity wake lock that blanks the screen while the phone is held to the ear; it only
     * exists after needLightSensor was called.
     */
    PowerManager.WakeLock                         wakeLock;                                      /*获取锁*/
    private boolean                               needLightSensor;

    private final String                          defaultHangup      = "imsdk_hangup";            /*挂断音频文件*/
    private final String                          defaultOutCall     = "imsdk_ringing";            /*呼出音频文件*/
    private final String                          defaultComingCall  = "imsdk_coming_call";            /*来电音频文件*/
    /**
     * Released and set to null by every stopPlaying, so startPlaying builds a fresh player each
     * time.
     */
    private MediaPlayer                           mediaPlayer        = new MediaPlayer();
    private boolean                               isPlaying          = false;
    private Vibrator                              vibrator;
    private AudioManager                          audioManager;
    /**
     * Audio mode captured at creation and restored in stopPlaying.
     */
    private int                                   phoneAudioMode;
    private TelephonyManager                      phoneManager;
    private PhoneStateListener                    phoneStateListener;
    /**
     * True if the phone was already ringing or talking when this screen opened; it suppresses
     * screen wake, suppresses tones and forces hang-up.
     */
    private boolean                               systemPhoneInBusy;                                  /*手机本身正在通话或者响铃*/
    /**
     * Once true, the hang-up tone is not replayed and no background notification is shown.
     */
    public boolean                                hasHangup;

    public String callId;

    /**
     * Runs before the screen is built and snapshots audio state so later changes can be undone.
     */
    @Override
    protected void beforeCreateActivity() {
        phoneManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        defaultSpeakerEnable = audioManager.isSpeakerphoneOn();
        phoneAudioMode = audioManager.getMode();

        // Any non-idle call state (ringing or off-hook) counts as busy.
        if (phoneManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            systemPhoneInBusy = true;

        }

        // While the phone has its own call, the screen is not woken or shown over the lock screen.
        if (!systemPhoneInBusy) {
            /*当手机本身在通话时，不作处理*/
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);/* 点亮屏幕+这是解锁*/
        }
        // Registered for every screen; it is removed in onDestroy.
        setPhoneStateChangedListener();
        isShown = true;
    }

    /**
     * Stops both sound and vibration; safe to call repeatedly because the player is nulled after
     * release.
     */
    public void stopPlaying() {
        isPlaying = false;
        if (mediaPlayer != null) {
            // Restores the audio mode changed by startPlaying.
            audioManager.setMode(phoneAudioMode);
            mediaPlayer.stop();
            mediaPlayer.release(); /*记得释放*/
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Tones are skipped if the call must be dropped or the phone has its own call.
     */
    protected void playComingCall() {
        if (!needHangup && !systemPhoneInBusy) {
            startPlaying(AudioManager.MODE_RINGTONE, defaultComingCall);
        }
    }

    /**
     * Ring-back for outgoing voice calls uses in-call mode, so it plays on the earpiece unless the
     * speaker is on.
     */
    protected void playCallOut() {
        if (!needHangup && !systemPhoneInBusy) {
            startPlaying(AudioManager.MODE_IN_CALL, defaultOutCall);
        }
    }

    /**
     * Video calls play the same ring-back in ringtone mode instead.
     */
    protected void playVideoCallOut() {
        if (!needHangup && !systemPhoneInBusy) {
            startPlaying(AudioManager.MODE_RINGTONE, defaultOutCall);
        }
    }

    private void startPlaying(int audioMode, String resName) {
        startPlaying(audioMode, resName, null);
    }

    /**
     * A null listener means a looping tone (ringing, ring-back); a listener means play once and
     * then call it, as the hang-up tone does.
     */
    private void startPlaying(int audioMode, String resName, MediaPlayer.OnCompletionListener completionListener) {
        // Releases any current player first, so only one tone plays at a time.
        stopPlaying();
        isPlaying = true;
        // With the shakeMode preference on, the pattern waits 1000 ms, then alternates 2000 ms on
        // and 2000 ms off, and repeat index 0 restarts it until stopPlaying cancels it.
        if (PreferenceManager.getDefaultSharedPreferences(BaseMediaActivity.this).getBoolean(
                "shakeMode", false)) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[] { 1000, 2000, 2000, 2000, 2000 }, 0);
        }
        audioManager.setMode(audioMode);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(context, ResFileUtil.getRawResUri(context, resName));
            mediaPlayer.setLooping(completionListener == null);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e1) {
            // Failures are only logged; the screen continues without sound.
            LogUtil.e("mediaPlayer error", e1);
        }
    }

    /**
     * 更改音频输出设备
     */
    public void setSpeakerphoneOn(boolean on) {
        // Either branch stores the value of on, so this records the latest requested routing
        // before applying it.
        currentSpeakEnable = on == defaultSpeakerEnable ? defaultSpeakerEnable : on;
        audioManager.setSpeakerphoneOn(on);
    }

    protected boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Undoes initLightSensor; the wake lock exists whenever sensorManager does, because both are
     * set together.
     */
    private void unregisterListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener, sensorLight);
            if (wakeLock.isHeld()) {
                try {
                    wakeLock.release();/*release 锁*/
                } catch (Throwable e) {
                    LogUtil.e("", e); /*release异常时抛从个错就搞定*/
                }
            }
        }
    }

    /**
     * Tears down in order: tones, sensor, phone listener, then the global call id, speaker state
     * and notification.
     */
    @Override
    protected void onDestroy() {
        stopPlaying();
        unregisterListener();
        if (phoneStateListener != null) {
            phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        isShown = false;
        VoipModule.getInstance().setCurrentCallId("");
        setSpeakerphoneOn(defaultSpeakerEnable);
        if (mNM != null) {
            mNM.cancel(NOTICE_ID);
        }

        super.onDestroy();
        LogUtil.d("activity here is finish in Destroy ");
    }

    protected abstract void hangUpCall();

    /**
     * Subclasses opt in here; onResume then re-registers the sensor after each onStop removed it.
     */
    protected void needLightSensor() {
        needLightSensor = true;
        initLightSensor();
    }

    private void initLightSensor() {
        if (needLightSensor) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The proximity wake lock turns the screen off while the sensor reports something
            // near.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
            sensorLight = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(listener, sensorLight, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private SensorEventListener listener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            float[] sensorValues = event.values;/* values[0]表示距离有多近*/
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of 0 is taken as near, so the lock is acquired once and released when
                // the reading changes.
                if (sensorValues[0] == 0.0) { /*手靠近屏幕*/
                    LogUtil.d("hands up in calling activity");
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                } else {/*手离开屏幕*/
                    LogUtil.d("hands moved in calling activity");
                    if (wakeLock.isHeld()) {
                        // Dropping reference counting makes one release free the lock even if it
                        // was acquired more than once.
                        wakeLock.setReferenceCounted(false);
                        wakeLock.release();
                    }
                }
            }
        }
    };

    /**
     * Plays the hang-up tone only on the first hang-up; the progress dialog is shown every time.
     */
    protected void hangUpFinish(String title) {
        if (!hasHangup) {
            stopPlaying();
            playHangupVoice();
        }

        showProgressDialog(title, false);
    }

    @Override
    protected boolean backEvent() {
        return true;
    }
    
    /**
     * Maps an SDK hang-up code to a CallHangupReason ordinal and reports the unexpected ones; for
     * example code 0 in CALL_MODE with connecting false gives imsdk_hangup_canceled, and code 9
     * falls to default and is reported as unknown_error.
     */
    protected int checkHangupReason(int reason) {
        CallHangupReason hangupReason;
        boolean needReport = false;
        String reason_desc = "";
        switch (reason) {
            case 0:
                if (mode == CALL_MODE) {
                    if (connecting) {
                        hangupReason = CallHangupReason.imsdk_hangup_normal;
                    } else {
                        hangupReason = CallHangupReason.imsdk_hangup_canceled;
                    }

                } else {
                    if (connecting) {
                        hangupReason = CallHangupReason.imsdk_hangup_normal;
                    } else {
                        hangupReason = CallHangupReason.imsdk_hangup_missed;
                    }
                }
                break;
            case 1:
                hangupReason = CallHangupReason.imsdk_hangup_offline;
                break;
            case 2:
                hangupReason = CallHangupReason.imsdk_hangup_busy;
                break;
            case 3:
                hangupReason = CallHangupReason.imsdk_hangup_busy;
                break;
            case 11:
                hangupReason = CallHangupReason.imsdk_hangup_service_busy;
                needReport = true;
                reason_desc = "SERVER_BUSY";
                break;
            // Code 4 has no body and falls through, so 4 and 7 both mean unanswered.
            case 4:

            case 7:
                hangupReason = CallHangupReason.imsdk_hangup_unanswered;
                break;

            case 5:
                hangupReason = CallHangupReason.imsdk_hangup_not_registeruser;
                needReport = true;
                reason_desc = "NOT_REGISTERUSER";
                break;
            case 6:
                hangupReason = CallHangupReason.imsdk_hangup_network_error;
                needReport = true;
                reason_desc = "NETWORK_ERROR";
                break;
            default:
                hangupReason = CallHangupReason.imsdk_hangup_unknown_error;
                needReport = true;
                reason_desc = "unknown_error";
                break;
        }
        
        if (needReport) {
            makeReportLog(reason, reason_desc);
        }
        
        return hangupReason.ordinal();
    }
    
    /**
     * Builds one line per call type; in the incoming-meeting case the caller is the part of callId
     * before the first '-', so "abc-12" gives "abc".
     */
    private void makeReportLog(int reasonId, String reason_desc) {
        
        String log = "";
        String userId = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        
        if (LOG_TYPE == CALL_ONE) {
           log = "CALL_ONE , call id : " + callId + ", caller : " + userId + "; called : " + log_called_phone;
        }
        
        if (LOG_TYPE == CALL_METTING) {
            log = "CALL_METTING , call id : " + callId + ", caller : " + userId + ", called : " + log_called_freeppIds;
        }
        
        if (LOG_TYPE == INCOMING_SINGLE) {
            log = "INCOMING_SINGLE , call id : " + callId + ", caller : " + log_callerId + ", called : " + userId;
        }
        
        if (LOG_TYPE == INCOMING_METTING) {
            log = "INCOMING_METTING , call id : " + callId + ", caller : " + callId.split("-")[0] + ", conferenceId : " + log_conferenceId;
        }
        
        WarmingReportUtil.reportError(context, "hangupReason", "hangUpReason is " + reasonId + ", reason desc = " + reason_desc
                + " , log : " + log);
    }

    /**
     * The phone's own call state controls the SDK call: a ring holds or drops it, and a return to
     * idle resumes it.
     */
    private void setPhoneStateChangedListener() {
        phoneManager.listen(phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                LogUtil.d("phone state changed here " + state);

                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:

                        if (mode == CALL_MODE) {/*呼出电话时，系统响铃*/
                            freePpCallOut();
                        } else {/*来电话时，系统响铃*/
                            freePpIncomingCall();
                        }
                        break;
                    // Resumes only a call that was talking, with hold flag 0, and puts back the
                    // speaker choice the user had.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (!TextUtils.isEmpty(callId) && connecting) {
                            FreeppSDK.getInstance().holdCall(callId, 0);
                            setSpeakerphoneOn(currentSpeakEnable);/*重放挂回电话时之前的设置*/
                        }
                        break;
                    default:
                        break;

                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * An outgoing call with no callId yet cannot be ended now, so needHangup defers it; a talking
     * call is held, and a ringing one is hung up.
     */
    final void freePpCallOut() {
        LogUtil.d("phone state changed here in call out");
        if (TextUtils.isEmpty(callId)) {
            needHangup = true;

        } else {
            if (connecting) {/*正在通话*/
                holdCall();
            } else {
                hangUpCall();
            }
        }

    }

    /**
     * Flag 1 puts the call on hold, and audio returns to the routing found at creation.
     */
    private void holdCall() {
        FreeppSDK.getInstance().holdCall(callId, 1);
        setSpeakerphoneOn(defaultSpeakerEnable);/*挂起电话时默认为听筒播放*/
    }

    /**
     * If the phone was already busy at creation, the call is always dropped; otherwise a talking
     * call is held and an unanswered one dropped.
     */
    final void freePpIncomingCall() {
        if (systemPhoneInBusy) {
            hangUpCall();
        } else {
            if (connecting) {/*正在通话*/
                holdCall();
            } else {
                hangUpCall();
            }
        }

    }

    /**
     * Subclasses call this to carry out a hang-up that was deferred or forced by a busy phone.
     */
    protected void isNeedHangup() {
        if (needHangup || systemPhoneInBusy) {
            hangUpCall();/*正在振铃时要挂断当前电话*/
        }
    }

    /**
     * The SDK returns 0 on success; an empty callId or any other result marks the call as hung up
     * so no notification or tone follows, then reports and closes.
     */
    public void answerCall() {
        int result = 0;
        if (!TextUtils.isEmpty(callId)) {
            result = FreeppSDK.getInstance().answerCall(callId);/*接听电话*/
        }

        if (TextUtils.isEmpty(callId) || result != 0) {
            hasHangup = true;
            showToast(getString(R.string.tipsServerError));
            WarmingReportUtil.reportError(context, "SDK_answerCallFailure", "callId =" + callId
                    + " , result = " + result);
            finish();

        }
    }

    /**
     * 播放挂断对方时的语音
     */
    protected synchronized void playHangupVoice() {
        // A forced hang-up closes at once without the tone.
        if (needHangup || systemPhoneInBusy) {
            finish();/*来电时，手机打电话，需要挂断*/
        } else {
            hasHangup = true;

            // The tone follows the current routing (ringtone mode on the speaker, in-call on the
            // earpiece), and the screen closes only after it finishes.
            startPlaying(currentSpeakEnable ? AudioManager.MODE_RINGTONE : AudioManager.MODE_IN_CALL,
                    defaultHangup, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            finish();
                        }
                    });
        }
    }

    /**
     * The SDK takes 1 to mute and 0 to unmute.
     */
    public void muteCall(boolean isMute) {
        if(isMute) {
            FreeppSDK.getInstance().muteCall(callId, 1);
        }else {
            FreeppSDK.getInstance().muteCall(callId, 0);
        }
    }

    @Override
    protected void systemAlert(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNM != null) {
            mNM.cancel(NOTICE_ID);
        }   
        
        // Re-registers the proximity sensor removed in onStop, if the subclass asked for it.
        initLightSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A call still in progress gets a notification so the user can come back to it.
        if (!hasHangup) {
            createNotice();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterListener();
    }

    /**
     * Stays null until the first createNotice, so the cancels in onResume and onDestroy do nothing
     * before then.
     */
    private NotificationManager mNM = null;

    /**
     * The title depends on the concrete screen: audio, video, or any other type treated as a
     * meeting.
     */
    private void createNotice() {
        String title = "";

        if (this instanceof TalkingActivity) {
            title = getString(R.string.tipsNoticeCallBackAudio);
        } else if (this instanceof VideoActivity) {
            title = getString(R.string.tipsNoticeCallBackVideo);
        } else {
            title = getString(R.string.tipsNoticeCallBackMeeting);
        }

        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
        Notification.Builder builder = new Notification.Builder(this);
        // Tapping the notification relaunches the same screen class.
        Intent intent = new Intent(context, this.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(contentIntent);
        // 设置icon
        builder.setLargeIcon(icon).setSmallIcon(R.drawable.app_icon);
        builder.setTicker(title);
        // 设置标题
        builder.setContentTitle(title);
        // 设置描述内容
        builder.setContentText(getString(R.string.tipsNoticeCallInBackContent));
        Notification notification = builder.getNotification();

        mNM.notify(NOTICE_ID, notification);
    }
}
