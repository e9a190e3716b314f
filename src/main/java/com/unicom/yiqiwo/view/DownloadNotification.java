/*
 * Drives one progress notification for a download. initProgress must come first: it picks a
 * display unit (bytes, KiB or MiB) from the total, sets the bar and a one-decimal percent title,
 * and records the total in bytes. updateProgress redraws and posts through show, and fires the
 * completion callback when a byte count equals that total. completeWithIntent, completeSilently
 * and fail rewrite the text and post a clearable notification, and cancel removes it. Every post
 * and cancel uses notifyId, or 100 when it is 0, so all of them address the same notification.
 */
package com.unicom.yiqiwo.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unicom.yiqiwo.R;

/**
 * 下载提醒 Notification
 */
public class DownloadNotification {

    // 主体对象
    private Notification notification;

    // Notification Builder
    private Notification.Builder builder;

    // 上下文对象
    private Context context;

    // 通知管理器
    private NotificationManager manager;

    // Notification Id
    private int notifyId = 0;

    // 是否自动销毁
    private boolean autoCancel = false;

    // 进度最大值
    private int maxProgress;

    // 进度最大值（字节）
    private long maxBytes;

    // 当前进度值
    private int progress;

    // 进度是否完成
    private boolean completed = false;

    // 进度单位
    private int unitMode = 1;

    // 完成回调监听器
    public interface DownloadCallback {
        public void onDone();
    }

    // 完成回调
    private DownloadCallback callback;

