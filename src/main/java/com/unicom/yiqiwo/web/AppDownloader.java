/*
 * Starts app downloads that the web view requests, through a bound WOAppDownloadService. The first
 * onDownloadStart stores the request and binds. DownloadServiceConnection then registers a
 * listener and starts the stored request. Later calls either update the length while binding,
 * start directly on the bound service, or only log when it is busy. Listener callbacks post
 * message codes to messageHandler, which shows a toast for each outcome. stopDownload cancels,
 * unbinds and clears service and connection, so the next request binds again.
 */
package com.unicom.yiqiwo.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.unicom.yiqiwo.service.WOAppDownloadService;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.StorageUtils;
import com.unicom.yiqiwo.view.DownloadProgressDialog;

public class AppDownloader implements DownloadListener{
    private String appName;
    private String url;
    private Context context;
    /**
     * Read again in onServiceConnected, so the length set by the latest request made while binding
     * is the one the first download uses.
     */
    private long contentLength;

    private WOAppDownloadService service;
    /**
     * Set as soon as binding is requested, while service stays null until onServiceConnected;
     * together the two fields tell apart unbound, binding and bound.
     */
    private DownloadServiceConnection connection;
    private String tag = AppDownloader.class.getSimpleName();

    public AppDownloader(Context context){
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if(StorageUtils.isExternalStorageMounted()){
            this.url = url;
            // url and appName are recorded before the branch because the binding path starts the
            // download later from these fields.
            appName = StorageUtils.getStorageDirectory("app");
            if(connection == null){
                this.contentLength = contentLength;
                connection = new DownloadServiceConnection();
                Intent intent = new Intent(context, WOAppDownloadService.class);
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } else if(service == null){
                // Still binding: onServiceConnected starts the latest request.
                this.contentLength = contentLength;
            } else{
                // When the service is busy the request only logs, although url and appName already
                // hold its values.
                if(!service.isDownloading()){
                    this.contentLength = contentLength;

                    if (threadCount != 0) {
                        service.startDownloadWithTheme(appName,this.url,contentLength, threadCount);
                    } else {
                        service.startDownload(appName,this.url,contentLength);
                    }
                } else{
                    LogUtils.log(tag, "download isLoading");
                }
            }

        } else {
            // Without mounted external storage nothing is stored or bound; the toast asks for an
            // SD card.
            Toast.makeText(context, "请先插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopDownload() {
        // Both fields must be set, so a call made while still binding does nothing and the pending
        // bind still starts the download.
        if (service != null && connection != null) {
            service.cancelDownload();
            // Clearing both fields after unbinding makes a later onDownloadStart bind anew.
            context.unbindService(connection);
            service = null;
            connection = null;
            LogUtils.log(tag, "download 关闭 service");
        }
    }

    public WOAppDownloadService getService(){
        return service;
    }

    private class DownloadServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppDownloader.this.service = ((WOAppDownloadService.LocalBinder)service).getService();
            // Callbacks only post message codes, so each toast runs on messageHandler's thread.
            AppDownloader.this.service.setListener(new WOAppDownloadService.DownloadListener2() {
                @Override
                public void onStart(long size) {
                    messageHandler.sendEmptyMessage(msgBackground);
                }

                @Override
                public void onComplete() {
                    messageHandler.sendEmptyMessage(msgSuccess);
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onError() {
                    messageHandler.sendEmptyMessage(msgFail);
                    AppDownloader.this.service.cancelDownload();
                }

                @Override
                public void onCancel() {
                    messageHandler.sendEmptyMessage(msgStop);
                }

                @Override
                public void onProgress(long downloadSize) {

                }
            });
            // Uses whatever url, appName and contentLength hold now, so the newest request made
            // during binding wins; nothing starts if the service is already downloading.
            if(!AppDownloader.this.service.isDownloading()){

                if (threadCount != 0) {
                    AppDownloader.this.service.startDownloadWithTheme(appName, url, contentLength, threadCount);
                } else {
                    AppDownloader.this.service.startDownload(appName,url,contentLength);
                }

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log(tag, "download disconnected");
        }
    }


    private final int msgBackground = 1;
    private final int msgStop = 2;
    private final int msgSuccess = 3;
    private final int msgFail = 4;  //下载失败
    private final int msgIdle = 5;

    /**
     * 0 selects startDownload; any other value is passed to startDownloadWithTheme.
     */
    private int threadCount = 0;

    public AppDownloader(Context context, int threadCount, DownloadProgressDialog progressDialog) {
        this.context = context;
        this.threadCount = threadCount;
    }

    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs
     * AppDownloader, which must have one.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case msgBackground:
                        Toast.makeText(context, "后台开始下载，请下拉通知栏查看进度", Toast.LENGTH_LONG).show();
                        break;
                    case msgStop:
                        Toast.makeText(context, "下载停止", Toast.LENGTH_LONG).show();
                        break;
                    case msgIdle:
                        break;

                    case msgSuccess:
                        Toast.makeText(context, "下载成功", Toast.LENGTH_LONG).show();
                        break;
                    case msgFail:
                        Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
