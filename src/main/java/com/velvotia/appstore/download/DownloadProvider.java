/*
 * Keeps an in-memory view of download jobs in step with a downloads table reached through a
 * content resolver. loadOldJobs rebuilds five lists from the table rows. queueDownload inserts a
 * row and adds the job to the queued and uninstalled lists. downloadCompleted moves a finished job
 * to the completed list and renames its file. Install, uninstall and remove calls move jobs
 * between lists and update or delete their rows. One DownloadInfo object can sit in several lists
 * at once, so each removal method takes it out of every list it may occupy.
 */
package com.velvotia.appstore.download;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.provider.ZookingsoftTables;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class DownloadProvider {
	/**
	 * Unfinished jobs; each one added here is also added to mUninstalledJobs.
	 */
	private ArrayList<DownloadInfo> mQueuedJobs;
	/**
	 * Jobs whose status passed isStatusSuccess at load or completion.
	 */
	private ArrayList<DownloadInfo> mCompletedJobs;
	private ArrayList<DownloadInfo> mUninstalledJobs;
	private ArrayList<DownloadInfo> mInstalledJobs;
	/**
	 * Rows dropped during the first load; filled only by loadOldJobs and read through
	 * getExceptionJobs.
	 */
	private ArrayList<DownloadInfo> mExceptionJobs;
	private DownloadManager mDownloadManager;
	/**
	 * Stays true until a loadOldJobs call gets a cursor, so stale rows are pruned only on that
	 * load.
	 */
	private boolean mDeleteFlag = true;
	/**
	 * Return codes of containsDownloadItem.
	 */
	public static final int DOWNLOAD_ERROR = 99;
	public static final int DOWNLOAD = 0;
	public static final int DOWNLOADED = 1;
	public static final int DOWNLOADING = 2;
	public static final String LOCKSCREEN_DESC = "lockscreen_description.xml";

	public DownloadProvider(DownloadManager downloadManager) {
		mDownloadManager = downloadManager;
		mQueuedJobs = new ArrayList<DownloadInfo>();
		mCompletedJobs = new ArrayList<DownloadInfo>();
		mUninstalledJobs = new ArrayList<DownloadInfo>();
		mInstalledJobs = new ArrayList<DownloadInfo>();
		mExceptionJobs = new ArrayList<DownloadInfo>();
	}

	public void onCreate() {

	}

	/**
	 * Clears and nulls every list and drops the manager, so any later call that touches a list
	 * fails; this must be the last call on the provider.
	 */
	public void onDestroy() {
		if (mQueuedJobs != null) {
			mQueuedJobs.clear();
			mQueuedJobs = null;
		}

		if (mCompletedJobs != null) {
			mCompletedJobs.clear();
			mCompletedJobs = null;
		}
		if (mInstalledJobs != null) {
			mInstalledJobs.clear();
			mInstalledJobs = null;
		}
		if (mUninstalledJobs != null) {
			mUninstalledJobs.clear();
			mUninstalledJobs = null;
		}
		if (mExceptionJobs != null) {
			mExceptionJobs.clear();
			mExceptionJobs = null;
		}
		mDownloadManager = null;

	}

	/**
	 * Rebuilds all five lists from the table. Each kept row whose status passes isStatusSuccess
	 * goes to the completed list, plus the installed or uninstalled list by is_install. Every
	 * other kept row goes to the queued and uninstalled lists. Inserting at index 0 leaves each
	 * list in reverse cursor order.
	 */
	public void loadOldJobs() {
		mQueuedJobs.clear();
		mCompletedJobs.clear();
		mUninstalledJobs.clear();
		mInstalledJobs.clear();
		mExceptionJobs.clear();

		ArrayList<Long> itemsToRemove = new ArrayList<Long>();
		ContentResolver contentResolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
		Cursor c = contentResolver.query(ZookingsoftTables.Downloads.CONTENT_URI,
				null, null, null, null);
		if (c != null) {
			int idIndex = c.getColumnIndexOrThrow("_id");
			int fileIdIndex = c.getColumnIndexOrThrow("file_id");
			int nameIndex = c.getColumnIndexOrThrow("name");
			int typeIndex = c.getColumnIndexOrThrow("type");
			int filePathIndex = c.getColumnIndexOrThrow("file_path");
			int fileSizeIndex = c.getColumnIndexOrThrow("file_size");
			int downloadSizeIndex = c.getColumnIndexOrThrow("downloaded_size");
			int statusIndex = c.getColumnIndexOrThrow("status");
			int fromURLIndex = c.getColumnIndexOrThrow("from_url");
			int httpRequestIndex = c.getColumnIndexOrThrow("http_request");
			int isinstall = c.getColumnIndexOrThrow("is_install");
			
			// An exception while reading a row stops the loop and keeps the lists built so far;
			// the cursor is still closed in finally.
			try {
				while (c.moveToNext()) {
					int type = c.getInt(typeIndex);
					DownloadItem downloadItem = new DownloadItem(type);
					downloadItem.name = c.getString(nameIndex);
					downloadItem.url = c.getString(fromURLIndex);
					downloadItem.remoteID = c.getString(fileIdIndex);
					downloadItem.setHttpRequestMethod( c.getInt(httpRequestIndex));

					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setDownloadItem(downloadItem);

					int status = c.getInt(statusIndex);
					long fileSize = c.getLong(fileSizeIndex);
					downloadInfo.setID(c.getLong(idIndex));
					downloadInfo.setDestination(c.getString(filePathIndex));
					int installornot=c.getInt(isinstall);

					// On the first load, records that are empty, not started or without a file are dropped
					if (((fileSize <= 0 || status == 0
									|| status == 192 || downloadInfo
									.getDestination() == null))
							&& mDeleteFlag) {
						// The row id is collected for deletion after the cursor closes, while the
						// partial file is deleted now. Example: a row with file_size 0 and status
						// 5 is dropped on the first load, but on a later load it is kept and filed
						// by its status.
						itemsToRemove.add(downloadInfo.getID());
						mExceptionJobs.add(downloadInfo);
						if (downloadInfo.getDestination() != null) {
							File file = new File(downloadInfo.getDestination());
							file.delete();
						}
					} else {
						if (downloadInfo.isStatusSuccess(status)) {
							mCompletedJobs.add(0, downloadInfo);
							if(installornot==1){
								mInstalledJobs.add(0, downloadInfo);
							}else{
								mUninstalledJobs.add(0, downloadInfo);
							}
						} else {
							mQueuedJobs.add(0, downloadInfo);
							mUninstalledJobs.add(0, downloadInfo);
						}
						// Status and sizes are set only on kept rows; dropped rows keep their
						// DownloadInfo defaults.
						downloadInfo.setDownloadStatus(status);
						downloadInfo.setTotalSize(fileSize, false);
						downloadInfo.setDownloadedSize(c.getLong(downloadSizeIndex),false);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
			// Deletes the collected rows through one acquired provider client, one row URI per id;
			// a RemoteException on one id is printed and the loop moves on.
			if (itemsToRemove.size() > 0) {
				ContentProviderClient client = contentResolver
						.acquireContentProviderClient(ZookingsoftTables.Downloads.CONTENT_URI);
				for (long id : itemsToRemove) {
					try {
						client.delete(ZookingsoftTables.Downloads
								.getContentUri(id, false), null, null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				client.release();
			}
			// Cleared only when a cursor came back, so a null query leaves pruning armed for the
			// next load.
			mDeleteFlag = false;
		}
	}

	/**
	 * Orders files by last-modified time, oldest first. Returning the sign of the long difference
	 * avoids the truncation that casting it to int would cause.
	 */
	class FileLastModifSort implements Comparator<File> {
		public int compare(File arg0, File arg1) {
			long diff = arg0.lastModified() - arg1.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}
	}

	/**
	 * Builds a new list with completed jobs before queued ones; the DownloadInfo objects are
	 * shared with the provider's lists.
	 */
	public ArrayList<DownloadInfo> getAllDownloads() {
		ArrayList<DownloadInfo> allDownloads = new ArrayList<DownloadInfo>();
		allDownloads.addAll(mCompletedJobs);
		allDownloads.addAll(mQueuedJobs);
		return allDownloads;
	}

	/**
	 * Returns the live list, so callers see later changes and can alter provider state; the same
	 * holds for the next three getters.
	 */
	public ArrayList<DownloadInfo> getCompletedDownloads() {
		return mCompletedJobs;
	}

	public synchronized ArrayList<DownloadInfo> getQueuedDownloads() {
		return mQueuedJobs;
	}

	public ArrayList<DownloadInfo> getQueuedUninstall() {
		return mUninstalledJobs;
	}

	public ArrayList<DownloadInfo> getCompletedInstalled() {
		return mInstalledJobs;
	}

	/**
	 * Sets the install tag, notifies observers, moves the job from the uninstalled list to the
	 * installed list and writes is_install 1 to its row. Observers are notified before the lists
	 * change.
	 */
	public void installCompleted(DownloadInfo downloadInfo) {
		downloadInfo.setInstalltag(1);
		mDownloadManager.notifyObservers(downloadInfo);
		mUninstalledJobs.remove(downloadInfo);
		mInstalledJobs.add(downloadInfo);
		ContentValues values = new ContentValues();
		values.put("is_install", 1);
		AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver()
				.update(downloadInfo.getDownloadsUri(), values, null, null);
		
	}

	/**
	 * Clears the install tag and drops the job from the queued, completed and installed lists,
	 * then deletes its row. It stays in mUninstalledJobs, and its file is left on disk.
	 */
	public void UninstallCompleted(DownloadInfo downloadInfo) {
		downloadInfo.setInstalltag(0);
		mDownloadManager.notifyObservers(downloadInfo);
		mQueuedJobs.remove(downloadInfo);
		mCompletedJobs.remove(downloadInfo);
		mInstalledJobs.remove(downloadInfo);
		ContentResolver resolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
		resolver.delete(ZookingsoftTables.Downloads.getContentUri(
				downloadInfo.getID(), false), null, null);
	}

	/**
	 * On a successful status, the job moves from queued to completed. Its file is renamed to the
	 * path without the last extension, for example a.apk.tmp becomes a.apk, and the new path is
	 * stored in the row. Status 490 removes the job instead.
	 */
	public void downloadCompleted(DownloadInfo downloadInfo) {

		if (downloadInfo.isStatusSuccess(downloadInfo.getDownloadStatus())) {
			mDownloadManager.notifyObservers(downloadInfo);
			mQueuedJobs.remove(downloadInfo);
			mCompletedJobs.add(downloadInfo);
			String tmpDestination = downloadInfo.getDestination();
			String destination = tmpDestination.substring(0, tmpDestination
					.lastIndexOf('.'));
			File file = new File(tmpDestination);
			File tempFile = new File(destination);
			file.renameTo(tempFile);
			downloadInfo.setDestination(destination);
			ContentValues values = new ContentValues();
			values.put("file_path",
					destination);
			AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver()
					.update(downloadInfo.getDownloadsUri(), values, null, null);
			// For type 2 items the renamed file is handed to AppManager together with the AppInfo
			// found in DataPool.
			if (downloadInfo.getDownloadItem().getType() == 2) {

				String remoteid = downloadInfo.getDownloadItem().getRemoteID();
				// The lookup key is the remote ID up to its last underscore: for remote ID abc_3
				// the key is abc.
				String mString = remoteid.substring(0, remoteid.lastIndexOf("_"));
				AppInfo minfo = DataPool.getInstance().getAppInfo(mString);

				AppManager.getInstance().endDownloadApp(minfo, tempFile);
			}
		} else if (downloadInfo.getDownloadStatus() == 490) {
			removeDownload(downloadInfo);
		}
		// Runs for every status, after the notify inside the success branch.
		mDownloadManager.notifyObservers(downloadInfo);

	}

	/**
	 * Inserts a row with status 190 and is_install 0, then takes the row id from the last path
	 * segment of the returned URI. Only when a URI comes back is the job listed as queued and
	 * uninstalled, removed from the installed list and announced to observers. The return value
	 * says whether that happened.
	 */
	public boolean queueDownload(DownloadInfo downloadInfo) {
		boolean result = false;
		long id;
		ContentResolver contentResolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("file_id", downloadInfo.getDownloadItem().remoteID);
		values.put("name", downloadInfo
				.getDownloadItem().name);
		values.put("file_path", downloadInfo
				.getDestination());
		values.put("from_url",
				downloadInfo.getDownloadItem().url);
		values.put("downloaded_size",
				downloadInfo.getDownloadedSize());
		values.put("file_size",
				downloadInfo.getTotalSize());
		values.put("type",
				downloadInfo.getDownloadItem().getType());
		values.put("http_request",
				downloadInfo.getDownloadItem().getHttpRequestMethod());
		values.put("status",
				190);
		values.put("is_install", 0);
		Uri uri = contentResolver.insert(ZookingsoftTables.Downloads.CONTENT_URI, values);
		if (uri != null) {
			id = Long.parseLong(uri.getLastPathSegment());
			downloadInfo.setID(id);
			mQueuedJobs.add(downloadInfo);
			mUninstalledJobs.add(downloadInfo);
			mInstalledJobs.remove(downloadInfo);
			mDownloadManager.notifyObservers(downloadInfo);
			result = true;
		}
		return result;
	}

	/**
	 * Progress below 100 counts as unfinished: the job leaves the queued and uninstalled lists and
	 * its file is deleted. Otherwise it leaves the completed list and, by its install tag, the
	 * uninstalled or the installed list, and its file stays. The row is deleted either way.
	 */
	public void removeDownload(DownloadInfo downloadInfo) {
		if (downloadInfo.getProgress() < 100) {
			mQueuedJobs.remove(downloadInfo);
			mUninstalledJobs.remove(downloadInfo);
			File file = new File(downloadInfo.getDestination());
			file.delete();
		} else {
			mCompletedJobs.remove(downloadInfo);
			if (downloadInfo.IsInstallOrNot() == 0) {
				mUninstalledJobs.remove(downloadInfo);
			} else {
				mInstalledJobs.remove(downloadInfo);
			}
		}
		ContentResolver contentResolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
		contentResolver.delete(ZookingsoftTables.Downloads.getContentUri(
				downloadInfo.getID(), false), null, null);
	}

	/**
	 * Uses List.contains, so matching follows DownloadInfo.equals across completed and queued
	 * jobs.
	 */
	public boolean ifDownloadInfoExist(DownloadInfo info) {
		return getAllDownloads().contains(info);
	}

	/**
	 * Unlike removeDownload, this always deletes the file and always removes the job from the
	 * uninstalled list, choosing queued or completed by progress.
	 */
	public void removeUinstall(DownloadInfo downloadInfo) {
		mUninstalledJobs.remove(downloadInfo);
		if (downloadInfo.getProgress() < 100) {
			mQueuedJobs.remove(downloadInfo);
		} else {
			mCompletedJobs.remove(downloadInfo);
		}
		File file = new File(downloadInfo.getDestination());
		file.delete();
		ContentResolver contentResolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
		contentResolver.delete(ZookingsoftTables.Downloads.getContentUri(
				downloadInfo.getID(), false), null, null);
	}

	/**
	 * Checks if we have downloaded this item before.
	 * 
	 * @param downloadItem
	 *        DownloadItem the item that has to be checked against the list's
	 *        DownloadInfo items
	 * @return DOWNLOADED if it is among the completed jobs, DOWNLOADING if it
	 *         is queued, DOWNLOAD if it is in neither, DOWNLOAD_ERROR if it
	 *         has no URL
	 */
	public int containsDownloadItem(DownloadItem downloadItem) {
		// A match needs the same item type and an equal URL. Completed jobs are checked first, so
		// a URL present in both lists reports DOWNLOADED.
		int presentStatus = DOWNLOAD_ERROR;
		if (downloadItem.getURL() == null)
			return presentStatus;
		if ("".equals(downloadItem.getURL()))
			return presentStatus;
		presentStatus = DOWNLOAD;
		Iterator<DownloadInfo> it = mCompletedJobs.iterator();
		while (it.hasNext()) {
			DownloadInfo dJob = it.next();
			if (dJob.getDownloadItem().getType() == downloadItem.getType()) {
				if (downloadItem.getURL().equals(dJob.getDownloadItem().getURL())) {
					presentStatus = DOWNLOADED;
					return presentStatus;
				}
			}
		}

		it = mQueuedJobs.iterator();
		while (it.hasNext()) {
			DownloadInfo dJob = it.next();
			if (dJob.getDownloadItem().getType() == downloadItem.getType()) {
				if (downloadItem.getURL().equals(dJob.getDownloadItem().getURL())) {
					presentStatus = DOWNLOADING;
					return presentStatus; // currently being downloaded.
				}
			}
		}
		return presentStatus;
	}

	/**
	 * Deletes the row of every completed job and empties the completed list. The same objects stay
	 * in the installed or uninstalled lists, and no files are deleted.
	 */
	public void removeCompletedDownloads() {
		if (mCompletedJobs.size() > 0) {
			ContentResolver contentResolver = AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
			Iterator<DownloadInfo> iCompleteDownloads = mCompletedJobs.iterator();
			while (iCompleteDownloads.hasNext()) {
				DownloadInfo dInfo = iCompleteDownloads.next();

				contentResolver.delete(ZookingsoftTables.Downloads.getContentUri(
						dInfo.getID(), false), null, null);
			}
			mCompletedJobs.clear();
		}

	}

	/**
	 * Deletes the rows of the installed jobs and removes those jobs from the completed and
	 * installed lists. removeAll must run before clear, because it reads the installed list's
	 * contents.
	 */
	public void removeComletedInstalleds() {
		if (mInstalledJobs.size() > 0) {
			ContentResolver contentResolver= AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver();
			Iterator<DownloadInfo> iCompleteDownloads = mInstalledJobs.iterator();
			while (iCompleteDownloads.hasNext()) {
				DownloadInfo dInfo = iCompleteDownloads.next();

				contentResolver.delete(ZookingsoftTables.Downloads.getContentUri(
						dInfo.getID(), false), null, null);
			}
			mCompletedJobs.removeAll(mInstalledJobs);
			mInstalledJobs.clear();
		}

	}

	/**
	 * Returns the live list of rows dropped by the first load.
	 */
	public ArrayList<DownloadInfo> getExceptionJobs() {
		return mExceptionJobs;
	}

	
}
