/*
 * Gathers the per-type message settings and hands them out through four getters. The constructor
 * stores the context and reads the raw JSON resource message_module_config once; only its voice
 * entry is applied, overriding maxTimeSecond on a density-based default. For the text, image and
 * common settings, and for voice when reading fails, each getter call builds a fresh default
 * object, so edits to a returned default are not kept between calls.
 */
package com.obvonix.wowchat.message.config;

import android.content.Context;

import com.obvonix.wowchat.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.a.b.b.LogUtil;
import org.json.JSONObject;

/**
 * 这个类用来处理关于消息模块的配置信息，包括文本消息、语音消息等。通过获取context来对部分配置计算生成
 * 
 */
public class MessageConfigProvider {

	private static MessageConfigProvider instance = null;

	/**
	 * 文本消息配置
	 */
	private TextMessageConfig textMessageConfig;

	/**
	 * 图片消息配置
	 */
	private ImageMessageConfig imageMessageConfig;

	/**
	 * 语音消息配置
	 */
	private VoiceMessageConfig voiceMessageConfig;

	/**
	 * 消息通用配置
	 */
	private MessageCommonConfig messageConfig;

	/**
	 * 应用的上下文，用于获取某些配置
	 */
	private Context context;

	/**
	 * initConfig reads resources through the context, so the context must be stored first.
	 */
	public MessageConfigProvider(Context context) {
		this.context = context;
		this.initConfig();
	}

	// 初始化消息配置
	private void initConfig() {

		InputStream inputStream = null;
		StringBuffer stringBuffer = new StringBuffer();

		try {
			inputStream = this.context.getResources().openRawResource(R.raw.message_module_config);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String oneLine = null;

			// readLine strips line breaks, so the lines are joined with nothing between them
			// before parsing.
			while ((oneLine = bufferedReader.readLine()) != null) {
				stringBuffer.append(oneLine);
			}

			LogUtil.d("read resutl " + stringBuffer.toString());
			JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			// getJSONObject and getInt throw when a key is missing or has the wrong type; any such
			// error goes to the catch below.
			JSONObject voiceConfig = jsonObject.getJSONObject("VoiceMessageConfig");

			// The default is assigned before the override, so if reading maxVoiceSecond fails the
			// field keeps the default 60-second maximum.
			this.voiceMessageConfig = VoiceMessageConfig.getDefaultConfig(this.context);
			this.voiceMessageConfig.maxTimeSecond = voiceConfig.getInt("maxVoiceSecond");

		} catch (Exception e) {
			LogUtil.e("get message config error ", e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				LogUtil.e("get message config error ", e);
			}
		}
	}

	/**
	 * The text, image and common getters share this pattern: the stored field if set, else a new
	 * default.
	 */
	public TextMessageConfig getTextMessageConfig() {

		if (this.textMessageConfig == null) {
			return TextMessageConfig.getDefaultConfig();
		} else {
			return this.textMessageConfig;
		}
	}

	public ImageMessageConfig getImageMessageConfig() {

		if (this.imageMessageConfig == null) {
			return ImageMessageConfig.getDefaultConfig(this.context);
		} else {
			return this.imageMessageConfig;
		}
	}

	public VoiceMessageConfig getVoiceMessageConfig() {

		if (this.voiceMessageConfig == null) {
			return VoiceMessageConfig.getDefaultConfig(this.context);
		} else {
			return this.voiceMessageConfig;
		}
	}

	public MessageCommonConfig getMessageCommonConfig() {
		if (this.messageConfig == null) {
			return MessageCommonConfig.getDefaultConfig(this.context);
		} else {
			return this.messageConfig;
		}
	}

}
