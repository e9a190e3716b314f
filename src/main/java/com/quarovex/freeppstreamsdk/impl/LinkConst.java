/*
 * A constant holder that cannot be instantiated. Its groups cover result codes, call types,
 * integer flags, video events, hangup kinds, camera ids, audio routes and call-state activity
 * values.
 */
package com.quarovex.freeppstreamsdk.impl;

/** SDK 与呼叫引擎共用的常量 */
public final class LinkConst {
    /**
     * Success is 0 and the error codes are negative.
     */
    public static final int FREEPP_SUCCESS = 0;
    /**
     * The error codes are written in hex: -0x0b is -11 and -0x2D is -45 in decimal, which helps
     * when matching logs.
     */
    public static final int FREEPP_PARAMETER_ERROR = -0x0b;
    public static final int FREEPP_CANNOT_CALL_YOUR_SELF = -0x2D;

    /** 呼叫类型 (CallInfor: 3/4 本地会议, 5/6 服务器会议) */
    public static final int CALL_TYPE_VOICE = 1;
    public static final int CALL_TYPE_VIDEO = 2;
    public static final int CALL_TYPE_VOICE_CONFERENCE_LOCAL = 3;
    public static final int CALL_TYPE_VIDEO_CONFERENCE_LOCAL = 4;
    public static final int CALL_TYPE_VOICE_CONFERENCE_SERVER = 5;
    public static final int CALL_TYPE_VIDEO_CONFERENCE_SERVER = 6;

    public static final int SDK_TRUE = 1;
    public static final int SDK_FALSE = 0;

    /** 视频控制事件 (与 CallEvent.TYPE_IAX_VIDEO_* 相同) */
    public static final int EVENT_IAX_VIDEO_INIT = 16;
    public static final int EVENT_IAX_VIDEO_START = 17;
    public static final int EVENT_IAX_VIDEO_STOP = 18;
    public static final int EVENT_IAX_VIDEO_NODEC = 19;

    /** 挂机: 最后一路 / 还有其它通话 */
    public static final int HANGUP_FINAL = 0;
    public static final int HANGUP_EXTENSION = 1;

    /** 摄像头 (VideoOperator: 后 0, 前 1, 关闭 -1) */
    public static final int BACK_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;
    public static final int DEFAULT_CAMERA = -1;

    /**
     * Audio output routes: earpiece is 0 and speaker is 1.
     */
    public static final int AUDIO_DEVICE_EARPIECE = 0;
    public static final int AUDIO_DEVICE_SPEAKER = 1;

    /** 引擎通话状态事件(onEvent type 1)中的 activity 值 */
    public static final int ACTION_IAX_NORMAL = 0;
    public static final int ACTION_IAX_NEW_CALL = 1;
    public static final int ACTION_IAX_ANSWER = 2;
    public static final int ACTION_IAX_HANGUP = 3;
    /**
     * The ringback value belongs to this activity group even though it lacks the ACTION_IAX_
     * prefix; it follows HANGUP as 4.
     */
    public static final int CALL_RINGBACK = 4;

    private LinkConst() {
    }
}
