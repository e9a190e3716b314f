/*
 * Downloads an update APK under a fixed name into the Download/APK folder of external storage. It
 * checks free space first and, when an MD5 is supplied, verifies the file before opening the
 * system installer. Clients bind for UpdateBinder, call showNotification to create the
 * notification builder, then call startDownloadChecked. progressHandler edits that builder, so the
 * notification must exist before progress is reported. Progress flows from the FileCallBack into
 * messages on progressHandler, which reposts the notification under one fixed id. A failed
 * download cancels the notification and stops the service; a file that passes is handed to the
 * installer and the service stops.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;

/**
 * Service解决Android后台应用程序自动更新
 */
public class UpdateService extends Service {


    private HttpRequestHelper downloader;
    private NotificationManager notificationManager;
    private final static int progressWhat = 0;
    /**
     * One id for the whole download, so each notify replaces the previous notification.
     */
    private final static int notificationId = 10;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * -1 lets the first percent, normally 0, be posted; it is never reset within one service
     * instance.
     */
    private int lastProgress = -1;//上次下載的進度
    private String tag = "UpdateService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new UpdateBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloader = new HttpRequestHelper<>(getApplicationContext(), tag);//获取downloader实例
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any notification left under this id, including one posted by
        // DownLoadAppFromWebService.
        notificationManager.cancel(notificationId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands do nothing; downloads start only through the binder, and the system does not
        // recreate the service after killing it.
        return START_NOT_STICKY;
    }


    /**
     * Runs only with mounted external storage and enough free space. fileSize is compared directly
     * with getExternalAvailableSize, so both must use the same unit, and a fileSize of 0 or less
     * always passes.
     */
    private void startDownloadChecked(final String fileUrl, final long fileSize, final String fileMD5) {

        if (!StorageUtils2.isExternalStorageMounted()) {
            UiUtils.showToast("SD卡不可用,请重试");

        } else {

            File file = new File(Environment.getExternalStorageDirectory() + "/Download/APK");
            if (!file.exists()) {
                file.mkdir();
            }
            // Fixed name, so each update download writes over the file left by the previous one.
            final String fileName = "一起沃.apk";

            long availableSize = StorageUtils2.getExternalAvailableSize();
            // Worked case: with 50 units free and fileSize 60, only the toast is shown and nothing
            // is downloaded.
            if (availableSize < fileSize) {
                UiUtils.showToast("SD卡内存不足");
            } else {
                downloader.download(fileUrl, new FileCallBack(file.getAbsolutePath(), fileName) {
                    @Override
                    public void onResponse(Object response) {
                        installApk((File) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.debug(tag, "download error: " + e);
                        // Drops progress messages still queued so none reposts the notification
                        // after it is cancelled.
                        progressHandler.removeMessages(progressWhat);
                        notificationManager.cancel(notificationId);
                        UiUtils.showToast("下载失败,请重试");
                        stopSelf();
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // Scaled and truncated, e.g. 0.999 gives 99; only a fraction of 1 gives
                        // 100 and the completion title.
                        final int percent = (int) (100f * progress);//获取进度
                        // Posts only on a change of percent, which limits notification updates to
                        // about one per percent.
                        if (UpdateService.this.lastProgress != percent) {
                            Message message = new Message();
                            message.what = progressWhat;
                            message.obj = percent;
                            progressHandler.sendMessage(message);
                            UpdateService.this.lastProgress = percent;

                        }
                    }

                    // A blank or null fileMD5 skips the check; otherwise the trimmed value must
                    // match md5Hex ignoring case, so an uppercase hex string still matches. If
                    // md5Hex fails it returns null, which never equals a non-blank value, so the
                    // file is rejected.
                    public void installApk(File file) {
                        if (null != file && file.exists()) {
                            if (fileMD5 != null && fileMD5.trim().length() > 0
                                    && !fileMD5.trim().equalsIgnoreCase(md5Hex(file))) {
                                // On mismatch the file is deleted and the method returns before
                                // the installer is opened or stopSelf is called.
                                file.delete();
                                UiUtils.showToast("安装包校验失败,请重试");
                                return;
                            }
                            // NEW_TASK is required to start an activity from a service context.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            getApplicationContext().startActivity(intent);
                            // Bound clients keep the service alive after stopSelf until they
                            // unbind.
                            stopSelf();
                        }

                    }
                });
            }
        }

    }


    //更新进度的handler
    private Handler progressHandler = new Handler() {
        // Runs on the looper of the thread that built the service and relies on
        // notificationBuilder having been created by showStartNotification.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case progressWhat:
                    int progress = (int) msg.obj;
                    LogUtils.debug("aaaaa", progress + "");
                    // Below 100 the percent and a determinate bar are shown; at 100 only the title
                    // changes.
                    if (progress != 100) {
                        notificationBuilder.setContentTitle("一起沃.apk 下载中..." + progress + "%");
                        notificationBuilder.setProgress(100, progress, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());

                    } else {
                        notificationBuilder.setContentTitle("一起沃.apk 下载完成");
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
            }
        }
    };


    /**
     * Binder returned to clients; only startDownloadChecked and showNotification do work.
     */
    class UpdateBinder extends Binder implements DownloadBinder {


        @Override
        public void startDownloadChecked(String fileUrl, long fileSize, String fileMD5) {
            UpdateService.this.startDownloadChecked(fileUrl, fileSize, fileMD5);
        }

        @Override
        public void startDownload(String apkUrl) {

        }

        @Override
        public void showNotification() {
            showStartNotification();
        }

        @Override
        public boolean isDownloading() {
            // Always false, whatever the download state.
            return false;
        }
    }

    /**
     * Creates the builder that progressHandler later edits, with an indeterminate ongoing bar, and
     * posts it under notificationId.
     */
    public void showStartNotification() {
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.logo2);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo2));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setContentTitle("一起沃.apk 开始下载");
        //点击通知时发送广播
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        // Seconds since the epoch as the request code, so calls in different seconds get separate
        // PendingIntents.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setShowWhen(false);
        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Streams the file in 8 KB chunks through MD5 and returns the 16-byte digest as 32 lowercase
     * hex characters. It returns null if any step throws, such as on a missing or unreadable file.
     */
    private static String md5Hex(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns the signed byte into 0 to 255, e.g. -1 becomes 255 and prints ff;
                // %02x pads small values, so 10 prints 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed even when reading fails; a close failure is ignored because the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
