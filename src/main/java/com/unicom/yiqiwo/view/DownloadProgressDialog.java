/*
 * Centered dialog that shows a download's progress as percentage text. create builds it and stores
 * it in a static field. setMessage, updateMax and updateProgress look up their views on that
 * stored instance rather than the receiver, and cache them. updateMax must run before
 * updateProgress because it picks the unit and the max. The overridden dismiss shows a
 * background-download toast, while cancel, fail and complete show their own toast and call
 * Dialog.dismiss directly to skip it.
 */
package com.unicom.yiqiwo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.widget.HorizontalProgressBarWithImage;

/**
 * 下载进度
 */
public class DownloadProgressDialog extends Dialog {

	/**
	 * 当前对象
	 */
	private static DownloadProgressDialog instance = null;

	/**
	 * 上下文对象
	 */
	private Context context = null;

	/**
	 * 进度对象
	 */
	private HorizontalProgressBarWithImage progressBar;

	/**
	 * 提示文本组件
	 */
	private TextView tipsText;

	/**
	 * 最大值
	 */
	private int maxSize;

	/**
	 * 当前值
	 */
	private int currentSize;
	
	/**
	 * 单位
	 */
	private int unitMode = 1;

	/**
	 * 构造方法
	 */
	public DownloadProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 构造方法
	 */
	public DownloadProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static DownloadProgressDialog create(Context context) {
		// Each call replaces the shared instance, so setters on an earlier dialog then act on the
		// newest one.
		instance = new DownloadProgressDialog(context, R.style.AnimProgressDialog);
		instance.setContentView(R.layout.download_progress_dialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null)
			return;

	}

	/**
	 * 设置提示信息
	 * @param message
	 * @return
	 */
	public DownloadProgressDialog setMessage(String message) {
		TextView messageView = (TextView) instance.findViewById(R.id.app_download_progressbar_message);
		if (messageView != null) {
			messageView.setText(message);
		}
		return instance;
	}

	/**
	 * 更新最大值
	 * @param max
	 */
	public void updateMax(long max) {
		chooseUnit(max);
		if (progressBar == null) {
			progressBar = (HorizontalProgressBarWithImage) instance.findViewById(R.id.app_download_progressbar);
		}
		// Example: max 2,097,152 bytes is above 1,048,576, so the unit is MiB and maxSize is 2.
		maxSize = toUnit(max);
		progressBar.setMax(maxSize);
	}

	/**
	 * 更新当前值
	 * @param size
	 */
	public void updateProgress(long size) {
		currentSize = toUnit(size);
		if (tipsText == null) {
			tipsText = (TextView) instance.findViewById(R.id.app_download_progressbar_tips);
		}
		// This uses the truncated unit values with no rounding: 1,572,864 of 2,097,152 bytes
		// becomes 1 of 2 and shows as 50.0%. Only the text changes; the bar's value is not set
		// here.
		float progress = (float) currentSize / (float) maxSize * 100;
		tipsText.setText(progress + "%");
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		if (isShowing()) {
			Toast.makeText(context, "停止下载", Toast.LENGTH_SHORT).show();
			// Dialog.dismiss is called instead of this.dismiss so the background-download toast is
			// not shown as well.
			super.dismiss();
		}
	}
	
	/**
	 * 下载失败
	 */
	public void failDownload() {
		if (isShowing()) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	/**
	 * 完成下载Toast
	 */
	public void completeDownload() {
		if (isShowing()) {
			Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	/**
	 * 隐藏
	 */
	@Override
	public void dismiss() {
		if (isShowing()) {
			Toast.makeText(context, "切换后台下载中，请下拉通知栏查看", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}

	@Override
	public void show() {
		// This guards against a second show while the dialog is already visible.
		if (!isShowing()) {
			super.show();
		}
	}

	/**
	 * 转换为当前单位数值
	 * @param value
	 * @return
	 */
	private int toUnit(long value) {
		if (unitMode == 2) {
			return (int) (value / (1024 * 1024));
		} else if (unitMode == 1) {
			return (int) (value / 1024);
		} else {
			return (int) value;
		}
	}
	
	/**
	 * 选择单位
	 * @param value
	 */
	private void chooseUnit(long value) {
		if (value > (1024 * 1024)) {
			unitMode = 2;
		} else if (value >= 1024) {
			unitMode = 1;
		} else {
			unitMode = 0;
		}
	}
}
