/*
 * Contract for a download service: plain or size-and-MD5-checked downloads, notification display,
 * and a busy flag.
 */
package com.unicom.yiqiwo.callback;

/**
 * 下载服务的Binder
 */
public interface DownloadBinder {
    void startDownload(String apkUrl);

    void startDownloadChecked(String fileUrl, long fileSize, String fileMD5);

    void showNotification();

    boolean isDownloading();
}
