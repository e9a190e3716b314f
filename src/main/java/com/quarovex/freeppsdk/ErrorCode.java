/*
 * Integer result codes shared across the SDK: zero means success and every failure is negative.
 * Failures are grouped by hex range, general ones from -0x01 to -0x16 (-1 to -22), group chat ones
 * from -0x1E to -0x21 (-30 to -33), and call and conference ones from -0x28 to -0x33 (-40 to -51).
 */
package com.quarovex.freeppsdk;

public interface ErrorCode {
    
    /**
     * This is the only non-negative code here, since all failure codes below are negative, so a
     * sign test separates success from failure.
     */
    public static final int SUCCESS = 0x00;
    
    //定义消息错误码
    public static final int NETWORK_DISCONNECTED = -0x01;
    public static final int REQUEST_TIMEOUT = -0x02;
    public static final int SERVER_ERROR = -0x04;
    public static final int UNKNOW_ERROR = -0x05;
    public static final int SDCARD_WRITE_ERROR = -0x07;
    public static final int INVALID_APP_KEY = -0x0a;
    public static final int PARAM_ERROR = -0x0b;
    public static final int DUPLICATE_LOGIN = -0x0c;
    public static final int FORBINDDEN = -0x0d;
    public static final int ID_NOT_EXISTS = -0x0e;
    public static final int SDK_NOT_INITIALIZED = -0x0f;
    public static final int INVALID_PARAMETER = -0x10;
    public static final int ERROR_ROOTCS_INVALID = -0x11;
    public static final int SEND_MESSAGE_FAIL = -0x14;
    public static final int DOWNLOAD_FAIL = -0x15;
    public static final int FILE_NOT_EXISTS = -0x16;

    //定义群组消息错误码
    public static final int CREATE_GROUP_FAIL = -0x1E;
    public static final int JOIN_INTO_GROUP_FAIL = -0x1F;
    public static final int LEAVE_FROM_GROUP_FAIL = -0x20;
    public static final int OVER_MAX_CONFERENCE_MEMBERS = -0x21;
    
    //定义语音错误码
    public static final int CURRENT_CALL_ID_ERROR = -0x28;
    public static final int NO_EXSIT_REAL_CALL = -0x29;
    public static final int EXSIT_CALL_OUT = -0x2A;
    public static final int SET_OUT_DEVICE_FAIL = -0x2B;
    public static final int MIC_PERMISSION_NO_ENABLE = -0x2C;
    public static final int ERROR_CALL_YOURSELF = -0x2D;
    /**
     * The conference codes jump from -0x2D to -0x32, so this value is -50, not -46.
     */
    public static final int CURRENT_CONFERENCE_ID_ERROR = -0x32;
    public static final int NO_CONFERENCE = -0x33;

    
}
