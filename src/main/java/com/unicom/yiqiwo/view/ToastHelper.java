package com.unicom.yiqiwo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yiqiwo.R;

/**
 * 兼容自定义布局的Toast
 */
public class ToastHelper {
	/**
	 * Toast对象
	 */
	private Toast toast;

	/**
	 * 文本显示对象
	 */
	private final TextView textView;

	/**
	 * 构造方法
	 */
	private ToastHelper(Context context, CharSequence text, int duration) {
		// Inflating with a null parent drops the root layout's own layout params.
		View layout = LayoutInflater.from(context).inflate(R.layout.eplay_toast, null);
		textView = (TextView) layout.findViewById(R.id.textView1);
		textView.setText(text);
		// The custom view replaces the standard toast view, so only textView1 in that layout shows
		// the text.
		toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(layout);
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 */
	public void setText(CharSequence text) {
		// This updates the view already attached to the toast, so the text can change after
		// makeText.
		textView.setText(text);
	}

	/**
	 * 显示对象
	 * 
	 * @param context
	 *            上下文对象
	 * @param text
	 *            显示文本
	 * @param duration
	 *            显示时长
	 * @return ToastHelper
	 */
	public static ToastHelper makeText(Context context, CharSequence text, int duration) {
		return new ToastHelper(context, text, duration);
	}

	/**
	 * 显示
	 */
	public void show() {
		if (toast != null) {
			toast.show();
		}
	}

	/**
	 * 设置显示位置
	 * 
	 * @param gravity
	 * @param xOffset
	 * @param yOffset
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		if (toast != null) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
	}

}
