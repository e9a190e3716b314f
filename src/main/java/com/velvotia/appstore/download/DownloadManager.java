/*
 * Process-wide front end for downloads that checks the provider for an existing entry and sends
 * add, pause, resume and cancel requests to DownloadService as Intents. It also relays
 * DownloadInfo changes to registered observers and delegates list queries to the DownloadProvider
 * created with it. Callers should use getInstance, because DownloadInfo looks up the same
 * singleton to reach the observer list the screens registered with.
 */
package com.velvotia.appstore.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.utils.Utils;

import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {

	private static volatile DownloadManager mThis = null;

	private Context mContext;
	private ArrayList<DownloadObserver> mObservers;

	private DownloadProvider mProvider;

	/**
	 * Double-checked locking, where the volatile field keeps other threads from seeing a
	 * half-built instance.
	 */
	public static DownloadManager getInstance() {
		if (null == mThis) {
			synchronized (DownloadManager.class) {
				if (null == mThis) {
					mThis = new DownloadManager();
				}
			}
		}

		return mThis;
	}

	/**
	 * Reads the app context from AppStoreWrapperImpl at creation, so that wrapper must already
	 * hold it.
	 */
	public DownloadManager() {
		mContext = AppStoreWrapperImpl.getInstance().getAppContext();
		mObservers = new ArrayList<DownloadObserver>();
		mProvider = new DownloadProvider(this);
	}

	public void onCreate() {
	}

	public void onDestroy() {
		if (null != mObservers) {
			mObservers.clear();
		}

		if (null != mProvider) {
			mProvider.onDestroy();
		}
	}

	/**
	 * Maps the provider's lookup code to a status. For an APK, 1 means already downloaded and
	 * returns 200, and 2 means in progress and returns 192. 99 means failure and also returns 200.
	 * Anything else, including 1 or 2 for a non-APK item, queues the item with the service and
	 * returns 190. These values equal STATUS_SUCCESS, STATUS_RUNNING and STATUS_PENDING in
	 * DownloadInfo.
	 */
	public int download(DownloadItem item) {
		int i = 200;
		int j = mProvider.containsDownloadItem(item);
		if ((j == 1) && (item.getType() == DownloadItem.TYPE_APK)) {
			Toast.makeText(mContext, "该文件已经下载了", Toast.LENGTH_SHORT)
					.show();
		} else if ((j == 2)
				&& item.getType() == DownloadItem.TYPE_APK) {
			Toast.makeText(mContext, "该文件正在下载中", Toast.LENGTH_SHORT)
					.show();
			i = 192;
		} else if (j == 99) {
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(mContext, DownloadService.class);
			intent.setAction("add_to_download");
			intent.putExtra("download_entry", item);
			mContext.startService(intent);
			i = 190;

		}
		return i;
	}

	/**
	 * Adds an expiring signature to oldurl and stores the result as url. The expiry is now plus
	 * two days in milliseconds, cut to seconds by dropping the last three digits, so 172800123
	 * becomes 172800. The hash covers the URL path, that timestamp and a fixed key, and the
	 * appended query is auth_key=timestamp-0-0-hash.
	 */
	public static void bulidMD5URL(DownloadItem Item) {
		// 链接有效期为两天,时间戳以秒为单位
		long time = System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000;
		String timestamp = Long.toString(time)
				.substring(0, Long.toString(time).length() - 3);
		String oldUrl = Item.getOldURL();
		String md5String = null;
		try {
			md5String = Utils.getMd5(new URL(oldUrl).getPath() + "-" + timestamp + "-0-0-" + "AUTH_SECRET_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String MDH5URL = "?auth_key=" + timestamp + "-0-0-" + md5String;
		Item.setURL(oldUrl + MDH5URL);
	}

	public ArrayList<DownloadInfo> getAllDownloads() {
		return mProvider.getAllDownloads();
	}

	public ArrayList<DownloadInfo> getCompletedDownloads() {
		return mProvider.getCompletedDownloads();
	}

        public ArrayList<DownloadInfo> getQueuedDownloads() {
        	return mProvider.getQueuedDownloads();
        }
        
        public ArrayList<DownloadInfo> getQueuedUninstall() {
        	return mProvider.getQueuedUninstall();
        }

        public ArrayList<DownloadInfo> getCompletedInstalled() {
        	return mProvider.getCompletedInstalled();
        }

	public ArrayList<DownloadInfo> getExceptionJobs() {
		return mProvider.getExceptionJobs();
	}

	public DownloadProvider getProvider() {
		return mProvider;
	}
	
	public int getReturnValue(DownloadItem item) {
		return mProvider.containsDownloadItem(item);
	}

	public void removeCompletedDownloads() {
		mProvider.removeCompletedDownloads();
	}

	public synchronized void deregisterDownloadObserver(DownloadObserver observer) {
		mObservers.remove(observer);
	}

	/**
	 * Duplicates are rejected by an equals check, so one observer gets one callback per
	 * notification.
	 */
	public synchronized void registerDownloadObserver(DownloadObserver observer) {
		if (!mObservers.contains(observer))
			mObservers.add(observer);
	}

	/**
	 * Observers returning ALL get every change; any other value, such as COMPLETE, gets only infos
	 * whose status is 2xx. Callbacks run on the caller's thread while this lock is held.
	 */
	public synchronized void notifyObservers(DownloadInfo info) {
		DownloadObserver observer = null;

		for (int i = 0; i < mObservers.size(); i++) {
			observer = mObservers.get(i);

			switch (observer.observerDownloadStatus()) {
			case DownloadObserver.ALL:
				observer.onDownloadChanged(info);
				break;
			default:
				if (DownloadInfo.isStatusSuccess(info.getDownloadStatus()))
					observer.onDownloadChanged(info);
			}
		}
	}

	/**
	 * Only hands an Intent to the service, which acts on it later, so the download may still be
	 * active when this returns.
	 */
	public synchronized void cancelDownload(long id) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.setAction("cancel_download");
		intent.putExtra("download_id", id);
		mContext.startService(intent);
	}

	public synchronized void pauseDownload(long id) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.setAction("pause_download");
		intent.putExtra("download_id", id);
		mContext.startService(intent);
	}

	public synchronized void resumeDownload(long id) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.setAction("resume_download");
		intent.putExtra("download_id", id);
		mContext.startService(intent);
	}
        public void removeComletedInstalleds(){
         mProvider.removeComletedInstalleds();
        }
}