    /**
     * 构造方法
     * @param context 上下文
     */
    public DownloadNotification(Context context) {
        this.context = context;
        this.builder = new Notification.Builder(context);
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param newId Notification ID
     */
    public DownloadNotification(Context context, int newId) {
        // An id of 0 behaves like the one-argument constructor, since show and cancel then use
        // 100.
        this.notifyId = newId;
        this.context = context;
        this.builder = new Notification.Builder(context);
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 初始化进度
     */
    public void initProgress(long max, long progress, String fileName) {
        chooseUnit(max);
        // Example: max 5,000,000 bytes is above 1,048,576, so the unit is MiB and maxProgress is 4
        // by integer division; progress 2,500,000 becomes 2.
        this.maxProgress = toUnit(max);
        this.maxBytes = max;
        this.progress = toUnit(progress);
        // 设置为非常驻通知
        this.builder.setOngoing(false);
        // 设置含有进度条
        this.builder.setProgress(this.maxProgress,this.progress, false);
        // 设置时间
        this.builder.setWhen(java.lang.System.currentTimeMillis());
        // 计算百分比
        float tmp = ((float)progress / (float)max) * 100;
        // 计算百分比小数点保留1位
        tmp = (float)Math.round(tmp * 10) / 10;
        // The percent uses raw bytes: 2,500,000 of 5,000,000 gives 50.0%, and 1 of 3 gives 33.333,
        // then 333.33 after scaling by 10, rounded to 333, then 33.3%.
        String percent = tmp + "%";
        // 设置进度标题
        this.builder.setContentTitle(percent);
        // 设置提示
        this.builder.setContentText(fileName);
        // 设置图标
        this.builder.setSmallIcon(R.mipmap.ic_launcher);
    }

    /**
     * 显示
     */
    public void show() {
        // The notification is rebuilt from the builder on each call, so every builder change made
        // before show appears.
        notification = builder.getNotification();
        // The flags field is assigned outright, replacing flags set by the builder. NO_CLEAR keeps
        // a running download from being cleared, and AUTO_CANCEL lets a finished one vanish on
        // tap.
        if (!autoCancel) {
            // 设置是否可以清除
            builder.setAutoCancel(false);
            // 进度条不会消失
            notification.flags = Notification.FLAG_NO_CLEAR;
        }
        else {
            // 设置是否可以清除
            builder.setAutoCancel(true);
            // 点击后自动消失
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        if (notifyId != 0) {
            // Posting again with the same id replaces the notification already shown, which is how
            // each progress step updates in place.
            manager.notify(notifyId, notification);
        } else {
            manager.notify(100, notification);
        }
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取最大值
     * @return
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置进度
     * @param newProgress 新进度
     */
    public void updateProgress(long newProgress) {
        // Once completed is set, further calls skip redrawing. completed is only set when a
        // callback exists, so without one every call keeps posting.
        if (this.completed == false) {
            // 设置进度
            this.progress = toUnit(newProgress);
            // 百分比
            float tmp = ((float)newProgress / (float)this.maxBytes) * 100;
            // 四舍五入1位小数
            tmp = (float)Math.round(tmp * 10) / 10;
            // This percent uses raw bytes, rounded to one decimal.
            String percent = tmp + "%";
            // 标题
            this.builder.setContentTitle(percent);
            // 设置含有进度条
            this.builder.setProgress(this.maxProgress,this.progress,false);
            // 显示
            this.show();
        }
        // Completion is judged in bytes, against the max given to initProgress.
        if (this.maxBytes == newProgress) {
            // This needs an exact match: a last value that skips past maxBytes does not fire
            // onDone.
            if ((this.callback != null)) {
                this.completed = true;
                this.callback.onDone();
            }
        }
    }

    /**
     * 设置点击跳转Intent
     * @param intent
     */
    public void setContentIntent(Intent intent) {
        // A null intent becomes an empty one. The request code is the notification id, and an
        // existing PendingIntent for an equal intent gets the new extras.
        if (intent == null) {
            Intent emptyIntent = new Intent();
            PendingIntent pendingItent = PendingIntent.getActivity(context, 0, emptyIntent, 0);
            builder.setContentIntent(pendingItent);
        } else {
            PendingIntent pendingItent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingItent);
        }

    }

    /**
     * 消除Notification
     */
    public void cancel() {
        if (manager!=null) {
            if (notifyId != 0) {
                manager.cancel(notifyId);
            } else {
                manager.cancel(100);
            }
            // Only progress is reset; maxProgress and the completed flag keep their values.
            progress = 0;
        }
    }

    /**
     * 设置完成回调
     * @param callback
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }


    /**
     * 设置是否点击自动销毁
     * @param value
     */
    public void setAutoCancel(boolean value) {
        autoCancel = value;
    }

    /**
     * 设置完成操作
     * @param intent 点击跳转
     */
    public void completeWithIntent(Intent intent) {
        // Title and bar are forced to full whatever progress was last reported; the completed flag
        // is not touched.
        builder.setContentTitle("100.0%");
        builder.setContentText("下载完成");
        builder.setProgress(maxProgress, maxProgress, false);
        // Set before show so the rebuilt notification carries the new tap intent.
        this.setContentIntent(intent);
        setAutoCancel(true);
        show();
    }

    /**
     * 设置完成
     */
    public void completeSilently() {
        builder.setContentTitle("100.0%");
        builder.setContentText("下载完成");
        builder.setProgress(maxProgress, maxProgress, false);
        // Same as completeWithIntent, but it keeps whatever content intent was set before.
        setAutoCancel(true);
        show();
    }

    /**
     * 下载失败
     */
    public void fail() {
        // Title and bar keep their last values; only the text changes, and the notification
        // becomes clearable.
        builder.setContentText("下载失败，请重新点击下载");
        setAutoCancel(true);
        show();
    }

    /**
     * 转换为当前单位数值
     * @param value
     * @return
     */
    private int toUnit(long value) {
        if (unitMode == 2) {
            // Integer division truncates: 1,572,863 bytes in MiB mode is 1.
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
        // Boundaries: exactly 1,048,576 bytes stays in KiB mode (1024), 1024 bytes is KiB mode
        // (1), and 1023 stays in bytes.
        if (value > (1024 * 1024)) {
            unitMode = 2;
        } else if (value >= 1024) {
            unitMode = 1;
        } else {
            unitMode = 0;
        }
    }
}
