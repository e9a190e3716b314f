/*
 * Builds a SpannableString whose whole text is covered by one ImageSpan of the drawable resource
 * named by str, sized to a 20 dp square and aligned to the bottom of the line.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.a.b.b.ResourceUtil;
import org.a.b.b.StorageUtil;

public class EmojiUtil {
	public static SpannableString changeTextToEmoji(Context context, String str) {
		// The replaced text only gives the span something to cover; the image comes from the
		// unchanged str, so str must be a drawable resource name.
		String tempStr = str.replace("emoji_", "\\u+");
		SpannableString spannableString = new SpannableString(tempStr);
		Drawable drawable = ResourceUtil.getDrawable(context, str);
		int EmojiHeight = (int) (20 * StorageUtil.getDensity(context));
		drawable.setBounds(0, 0, EmojiHeight, EmojiHeight);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		spannableString.setSpan(span, 0, tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		return spannableString;
	}
}
