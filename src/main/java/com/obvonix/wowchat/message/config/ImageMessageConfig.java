/*
 * Carries the largest width and height, in pixels, for an image shown in a message;
 * getDefaultConfig fills both by multiplying the screen density from StorageUtil.
 */
package com.obvonix.wowchat.message.config;

import android.content.Context;

import org.a.b.b.StorageUtil;

public class ImageMessageConfig {

	public int MaxImageWidth;// 消息中图片的最大宽度（遵循最大宽度优先原则）
	public int MaxImageHeight;// 消息中图片的最大高度

	protected ImageMessageConfig() {
		super();
	}

	protected static ImageMessageConfig getDefaultConfig(Context context) {
		ImageMessageConfig imageMessageConfig = new ImageMessageConfig();

		float density = StorageUtil.getDensity(context);

		// At density 2.0 this gives a 240 by 300 box; the int cast drops any fraction, so density
		// 1.5 gives 180 by 225.
		imageMessageConfig.MaxImageWidth = (int) (density * 120);
		imageMessageConfig.MaxImageHeight = (int) (density * 150);

		return imageMessageConfig;
	}
	


}
