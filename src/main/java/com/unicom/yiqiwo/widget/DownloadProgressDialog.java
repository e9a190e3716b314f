package com.unicom.yiqiwo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yiqiwo.R;

/**
 * 自定义进度条
 */
public class DownloadProgressDialog extends Dialog {

	private Context context = null;
	private static DownloadProgressDialog customProgressDialog = null;
	private HorizontalProgressBarWithImage mProgressBar;
	private TextView progressTv;
	
	public DownloadProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DownloadProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static DownloadProgressDialog createDialog(Context context) {
		// Builds a new dialog each call, kept out of the static; the setters look up views in this one.
		DownloadProgressDialog dialog = new DownloadProgressDialog(context, R.style.AnimProgressDialog);
		dialog.setContentView(R.layout.download_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}
	}

	/** 
	 * 设置文案信息
	 * @param strMessage
	 * @return
	 */
	public DownloadProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.app_download_progressbar_message);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

	/** 设置最大值
	 * @param max apk 最大内容信息
	 */
	public void setMaxProgress(long max) {
		// setUnit must run first so the max and every later progress value use the same unit. Call
		// this before setProgress, which divides by the max.
		this.setUnit(max);
		if(mProgressBar == null){
			mProgressBar = (HorizontalProgressBarWithImage) findViewById(R.id.app_download_progressbar);
		}
		mTotal = longToInt(max);
		mMax = max;
		mProgressBar.setMax(mTotal);
	}
	
	private int mCurrent;
	private int mTotal;
	private long mMax;
	private int unit = 1;
	/** 
	 * 设置下载进度
	 * @param progress 
	 */
	public void setProgress(long progress){
		mCurrent = longToInt(progress);
		if(progressTv == null){
			progressTv = (TextView) findViewById(R.id.app_download_progressbar_tips);
		}
		if(mProgressBar == null){
			mProgressBar = (HorizontalProgressBarWithImage) findViewById(R.id.app_download_progressbar);
		}
		mProgressBar.setProgress(mCurrent);
		// Example: max 5,242,880 bytes and progress 2,621,440 are divided unconverted, shown as
		// "50.0%". One third shows as "33.333336%".
		float curPro = (float)progress/(float)mMax * 100;
		progressTv.setText(curPro +"%");
	}
	
	/** 
	 * 停止下载
	 */
	public void stopDownload(){
		// Calls super.dismiss() so the overridden dismiss does not add its background-download
		// toast.
		if(isShowing()){
			Toast.makeText(context, "停止下载", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	/** 
	 * 下载失败
	 */
	public void failDownload(){
		if(isShowing()){
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	/** 
	 * 成功下载消除进度条
	 */
	public void dismissSuccessDownload(){
		if(isShowing()){
			Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	/**
	 * Any plain dismiss shows the toast saying the download moved to the background.
	 */
	@Override
	public void dismiss() {
		if(isShowing()){
			Toast.makeText(context, "切换后台下载中，请下拉通知栏查看", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}

	@Override
	public void show() {
		// Skips show when already showing.
		if(!isShowing()){
		super.show();
		}
	}

	private int longToInt(long data){
		if(unit == 2){
			return (int)(data/(1024*1024));
		}else if(unit == 1){
			return (int)(data/1024);
		}else{
			return (int)data;
		}
	}

	private void setUnit(long data){
		// Above 1 MiB counts in MiB, 1024 bytes or more in KiB, smaller values in bytes.
		if(data > (1024*1024)){
			unit = 2;
		}else if(data >= 1024){
			unit = 1;
		}else{
			unit = 0;
		}
	}
}
