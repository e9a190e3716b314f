/*
 * Downloads an APK from a given URL into the Download/APK folder of external storage, shows its
 * progress in a status-bar notification and opens the system package installer once the file is
 * saved. Clients bind to get AppDownloadBinder, call showNotification to create the notification
 * builder, then call startDownload. progressHandler edits that builder, so showNotification has to
 * run before the first progress message arrives. Progress from the download callback becomes
 * messages on progressHandler, which reposts the notification. downloadPending is shared between
 * the callback and the binder and tells clients whether a transfer is under way.
 */
package com.unicom.yiqiwo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.callback.DownloadBinder;
import com.unicom.yiqiwo.receiver.NotificationClickReceiver;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.StorageUtils2;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 用于下载app
 */
public class DownLoadAppFromWebService extends Service {
    private HttpRequestHelper downloader;
    private NotificationManager notificationManager;
    private final static int progressWhat = 0;
    /**
     * Fixed id, so each notify replaces the same notification; UpdateService uses the same id, so
     * either service's cancel in onCreate also clears the other's notification.
     */
    private final static int notificationId = 10;
    private NotificationCompat.Builder notificationBuilder;
    private String apkName;
    /**
     * Starts at -1 so the first reported percent, usually 0, differs from it and is posted.
     */
    private int lastProgress = -1;//上次下載的進度
    private String tag = "DownLoadAppFromWebService";

    public class AppDownloadBinder extends Binder implements DownloadBinder {

        @Override
        public void startDownload(String apkUrl) {
            DownLoadAppFromWebService.this.startDownload(apkUrl);
        }

        @Override
        public void startDownloadChecked(String apkUrl, long fileSize, String fileMD5) {

        }

        @Override
        public void showNotification() {
            showStartNotification();
        }

        @Override
        public boolean isDownloading() {
            return downloadPending;
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new AppDownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloader = new HttpRequestHelper<>(getApplicationContext(), tag);//获取downloader实例
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any notification left under this id before a new download is shown.
        notificationManager.cancel(notificationId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started commands do no work here, since downloads are driven only through the binder;
        // the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Builds an ongoing notification with an indeterminate bar and keeps its builder in
     * notificationBuilder, which progressHandler later edits and reposts under the same id.
     */
    private void showStartNotification() {
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.xiazai);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.xiazai));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setContentTitle("应用开始下载");

        //点击通知时发送广播
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        // Seconds since the epoch, truncated to int, serve as the request code, so calls in
        // different seconds get separate PendingIntents; within one second FLAG_UPDATE_CURRENT
        // reuses the existing one.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Max 0 with indeterminate true shows a moving bar until the first percent message
        // switches it to a 0 to 100 scale.
        notificationBuilder.setProgress(0, 0, true);
        // Ongoing stays set on the builder, so every later update built from it, the completed one
        // included, is also ongoing.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setShowWhen(false);
        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    private void startDownload(String apkUrl) {
        // Without mounted external storage only a toast is shown and nothing is downloaded.
        if (!StorageUtils2.isExternalStorageMounted()) {
            UiUtils.showToast("SD卡不可用,请重试");
        } else {
            File file = new File(Environment.getExternalStorageDirectory() + "/Download/APK");
            if (!file.exists()) {
                file.mkdir();
            }

            // currentThreadTimeMillis is the CPU time the calling thread has used, so the name is
            // a count such as 4213.apk rather than a wall-clock timestamp.
            apkName = SystemClock.currentThreadTimeMillis() + ".apk";
            downloader.download(apkUrl, new FileCallBack(file.getAbsolutePath(), apkName) {
                        @Override
                        public void onResponse(Object response) {
                            installApk((File) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // The error path resets the flag, removes the notification and stops
                            // the service.
                            downloadPending = false;
                            notificationManager.cancel(notificationId);
                            UiUtils.showToast("下载失败,请重试");
                            stopSelf();
                        }

                        @Override
                        public void inProgress(float progress, long total) {
                            // The fraction from 0 to 1 is scaled and truncated, e.g. 0.457 gives
                            // 45.
                            final int percent = (int) (100f * progress);//获取进度
                            if (percent == 0)//为0时候认为开始处理文件
                                downloadPending = true;
                            // Only a changed percent is posted, so many reports at 45 make one
                            // notification update.
                            if (DownLoadAppFromWebService.this.lastProgress != percent) {
                                Message message = new Message();
                                message.what = progressWhat;
                                message.obj = percent;
                                progressHandler.sendMessage(message);
                                DownLoadAppFromWebService.this.lastProgress = percent;
                                // Stays true below 100 and turns false at 100, e.g. 99 keeps it
                                // true and 100 clears it.
                                downloadPending = percent < 100;
                            }
                        }

                        // Opens the installer for the saved file through an ACTION_VIEW intent
                        // with the APK MIME type; NEW_TASK is required to start an activity from a
                        // service context. Nothing happens if the file is null or missing.
                        public void installApk(File file) {
                            if (null != file && file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                getApplicationContext().startActivity(intent);
                                // While clients are still bound, stopSelf only marks the service
                                // to stop; it is destroyed once they unbind.
                                stopSelf();
                            }

                        }

                    }

            );
        }
    }

    /**
     * Set true when 0% is reported and false at 100% or on error; the binder's isDownloading reads
     * it.
     */
    private boolean downloadPending = false;//判断是否已准备开始下载

    //更新进度的handler
    private Handler progressHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the service, so
        // these updates run there whichever thread posted the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case progressWhat:
                    int progress = (int) msg.obj;
                    LogUtils.debug("aaaaa", progress + "");
                    // Below 100 the title shows the percent and the bar is determinate; at 100
                    // only the title changes, so the bar keeps the last value drawn, e.g. 99.
                    if (progress != 100) {
                        notificationBuilder.setContentTitle("应用下载中..." + progress + "%");
                        notificationBuilder.setProgress(100, progress, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());

                    } else {
                        notificationBuilder.setContentTitle("应用下载完成");
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
            }
        }
    };


}
