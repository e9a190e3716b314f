package com.obvonix.wowchat.message.config;

import android.content.Context;

import org.a.b.b.StorageUtil;

/**
 * 由于消息模块需要细粒度的设置消息各个组件的属性，根据传入的context来计算那些显示的参数
 * 
 */
public class VoiceMessageConfig {

	public int BaseWidth;// 消息中语聊消息最短宽度
	private int ScreenWidth;// 屏幕宽度

	// 以下是语聊设置
	public int maxTimeSecond;
	public int minTimeSecond;

	protected VoiceMessageConfig() {
		super();
	}

	public int getScreenWidth() {
		return this.ScreenWidth;
	}

	/**
	 * At density 2.0, BaseWidth is 120. ScreenWidth is the first element from StorageUtil.getScreenSize. Voice length
	 * defaults to between 1 and 60 seconds.
	 */
	protected static VoiceMessageConfig getDefaultConfig(Context context) {

		VoiceMessageConfig voiceMessageConfig = new VoiceMessageConfig();

		float density = StorageUtil.getDensity(context);

		voiceMessageConfig.BaseWidth = (int) (density * 60);// 聊天底板最短
		voiceMessageConfig.ScreenWidth = StorageUtil.getScreenSize(context)[0];// 屏幕宽度
		voiceMessageConfig.maxTimeSecond = 60;// 最大时长
		voiceMessageConfig.minTimeSecond = 1;// 最小时长
		return voiceMessageConfig;
	}

}
