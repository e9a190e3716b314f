/*
 * Keys meant for the key argument of FreeppSDK.getParameter and setParameter, whose values are
 * always passed as strings.
 */
package com.quarovex.freeppsdk;

/**
 * 定义可于SDK关联的各种配置参数名称; 
 */
public interface ParametersNames {
	//群组最大成员数
	public final static String MAX_GROUP_MEMBER = "max_group_member";

	//标记语音播放模式
	public final static String AUDIO_MODE = "key.audio.mode";
	
	//标记自动传送视频
	public final static String AUTO_SEND_VDEO_MODE = "auto_send_video";
	
	//设置RootCS地址
    public final static String ROOTCS_SERVER = "rootcs";
    
    //设置语音呼叫时长
    public final static String CALL_TIME = "call_timeout";
    
    //标记语音会议视频模式
    public final static String VIDEO_CONFERENCE_MODE="video_conference_mode";
    
    /**
     * Version key; like the others, its value is read as a string.
     */
    public final static String VERSION = "version";
}
