/*
 * Downloads a file from a URL into a caller-given folder as yiqiwo.apk on a background AsyncTask,
 * shows its progress in a DownloadNotification and then opens the system package installer.
 * Clients bind, obtain the service itself from LocalBinder, may set a DownloadListener2 and call
 * startDownload or startDownloadWithTheme. A Timer sets updateDue every 50 ms. onProgressUpdate
 * forwards a byte count to the notification and listener only while that flag is set, then clears
 * it, which throttles updates. The downloading flag is shared by the task, the notification
 * callback and cancelDownload, which stops the notification, the timer and the task.
 */
package com.unicom.yiqiwo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.unicom.yiqiwo.utils.ActivityCollector;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.view.DownloadNotification;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class WOAppDownloadService extends Service {
    private Context context;
    private Timer timer;
    private DownloadNotification progressView;
    /**
     * Tick period of the throttle timer, so at most about 20 progress updates reach the
     * notification per second.
     */
    private static final int timerPeriodMs = 50;
    private TimerTask progressTask;
    private DownloadTask downloadTask;
    private String url;
    private long fileSize;
    private String saveDir;
    private String tag = WOAppDownloadService.class.getSimpleName();
    private DownloadListener2 listener;
    /**
     * True from a valid start until the notification's onDone callback, onPostExecute or
     * cancelDownload clears it.
     */
    private boolean downloading = false;
    /**
     * Written by the timer thread, then read and cleared by onProgressUpdate on the UI thread.
     */
    private boolean updateDue = false; // 设置刷新状态

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Returns the service object itself, so a client in the same process calls its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public WOAppDownloadService getService() {
            return WOAppDownloadService.this;
        }

    }

    /**
     * Each call builds a new notification, but the download starts only when saveDir and url are
     * non-empty and fileSize is above 0. For example, a fileSize of 0 leaves the task and timer
     * unstarted and downloading unchanged.
     */
    public void startDownload(String saveDir, String url, long fileSize) {
        progressView = new DownloadNotification(this);
        progressView.setContentIntent(null);

        this.url = url;
        this.fileSize = fileSize;
        this.saveDir = saveDir;

        if (this.saveDir != null && !"".equals(this.saveDir) &&
                this.url != null && !"".equals(this.url) &&
                this.fileSize > 0) {
            progressView.initProgress(this.fileSize, 0, "有1个文件正在下载中");
            if (listener != null) {
                // The listener gets the caller's expected size, not a size reported by the server.
                listener.onStart(this.fileSize);
            }
            downloading = true;
            downloadTask = new DownloadTask(this.fileSize);
            downloadTask.execute(this.url);
            // The notification reports completion through onDone, which clears downloading.
            progressView.setCallback(new DownloadNotification.DownloadCallback() {
                @Override
                public void onDone() {
                    downloading = false;
                }
            });
            // Starts the 50 ms ticks that let progress through; a timer already running is kept.
            startProgressTimer();
        }
    }

    /**
     * Same steps as startDownload, except the skin value is passed to the DownloadNotification
     * constructor.
     */
    public void startDownloadWithTheme(String saveDir, String url,
                                       long fileSize, int skin) {
        progressView = new DownloadNotification(this, skin);
        progressView.setContentIntent(null);

        this.url = url;
        this.fileSize = fileSize;
        this.saveDir = saveDir;

        if (this.saveDir != null && !"".equals(this.saveDir) &&
                this.url != null && !"".equals(this.url) &&
                this.fileSize > 0) {
            progressView.initProgress(this.fileSize, 0, "有1个文件正在下载中");
            if (listener != null) {
                listener.onStart(this.fileSize);
            }
            downloading = true;
            downloadTask = new DownloadTask(this.fileSize);
            downloadTask.execute(this.url);
            progressView.setCallback(new DownloadNotification.DownloadCallback() {
                @Override
                public void onDone() {
                    downloading = false;
                }
            });
            startProgressTimer();
        }
    }

    /**
     * Runs the transfer off the UI thread; progress carries the byte count as a decimal string,
     * and the result is the saved file name or null on failure.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        String url;
        long totalSize; // 总字节数

        public DownloadTask(long fileSize) {
            super();
            this.totalSize = fileSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the notification is visible before
            // any bytes arrive.
            progressView.show();
        }

        @Override
        protected String doInBackground(String... strUrl) {
            // A task cancelled before it began returns at once without opening a connection.
            if (isCancelled()) {
                return null;
            }

            this.url = strUrl[0];
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(strUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file: the one onPostExecute installs
                output = new FileOutputStream(new File(saveDir, "yiqiwo.apk"));

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Running byte total, e.g. after three full 1024-byte reads it is 3072, sent
                    // as the string 3072.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + total);

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // A non-null result tells onPostExecute the file is complete.
                return "yiqiwo.apk";

            } catch (Exception e) {
                // These failure calls run on the background thread, not the UI thread; the method
                // then returns null.
                LogUtils.debug("Error: ", e.getMessage());

                if (progressView != null) {
                    progressView.fail();
                }

                if (listener != null) {
                    listener.onError();
                }
            } finally {
                // Streams already closed on success are closed again here; a repeated close has no
                // effect on these streams, and close errors are ignored.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread. Only a report arriving while updateDue is set gets through and
         * the rest are dropped, e.g. with 30 reads between two ticks only the first after each
         * tick is shown.
         */
        protected void onProgressUpdate(String... progress) {
            if (isCancelled()) {
                return;
            }

            if (updateDue) {
                // 更新下载进度
                if (progressView != null) {
                    progressView.updateProgress(Integer.parseInt(progress[0]));
                }

                if (listener != null) {
                    listener.onProgress(Integer.parseInt(progress[0]));
                }

                updateDue = false;
            }
        }

        @Override
        protected void onPostExecute(String fileName) {
            // Stops the ticks before handling the result.
            stopProgressTimer();
            // Null means the download threw; a cancelled task goes to onCancelled instead, so this
            // method is not reached after cancel(true).
            if (fileName == null) {
                downloading = false;
                return;
            }
            // Rebuilds the same path doInBackground wrote to.
            File file = new File(saveDir, "yiqiwo.apk");
            Intent intent = buildInstallIntent(file);
            // Opens the installer right away; the same intent is then given to the notification.
            startActivity(intent);

            if (progressView != null) {
                progressView.completeWithIntent(intent);
            }

            if (listener != null) {
                listener.onComplete();
            }
            downloading = false;
        }
    }

    private boolean saveBytes(String filename, byte[] data) {
        File file = new File(saveDir, filename);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(data);

            bos.flush();
            fos.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The notification is cancelled and set to null so background code skips it, then the listener
     * is told, the timer is stopped and a running task is interrupted. Called before any download,
     * progressView is null, so the NullPointerException is caught and logged and the later steps
     * are skipped.
     */
    public void cancelDownload() {
        try {
            progressView.cancel();
            progressView = null;

            if (listener != null) {
                listener.onCancel();
            }

            stopProgressTimer();
            downloading = false;

            if (downloadTask != null) {
                // Only a RUNNING task is cancelled; true interrupts its worker thread, and the
                // task then ends through onCancelled rather than onPostExecute.
                if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    downloadTask.cancel(true);
                }
            }
        } catch (Exception e) {
            ActivityCollector.getInstance().logException(tag, e);
        }
    }

    /**
     * Does nothing when both timer and task exist, so a second start keeps the running schedule;
     * otherwise it creates whichever is missing.
     */
    private void startProgressTimer() {
        if (timer != null && progressTask != null) {

        } else {
            if (timer == null) {
                timer = new Timer();
            }

            if (progressTask == null) {
                progressTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateDue = true;
                    }
                };
            }

            // The first tick runs at once, then one every 50 ms after the previous run.
            timer.schedule(progressTask, 0, timerPeriodMs);
        }
    }

    /**
     * A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice, so both
     * are dropped and startProgressTimer builds fresh ones.
     */
    private void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;

            progressTask.cancel();
            progressTask = null;

            // Cleared so a tick left over from the stopped timer cannot let one more update
            // through.
            updateDue = false;
            LogUtils.info(tag, "关闭更新倒计时");
        }
    }

    /**
     * Builds a view intent for the APK with a file Uri; NEW_TASK is needed because it is started
     * from a service, not an activity.
     */
    private Intent buildInstallIntent(File pkgFile) {
        Uri data = Uri.fromFile(pkgFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, "application/vnd.android.package-archive");

        return intent;
    }

    /**
     * Callbacks for one download: onStart gets the expected size and onProgress the bytes read so
     * far, while onError is called from the background thread.
     */
    public interface DownloadListener2 {
        void onStart(long totalSize);

        void onProgress(long progressSize);

        void onCancel();

        void onError();

        void onComplete();

        void onStop();
    }

    /**
     * Only one listener is kept; a new call replaces it, and null turns callbacks off since each
     * call site checks for null.
     */
    public void setListener(DownloadListener2 awsServiceListener) {
        this.listener = awsServiceListener;
    }
}
