/*
 * Starts file downloads that a WebView requests, through a bound WOAppDownloadService, and reports
 * the service's events as toasts. onDownloadStart checks storage and records the URL and target
 * folder. On the first request it binds the service; while binding is still pending it only
 * updates the length; once bound and idle it starts the download directly. MyServiceConnection
 * installs a callback listener when the bind completes and starts the pending download. Its
 * callbacks post message codes to mHanler, which shows the toasts. killService cancels the
 * download, unbinds and clears both references, so the next request binds again.
 */
package com.unicom.yiqiwo.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.unicom.yiqiwo.service.WOAppDownloadService;
import com.unicom.yiqiwo.utils.StorageManageUtils;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.DownloadProgressDialog;

public class WOWebViewDownLoadListener implements DownloadListener {
    private Context mContext;
    private long contentLength;
    private WOAppDownloadService woAppDownloadService;
    private MyServiceConnection myServiceConnection;
    private String downloadUrl;
    private String saveDir;
    private String TAG = WOWebViewDownLoadListener.class.getSimpleName();
    /**
     * Message codes sent from the service callbacks and switched on in mHanler.handleMessage;
     * UPDATE_DOWNLOAD does nothing there.
     */
    private final int START_DOWNLOAD = 1, STOP_DOWNLOAD = 2, SUCCESS_DOWNLOAD = 3, FILE_DOWNLOAD = 4, UPDATE_DOWNLOAD = 5;
	/**
	 * Zero selects startDownload; a nonzero value selects startDownloadWithTheme and is passed to
	 * it.
	 */
	private int pid = 0;

    /**
     * Built with no looper argument, so it runs on the thread that created this listener, and
     * callbacks from the service can show toasts there.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case START_DOWNLOAD:

                        Toast.makeText(mContext, "后台开始下载，请下拉通知栏查看进度", Toast.LENGTH_LONG).show();
                        break;
                    case STOP_DOWNLOAD:
                        Toast.makeText(mContext, "下载停止", Toast.LENGTH_LONG).show();
                        break;
                    case SUCCESS_DOWNLOAD:
                        Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG).show();
                        break;
                    case FILE_DOWNLOAD:
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                        break;
                    case UPDATE_DOWNLOAD:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public WOWebViewDownLoadListener(Context context) {
        this.mContext = context;
    }

	/**
	 * Only the context and pid are kept from these arguments.
	 */
	public WOWebViewDownLoadListener(Context context, int pid, DownloadProgressDialog downloadProgressDialog) {
		this.mContext = context;
		this.pid = pid;
	}

    @Override
    public void onDownloadStart(String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        // Without storage nothing is recorded or bound; the user just gets a toast.
        if (StorageManageUtils.isSDCardEnable()) {
            downloadUrl = url;
            saveDir = StorageManageUtils.getFileFolder("app");
            if (TextUtils.isEmpty(saveDir)) {
                //文件夹为空 报错
                Toast.makeText(mContext, "抱歉，无法找到您手机的存储路径,无法继续下载", Toast.LENGTH_SHORT).show();
            } else {
                // A null connection means no bind has been requested yet, or killService has since
                // cleared it.
                if (null == myServiceConnection) {
                    this.contentLength = contentLength;
                    myServiceConnection = new MyServiceConnection();
                    Intent mServiceIntent = new Intent(mContext, WOAppDownloadService.class);
                    mContext.bindService(mServiceIntent, myServiceConnection, Context.BIND_AUTO_CREATE);
                } else if (null == woAppDownloadService) {
                    // Binding is still in progress. onServiceConnected starts the latest request.
                    this.contentLength = contentLength;
                } else {
                    // A request that arrives while a download is running is only logged, not
                    // queued.
                    if (!woAppDownloadService.isDownloading()) {
                        this.contentLength = contentLength;
						if(pid != 0){
							woAppDownloadService.startDownloadWithTheme(saveDir, downloadUrl, contentLength, pid);
						}else {
							woAppDownloadService.startDownload(saveDir, downloadUrl, contentLength);
						}
                    } else {
                        WOLog.i(TAG, "download isLoading");
                    }
                }
            }
        } else {
            Toast.makeText(mContext, "请先插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when both the service and the connection are set. A call before the bind completes
     * therefore leaves the binding in place.
     */
    public void killService() {
        if (woAppDownloadService != null && myServiceConnection != null) {
            woAppDownloadService.cancelDownload();
            mContext.unbindService(myServiceConnection);
            woAppDownloadService = null;
            myServiceConnection = null;
            WOLog.i(TAG, "download 关闭 service");
        }
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only valid if the service hands back its LocalBinder, as a local bound service does.
            woAppDownloadService = ((WOAppDownloadService.LocalBinder) service).getService();
            woAppDownloadService.setListener(new WOAppDownloadService.DownloadListener2() {

                @Override
                public void onStart(long fileSize) {
                    mHanler.sendEmptyMessage(START_DOWNLOAD);

                }

                @Override
                public void onCancel() {


                }

                @Override
                public void onError() {
                    mHanler.sendEmptyMessage(FILE_DOWNLOAD);
                    // An error is followed by an explicit cancel on the service after the failure
                    // toast is queued.
                    woAppDownloadService.cancelDownload();


                }

                @Override
                public void onProgress(long currPos) {

                }

                @Override
                public void onComplete() {

                    mHanler.sendEmptyMessage(SUCCESS_DOWNLOAD);


                }

                @Override
                public void onStop() {
                    mHanler.sendEmptyMessage(STOP_DOWNLOAD);


                }
            });

            // Uses downloadUrl, saveDir and contentLength as last set by onDownloadStart, so
            // several requests made during binding start only the newest.
            if (!woAppDownloadService.isDownloading()) {
                if(pid != 0){
                    woAppDownloadService.startDownloadWithTheme(saveDir, downloadUrl, contentLength, pid);
                }else {
                    woAppDownloadService.startDownload(saveDir, downloadUrl, contentLength);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WOLog.i(TAG, "download disconnected");
        }
    }

    /**
     * Null until the bind completes and again after killService.
     */
    public WOAppDownloadService getDownloadService() {
        return woAppDownloadService;
    }
}
