/*
 * Defines capability flags as bit masks, each occupying its own bit from 0 to 16, and combines a
 * fixed subset of them into a single int.
 */
package com.quarovex.freeppsdk.util;

public class Capability {

	public static final int FREEPP_AUDIO=1; //(1<<0) //音频
	public static final int FREEPP_VIDEO=1<<1;//视频
	public static final int MMS_MULTI=1<<2; // 彩信(多媒体)
	public static final int MMS_VIDEO=1<<3; // 彩信(视频)
	public static final int MMS_FILE=1<<4; // 彩信(文件)
	public static final int MEETING_AUDIO=1<<5; // 音频会议
	public static final int MEETING_VIDEO=1<<6; // 视频会议
	public static final int GROUP_MULTI_MESSAGE=1<<7; // 群组多媒体消息
	public static final int GROUP_VIDEO_MESSAGE=1<<8; // 群组多媒体(视频消息)
	public static final int GROUP_FILE_MESSAGE=1<<9; // 群组多媒体(文件消息)
	public static final int GSM_OR_3G=1<<10;  // gsm或3g
	public static final int GSP=1<<11; //gsp投屏
	public static final int CAMERA=1<<12; //camera,拍照，摄影，不包含freepp视频
    public static final int SYSTEM_BROADCAST = 1<<13; // 系统广播
	public static int STICKER = 1<<14; // 表情贴图
	public static int PUSH_CALL_SIGNALING = 1<<15; // 是否支持用PUSH做信令通知
	public static final int PUSH_ALARM_MMSVOICE = 1<<16;//彩铃

    /**
     * ORs together the audio, video, MMS, group message and push-signalling flags, which sets bits
     * 0–4, 7–9 and 15. With the field values as declared, that is 1+2+4+8+16+128+256+512+32768 =
     * 33695.
     */
    public static int getCapability() {
        int capability = 0;
        capability = capability | FREEPP_AUDIO; //音频
        capability = capability | FREEPP_VIDEO; //视频
        capability = capability | MMS_MULTI; // 彩信
        capability = capability | MMS_VIDEO; // 彩信(视频)
        capability = capability | MMS_FILE; // 彩信(文件)
        capability = capability | GROUP_MULTI_MESSAGE; // 群组多媒体消息
        capability = capability | GROUP_VIDEO_MESSAGE; // 群组多媒体消息(视频)
        capability = capability | GROUP_FILE_MESSAGE; // 群组多媒体(文件消息)
        capability = capability | PUSH_CALL_SIGNALING;
        return capability;
    }
}
