/*
 * Loading dialog with a centered circular-progress layout whose image spins while the dialog is
 * visible. show starts a shared rotation after the base show, and dismiss clears it before the
 * base dismiss. Only the subtitle view receives text.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

/**
 * 二代加载对话框
 */
public class LoadingDialog2 extends LoadingDialog {

	/**
	 * 上下文对象
	 */
	private Context context = null;
	
	/**
	 * 当前对象
	 */
	private LoadingDialog2 self = null;
	
	/**
	 * 自旋转动画
	 */
	private Animation animation;

	/**
	 * 构造方法
	 * @param context
	 */
	public LoadingDialog2(Context context) {
		this(context, 0);
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param theme
	 */
	public LoadingDialog2(Context context, int theme) {
		// The theme argument is ignored; every instance uses AnimProgressDialog.
		super(context, R.style.AnimProgressDialog);
		setContentView(R.layout.default_circle_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		self = this;
	}

	/**
	 * 开始旋转
	 */
	private void startSpin(View v) {
		// The animation is built once and reused. It turns around the view's centre once every 700
		// ms at constant speed and repeats effectively without end.
		if (animation == null) {
			// 创建动画
			animation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Integer.MAX_VALUE);
			animation.setRepeatMode(Animation.RESTART);
			animation.setDuration(700);
		}
		v.startAnimation(animation);
	}
	
	/**
	 * 设置提示文字
	 * @param message
	 */
	@Override
	public void setMessageText(String message) {
	}

	/**
	 * 设置副标题
	 * @param subtitle
	 */
	@Override
	public void setSubtitleText(String subtitle) {
		// The view is looked up on each call; a layout without loading_dialog_text makes this a
		// no-op.
		TextView subtitleText = (TextView) self.findViewById(R.id.loading_dialog_text);
		if (subtitleText != null) {
			subtitleText.setText(subtitle);
		}
	}
	
	/**
	 * 覆写 - 结束
	 */
	@Override
	public void dismiss() {
		if (self != null) {
			ImageView imageView = (ImageView) self.findViewById(R.id.default_loading_image_iv);
			// Clearing here pairs with startSpin in show, so each show restarts the spin from 0°.
			imageView.clearAnimation();
		}
		super.dismiss();
	}

	/**
	 * 覆写 - 开始
	 */
	@Override
	public void show() {
		super.show();
		if (self != null) {
			ImageView imageView = (ImageView) self.findViewById(R.id.default_loading_image_iv);
			startSpin(imageView);
		}
	}

	
}
