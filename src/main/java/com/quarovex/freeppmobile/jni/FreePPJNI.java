package com.quarovex.freeppmobile.jni;

import android.content.Context;
import android.os.Process;

import com.quarovex.freeppsdk.util.Print;

public class FreePPJNI {
    /**
     * True means the next native callback still has to reset the thread priority. It is a single
     * static flag, so only the first call made from any thread does the work.
     */
    private static boolean _doNativeThreadInited = true;

    static {
        // Loading happens once, when the class initializes, so the native methods can be bound
        // before any of them is called. If the library is missing, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("VideoEngineJni");
    }

    /**
     * 由 native 层调用，仅在首次调用时设置线程优先级
     */
    private static int setNativeThreadPriority() {
        // The result is 0 on success or on any later call. It is -1 only when the first attempt
        // throws.
        int result;
        if (_doNativeThreadInited) {
            try {
                // This acts on the calling native thread and sets it to 0, the Android default
                // priority.
                Process.setThreadPriority(0);
                result = 0;
            } catch (Exception e) {
                Print.i("freeppVE", "Set native thread priority failed: " + e.getMessage());
                result = -1;
            }
            // The flag is cleared whether or not the call succeeded, so a failure is logged once
            // and never retried.
            _doNativeThreadInited = false;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 事件监听接口
     */
    public interface StatusListener {

        public enum eventStatus {
            EVENT_REGISTRATION, EVENT_STATE, EVENT_MESSAGE, EVENT_LOG,
            EVENT_CONTROL
        }

        public enum registrationResult {
            REGISTRATION_ACCEPT, REGISTRATION_REJECT, REGISTRATION_TIMEOUT
        }

        public enum callType {
            OUTGOING_CALL,
            INCOMING_CALL,
            MISSED_CALL,
            REJECTED_CALL,
        }

        public enum callStatus {
            CALL_FREE,
            CALL_OUTGOING,
            CALL_RINGIN,
            CALL_RINGBACK,
            CALL_ANSWERED,
        }

        /**
         * idStatus arrives as a plain int and the payload as a JSON string, so the receiver has to
         * map the number and parse the text itself.
         */
        public abstract void onEvent(int idStatus, String jsonMessage);//事件用json格式

        /**网络数据的JSON*/
        public abstract void onNetQInfoEvent(int cookie, String netQInfoJson);

    }

    /**
     * Every native declaration below is bound by name and signature. Renaming a method, changing
     * its parameters or moving this class breaks the link to the library.
     */
    public native boolean initialize(StatusListener statusListener,
                                     Context context, int userAgent, int mode);

    public native void shutdown();

    // info format：displayname<sip:user@host>;tag=xxx
    public native int register(String server, String sip, String user,
                               String password);

    /**
     * In these calls, cookie is the session id. All per-call operations take the same value.
     */
    public native void unregister(int cookie);

    /**
     * 注册后  呼叫，或者直接呼叫，都是直接呼叫 sip  对端，但是其中，必须含有信息，就是
     * 服务器地址，以便于，在中继的时候，知道目标服务器地址
     *
     * @param callerName         呼叫者姓名，用于在PPAT 中继的时候，显示
     * @param callerNub          呼叫者ID，也就是sip 账号
     * @param calleeNub          被叫的ID，也是创建会话的时候用到的ID
     * @param callerSipServerDns 呼叫者的sip 服务器地址
     */
    public native int dail(String callerName, String callerNub,
                           String calleeNub, String calleeSipServer, String callerSipServerDns);

    /**
     * Capitalized names such as Select must keep their exact spelling, because the native symbols
     * match it.
     */
    public native void Select(int cookie);

    public native void answer(int cookie);

    public native void hangup(int cookie);

    public native void mute(int cookie, int mute);

    public native void hold(int cookie, int hold);

    public native void sendDtmf(int cookie, String dtmf, int length);

    public native String getCodec(int cookie);

    public native String getCallInfo(int cookie);

    public native int RXRTCPStatistics(int cookie);

    public native int TXRTCPStatistics(int cookie);

    public native String getNetStat(int cookie);

    public native int getNetLevel(int cookie);

    public native int getVideoNetLevel(int cookie);

    public native int GetNetQualityInfo(int cookie);

    /**
     * This is a single global setting with no cookie, so it is not tied to any one session.
     */
    public native void SetEcMode(int ecmode);

    // ----------------------video interface begin-----------------------
    /**
     * 媒体引擎初始化
     * <p>
     * 本方法为后续许多调用的前提条件，业务需在合适时间调用一次
     */
    public native int VideoInit(Object context);

    /**
     * 通知网络状态变化
     *
     * @param state 网络状态
     */
    public native void ChangeNetStatus(int state);

    /**
     * 呼叫会议相关操作
     *
     * @param cookie：会话id
     * @param audioOnly：是否只传送语音，1：1:0
     */
    public native int Conference(int cookie, int audioOnly);

    /**
     * 发布会议中视频
     * <p>
     * 入会后调用，发布会议视频
     *
     * @param cookie：会话id
     * @param action：0,取消发布,1,发布
     */

    public native int ConferenceVideo(int cookie, int action);

    /**
     * 注册会议
     *
     * @param cookie：会话id
     * @param confNo：会议号
     */

    public native int ConferenceRegister(int cookie, String confNo);

    /**
     * 订阅一路会议视频
     *
     * @param cookie：会话id
     * @param cookieConf：会议通道Id
     */

    public native int ConferenceSub(int cookie, String cookieConf);

    /**
     * 设置会议视频分辨率
     *
     * @param cookie：会话id
     */
    public native int ConfigConferenceVideo(int cookie, int height, int width, int fps);

    /**
     * 设置视频布局
     *
     * @param mode 布局模式
     */

    public native int VideoLayout(int mode);

    /**
     * 发送文字
     *
     * @param iCookie：会话id
     * @param strInfo：发送的文字
     * @param length：发送的文字长度
     * @see <p>
     * -103:会话id错误.
     * <p>
     * -29:处于解码状态，不支持传文字
     */


    public native int SendText(int iCookie, String strInfo, int length);


    /**
     * 打开预览或视频呼叫
     *
     * @param bstates：启用或停止
     * @param iWidth：预览分辨率宽
     * @param iHeight：预览分辨率高
     */
    public native int PreviewVideo(boolean bstates, int iWidth, int iHeight);

    /**
     * 打开预览
     * <p>
     * 打开视频回调本地
     *
     * @param bflag：启用或停止
     */
    public native int EnablePreview(boolean bflag);


    /**
     * 开启视频
     *
     * @param cookie：会话id(视频会议可设置为0)
     */
    public native int StartVideo(int cookie, int iType);


    /**
     * 关闭视频
     *
     * @param cookie：会话id
     */
    public native int StopVideo(int cookie, int nMode);

    /**
     * 设置video分辨率和帧率
     *
     * @param iWidth：视频接收宽
     * @param iHeight：视频接收高
     * @param iFps：帧率
     */

    public native int ConfigVideo(int cookie, int iWidth, int iHeight, int iFps);

    /**
     * 重新设置video信息
     *
     * @param mode：0自动宽高 1、固定分辨率
     * @param iWidth：视频接收第一帧宽
     * @param iHeight：视频接收第一帧高
     */

    public native int ReConfigVideo(int cookie, int mode, int iWidth, int iHeight);

    /**
     * 注册本地surface
     *
     * @param event：0 SURFACE_CREATED 1  SURFACE_CHANGED 2SURFACE_DESTROYED
     * @param surface：本地surface
     */
    public native int AddLocalSurface(int event, Object surface);

    /**
     * 注册remote renderer
     *
     * @param event：事件
     * @param renderer：remote renderer
     */
    public native int AddRemoteRenderer(int event, Object renderer);

    /**
     * 删除remote renderer
     */
    public native int removeRemoteRenderer();

    /**
     * 设置摄像头ID
     *
     * @param cameraId：摄像头ID
     */

    public native int SetCamera(int cookie, int cameraId);


    /**
     * 设置旋转
     *
     * @param mode 旋转模式
     */
    public native int SetRotation(int mode);

    /**
     * 获取版本
     *
     * @return 当前版本
     */
    public native String getVersion();

    /**
     * 播放本地文件
     *
     * @param pPath       文件地址
     * @param playNum,    循环次数
     */
    public native int PlayLocalFile(int cookie, String pPath, int playNum);
    /**
     * * 停止播放本地文件，
     */
    public native int StopLocalFile(int cookie);

    /**
     * 播放文件到麦克
     *
     * @param pPath              文件地址
     * @param playNum,           循环次数
     */
    public native int PlayFileToMic(int cookie, String pPath, int playNum, int isAsyncMode, int iCopyRecordkFileUrl);
    /**
     * * 停止播放文件到麦克
     */
    public native int StopFileToMic(int cookie);

    /**
     * 切换码流
     *
     * @param cookie：会话id
     */
    public native int setCodecFormat(int cookie, int ilbcmode);

    /**
     * 测试回调
     */

    public native int TestVideo();

    //----------------------video interface end-----------------------


    public native void PPCallSetVEProcessProperty(int param1, int param2, int
            param4, float param5, int param6, int param7, int param8, int
                                                          param9, float
                                                          param10, int param11, int param12, int param13, int
                                                          param14, float param15, float param16, int
                                                          param17, float param18, int param19, int param20);

    /**
     * The caller id is a global setting with no cookie.
     */
    public native void setcallerid(String id_name, String id_number, String
            room);

    public native void SetVolumeScale(int audioType, float scale);

    public native void refreshNetwork();

    //PTT 相关函数
    public native void PTTExit(int sessionId);

    public native void PTTRequest(int sessionId);

    /**
     * 释放话权
     *
     * @param sessionId :会话id
     */
    public native void PTTRelease(int sessionId);

    /**
     * 连接会议
     */
    public native int PTTConnect(int sessionId);

    /**
     * 获取中继token
     */
    public native String getRelayToken(int sessionId);

    /**
     * 开启或者关闭 IAX 的打印
     *
     * @param debugLevel : 开启打印 debug 为 >0 的值； 关闭 debug 打印 为 =0
     */
    public native void SetIaxDebug(int debugLevel);


    /**
     * 设置 IAX 注册间隔
     * @param duration 注册间隔
     */
    public native void setIaxRegInterval(int duration);

    /**
     * 禁用服务
     */
    public native void DisableModule(int moduleState);


    /**
     * This is separate from getVersion, so the Java and native sides can each report their own
     * version.
     */
    public native int GetJniVersion();
}
