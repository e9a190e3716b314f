/*
 * Holds the live state of one download: its DownloadItem, database id, destination path, sizes,
 * percent progress, speed, an HTTP-style status and a separate control flag for pause or cancel.
 * Setting the total or downloaded size can push this object to the observers of the
 * DownloadManager singleton. isReadyToStart and isReadyToRestart combine the status and control
 * values to decide whether a job may run. startDownloadThread passes this same object, with a
 * Handler, to a new DownloadThread, and static helpers classify status codes by numeric range.
 */
package com.velvotia.appstore.download;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;

import com.velvotia.appstore.provider.ZookingsoftTables;

public class DownloadInfo {

	private final static String TAG = "DownloadInfo"; // 用来进行日志输出使用

	private long mID; // 当前的下载信息项在数据库中的id

	private DownloadItem mDownloadItem; // 下载项
	private DownloadManager mDownloadManager = null; // 下载管理器
	private DownloadThread mDownloadThread; // 下载线程
	private int mStartId; // 该项的启动id
	private String mDestination; // 该项文件的下载路径
	private int mProgress; // 已下载进度0~100
	private long mTotalSize; // 总大小
	private long mDownloadedSize; // 已经下载的大小
	private int mDownloadStatus; // 下载状态
	private int mControlStatus; // 下载状态控制
	private int mDownloadSpeed; // 下载速度
        
        private int installed; //代表安装与否
        
        public int IsInstallOrNot()
        {
            return installed;
        }
        public void setInstalltag(int isinstall)
        {
            installed = isinstall;
        }

	/**
	 * Control values are kept apart from the status codes below; CONTROL_RUN is 0, so a newly
	 * built object counts as running until its control flag is changed.
	 */
	public static final int CONTROL_RUN = 0;
	public static final int CONTROL_PAUSED = 1;
	public static final int CONTROL_CANCLED = 2;

	/**
	 * Status codes follow HTTP-style ranges so the range helpers can classify them: 190 to 199 are
	 * 1xx waiting or active states, 200 is success, and 400 to 498 all fall in the client-error
	 * range.
	 */
	public static final int STATUS_PENDING = 190; // 等待下载
	public static final int STATUS_RUNNING = 192; // 正在下载
	public static final int STATUS_PAUSED_BY_APP = 193; // 暂停
	public static final int STATUS_WAITING_TO_RETRY = 194; // 等待重试
	public static final int STATUS_WAITING_FOR_NETWORK = 195; // 等待网络
	public static final int STATUS_QUEUED_FOR_WIFI = 196; // WIFI造成的等待
	public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 198; // 空间不足
	public static final int STATUS_DEVICE_NOT_FOUND_ERROR = 199; // 没有SD存储卡

	// This download has successfully completed.
	// Use isStatusSuccess() to determine whether the status is in the success
	// range.
	public static final int STATUS_SUCCESS = 200; // 下载成功

	// This request couldn't be parsed.
	public static final int STATUS_BAD_REQUEST = 400;

	public static final int STATUS_NOT_ACCEPTABLE = 406;
	public static final int STATUS_LENGTH_REQUIRED = 411;
	public static final int STATUS_PRECONDITION_FAILED = 412;

	/**
	 * Codes from 488 upward are produced locally rather than by a server, yet they still satisfy
	 * isStatusError and isStatusClientError because they lie in 400 to 499.
	 */
	public static final int MIN_ARTIFICIAL_ERROR_STATUS = 488;

	public static final int STATUS_FILE_ALREADY_EXISTS_ERROR = 488;

	// This download couldn't be resumed.
	public static final int STATUS_CANNOT_RESUME = 489; // 无法恢复下载

	// This download was canceled
	public static final int STATUS_CANCELED = 490;

	// This download has completed with an error.
	// Use isStatusError() to determine whether the status is in the
	// error range.
	public static final int STATUS_UNKNOWN_ERROR = 491; // 未知错误

	public static final int STATUS_FILE_ERROR = 492; // io错误
	public static final int STATUS_UNHANDLED_REDIRECT = 493;
	public static final int STATUS_UNHANDLED_HTTP_CODE = 494;

	// This request was rejected because it contained a protocol error.
	public static final int STATUS_HTTP_DATA_ERROR = 495;

	public static final int STATUS_HTTP_EXCEPTION = 496;
	public static final int STATUS_TOO_MANY_REDIRECTS = 497;
	public static final int STATUS_BLOCKED = 498;

	/**
	 * Returns whether the status is an error (i.e. 4xx or 5xx).
	 */
	public static boolean isStatusError(int status) {
		return (status >= 400 && status < 600);
	}

	public static boolean isStatusInformational(int status) {
		return (status >= 100 && status < 200);
	}

	public static boolean isStatusSuccess(int status) {
		return (status >= 200 && status < 300);
	}

