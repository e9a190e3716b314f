/*
 * Holds the chat avatar size in pixels, which getDefaultConfig computes as 40 times the screen
 * density.
 */
package com.obvonix.wowchat.message.config;

import android.content.Context;

import org.a.b.b.StorageUtil;

/**
 * 由于消息模块需要细粒度的设置消息各个组件的属性，根据传入的context来计算那些显示的参数
 * 
 * 
 */
public class MessageCommonConfig {

	public int avatarSize;// 聊天头像大小

	protected MessageCommonConfig() {
		super();
	}

	protected static MessageCommonConfig getDefaultConfig(Context context) {
		MessageCommonConfig commonConfig = new MessageCommonConfig();

		float density = StorageUtil.getDensity(context);
		// At density 3.0 the avatar is 120 pixels; the cast truncates, so density 1.33 gives 53.
		commonConfig.avatarSize = (int) (density * 40);
		return commonConfig;
	}

}
