/*
 * Downloads an APK from a given URL into the app's storage folder, shows progress in a
 * notification and opens the system installer when the download finishes. The constructor resolves
 * the target folder and starts a 50 ms Timer whose only job is to set isNitifiable. onProgress
 * uses that flag to update the notification at most once per tick and then clears it.
 * startDownload must be called to begin the request, and it stops the timer at once if the folder
 * is missing. Success and failure callbacks each end by calling stopTimer, so the timer thread
 * lives only for one download. The whole file is received as a byte array before it is written
 * out.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.view.DownloadNotification;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 最新版本App下载
 * 
 */
public class WOAppDownloadThread {

	private final String TAG = WOAppDownloadThread.class.getSimpleName();
	/**
	 * Fixed file name, so every download overwrites the previous APK in the same folder.
	 */
	private final String FILE_NAME_1 = "一起沃.apk";
	private Context mContext;
	private String fileDirectory;
	private String downloadUrl;

	public WOAppDownloadThread(Context context, String url) {
		mContext = context;
		downloadUrl = url;
		fileDirectory = StorageManageUtils.getFileFolder("app");
		// The timer starts here, in the constructor, so creating an instance without calling
		// startDownload leaves it running.
		initTimer();
	}

	private boolean isPath(String path) {
		File filePath = new File(path);
		return filePath.exists();
	}

	public void startDownload() {
		if (TextUtils.isEmpty(fileDirectory) || !isPath(fileDirectory)) {
			stopTimer();
			Toast.makeText(mContext, "抱歉，无法找到您手机的存储路径.无法继续下载", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 下载更新安装包
		downloadApp(downloadUrl, 106);
	}

	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * With a 50 ms period the notification is redrawn at most about 20 times per second.
	 */
	private static final int PERIOD = 50;// 50毫秒
	private boolean isNitifiable = false;

	private void initTimer() {
		if (mTimer == null || mTimerTask == null) {
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						isNitifiable = true;
					}
				};
			}
			// Schedules once with no delay. A cancelled Timer cannot be rescheduled, which is why
			// stopTimer nulls both fields.
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			// initTimer always creates mTimer and mTimerTask together, so a non-null mTimer here
			// implies a non-null mTimerTask.
			mTimerTask.cancel();
			mTimerTask = null;
			isNitifiable = false;
			WOLog.d(TAG, "关闭更新倒计时");
		}
	}

	private void downloadApp(final String url, final int uid) {
		final DownloadNotification myNotification = new DownloadNotification(
				mContext, uid);
		myNotification.setContentIntent(null);
		myNotification.show();
		// 要判断Bytes是否是apk文件，才进行安装操作
		String[] allowedContentTypes = new String[] { "application/vnd.android.package-archive" };
		HttpUtil.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Sets the notification's maximum from the first progress callback whose total
				// size is known, and does so only once.
				if (myNotification.getMaxProgress() <= 0
						&& url.equals(downloadUrl)) {
					myNotification.initProgress(totalSize,
							0L, "正在下载更新包");
				}

				try {
					if (isNitifiable) {
						myNotification.updateProgress(bytesWritten);
						isNitifiable = false;
					}

				} catch (Exception e) {
					CrashHandler.getInstance().saveCatchLog(TAG, e);
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				try {
					// Only an HTTP 200 with a non-empty body is saved. Anything else marks the
					// notification as failed.
					if (statusCode == 200 && binaryData != null
							&& binaryData.length>0) {
						String fileName = FILE_NAME_1;
						boolean isSuc = saveApp(fileName, binaryData);
						if(isSuc){
							File apkfile = new File(fileDirectory, fileName);
							Intent intent = getFileIntent(apkfile);
							// 发送下载成功的通知
							myNotification.completeWithIntent(intent);
							mContext.startActivity(intent);
						}else{
							myNotification.fail();
							Toast.makeText(mContext, "无法保存文件，请检查SD卡", Toast.LENGTH_SHORT).show();
						}
					} else {
						myNotification.fail();
					}
				} catch (Exception e) {
					CrashHandler.getInstance().saveCatchLog(TAG, e);
				}
				// Placed after the try block so that the timer stops even when saving or launching
				// throws.
				stopTimer();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					WOLog.e(TAG, "Download app failed, statusCode=" + statusCode);
					myNotification.fail();
					Toast.makeText(mContext, "Failed, statusCode=" + statusCode, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					CrashHandler.getInstance().saveCatchLog(TAG, e);
				}
				stopTimer();
			}
		});
	}
	
	private boolean saveApp(String fileName,byte[] binaryData) {
		File outFile = new File(fileDirectory, fileName);
		FileOutputStream outfos = null;
		try {
			outfos = new FileOutputStream(outFile);
			BufferedOutputStream bos = new BufferedOutputStream(outfos);
			// The buffered stream is flushed before the underlying stream is closed, because bos
			// itself is never closed and unflushed bytes would otherwise never reach the file.
			bos.write(binaryData);
	        bos.flush();
	        outfos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (outfos != null) {
				try {
					outfos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	private Intent getFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// NEW_TASK is required because mContext may not be an Activity when it starts the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

	private Intent getFolder(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "video/*");
		return intent;
	}
	
}