	/**
	 * Only the exact value 192 counts as running; pending, retry and network or Wi-Fi waits (190,
	 * 194, 195, 196) return false.
	 */
	public static boolean isStatusRunning(int status) {
		if (status == STATUS_RUNNING)
			return true;
		else
			return false;
	}

	public static boolean isStatusClientError(int status) {
		return (status >= 400 && status < 500);
	}

	public static boolean isStatusServerError(int status) {
		return (status >= 500 && status < 600);
	}

	/**
	 * Leaves every field at its default: status 0, control CONTROL_RUN, id 0 and no item.
	 */
	public DownloadInfo() {
	}
	public DownloadInfo(DownloadItem item, String destination, int startId) {
		mDownloadItem = item;
		mDestination = destination;

		mProgress = 0;
                installed = 0;
		mStartId = startId;
	}



	public DownloadItem getDownloadItem() {
		return mDownloadItem;
	}

	public void setDownloadItem(DownloadItem item) {
		this.mDownloadItem = item;
	}

	public String getDestination() {
		return mDestination;
	}

	public void setDestination(String destination) {
		this.mDestination = destination;
	}

	/**
	 * Each call builds and starts a new DownloadThread and replaces the stored reference; an
	 * earlier thread is not stopped here.
	 */
	public void startDownloadThread(Handler handler) {
		mDownloadThread = new DownloadThread(this, handler);
		mDownloadThread.start();
	}

	public int getDownloadStatus() {
		return mDownloadStatus;
	}

	public void setDownloadStatus(int status) {
		mDownloadStatus = status;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}

	/**
	 * The size is stored before anything else, so later setDownloadedSize calls divide by it. With
	 * bNotify true, observers are notified every time, even when the value is unchanged. The
	 * manager is fetched lazily from the singleton and cached in mDownloadManager.
	 */
	public void setTotalSize(long totalSize, boolean bNotify) {
		mTotalSize = totalSize;

		if (bNotify) {
			if (null == mDownloadManager) {
				mDownloadManager = DownloadManager.getInstance();
			}
			if (null != mDownloadManager) {
				mDownloadManager.notifyObservers(this);
			}
		}
	}

	public long getTotalSize() {
		return mTotalSize;
	}



	public long getID() {
		return mID;
	}

	public void setID(long id) {
		mID = id;
	}

	/**
	 * Returns the content:// URI for this download, as provided by the
	 * PROVIDER.
	 */
	public Uri getDownloadsUri() {
		// Appends the database id to the downloads table URI, so an id of 42 yields that URI
		// followed by /42.
		return ContentUris.withAppendedId(ZookingsoftTables.Downloads.CONTENT_URI, mID);
	}

	public void setDownloadSpeed(int speed) {
		mDownloadSpeed = speed;
	}

	public int getDownloadSpeed() {
		return mDownloadSpeed;
	}

	/**
	 * Progress is recomputed as a whole percent using long arithmetic before the int cast. For
	 * example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0 forces 0 and avoids
	 * dividing by zero. Observers hear only when the percent actually changes and stays below 100,
	 * so byte updates within one percent and the step to 100 send nothing from here.
	 */
	public void setDownloadedSize(long downloadedSize, boolean bNotify) {
		mDownloadedSize = downloadedSize;

		int oldProgress = mProgress;

		if (mTotalSize == 0)
			mProgress = 0;
		else
			mProgress = (int) ((mDownloadedSize * 100) / mTotalSize);

		// 进度变化时通知观察者(未完成时)
		if (oldProgress != mProgress) {
			if (null == mDownloadManager) {
				mDownloadManager = DownloadManager.getInstance();
			}
			if (null != mDownloadManager) {
				if (mProgress < 100) {
					mDownloadManager.notifyObservers(this);
				}
			}
		}
	}

	public long getDownloadedSize() {
		return mDownloadedSize;
	}

	public void setStartId(int mStartId) {
		this.mStartId = mStartId;
	}

	public int getStartId() {
		return mStartId;
	}

	public void setControlStatus(int controlStatus) {
		mControlStatus = controlStatus;
	}

	public int getControlStatus() {
		return mControlStatus;
	}

	/**
	 * A job may start only when its control flag is neither paused nor cancelled and its status is
	 * exactly STATUS_PENDING.
	 */
	public boolean isReadyToStart() {
		if (mControlStatus == CONTROL_PAUSED
				|| mControlStatus == CONTROL_CANCLED)
			return false;

		return mDownloadStatus == STATUS_PENDING;
	}

	/**
	 * Requires a control flag other than CONTROL_RUN and a status of 0 (never set), STATUS_PENDING
	 * or STATUS_PAUSED_BY_APP. For example, a paused job at 193 returns true, while any job with
	 * control CONTROL_RUN returns false.
	 */
	public boolean isReadyToRestart() {
		if (mControlStatus != CONTROL_RUN) {
			switch (mDownloadStatus) {
			case 0:
			case STATUS_PENDING:
			case STATUS_PAUSED_BY_APP:
				return true;
			default:
				return false;
			}
		}
		return false;
	}
}
