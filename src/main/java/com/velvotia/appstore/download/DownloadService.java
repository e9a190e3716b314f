/*
 * Runs app downloads as an Android started service: each intent names an action (add, pause,
 * resume or cancel) plus an entry or download id, and onStartCommand routes it to a queue method.
 * Waiting downloads sit in an insertion-ordered pending map and move to an in-progress map when
 * startDownloadThread finds a ready entry and a free slot; status messages from the download
 * threads come back through DownloadHandler on the main looper and either re-queue or drop them.
 * Each download id keys one NotificationSender in mSendMap, and a second main-looper handler
 * redraws progress every 250 ms while a download runs. onCreate loads the provider, the handler
 * and any stored queued downloads before any command is handled.
 */
package com.velvotia.appstore.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.R;
import com.velvotia.appstore.push.NotificationSender;
import com.velvotia.appstore.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadService extends Service {
	private static final String TAG = "DownloadService";

	public static final String ACTION_ADD_TO_DOWNLOAD = "add_to_download";
	public static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";

	public static final String ACTION_PAUSE_DOWNLOAD = "pause_download";
	public static final String ACTION_RESUME_DOWNLOAD = "resume_download";
	public static final String ACTION_CANCEL_DOWNLOAD = "cancel_download";
	public static final String EXTRA_DOWNLOAD_ID = "download_id";

	
	public final static int MSG_DOWNLOAD_PROGRESS_START = 100;
	public final static int MSG_DOWNLOAD_PROGRESS_CHANGED = 101;
	public final static int MSG_DOWNLOAD_STATUS_CHANGED = 102;
	public final static int MSG_DOWNLOAD_STATUS_PAUSED = 103;
	public final static int MSG_DOWNLOAD_STATUS_RESUME = 104;
	public final static int MSG_DOWNLOAD_STATUS_CANCEL = 105;

	public static final long REFRESH_NOTIFICATION_INTERVAL = 250;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
	 * is not alive.
	 */
	static DownloadService instance = null;

	/**
	 * Cap checked by startDownloadThread against the size of mDownloadsInProgress.
	 */
	private int mMaxConcurrentDownloadsAllowed = 2;

	private DownloadProvider mDownloadProvider;
	private PendingIntent mContentIntent;
	/**
	 * Last DownloadInfo carried by a DownloadHandler message.
	 */
	private DownloadInfo mDownloadInfo;

	public static DownloadService getInstance() {
		return instance;
	}

	/**
	 * Insertion order lets startDownloadThread try the oldest pending download first; keyed by
	 * download id.
	 */
	private final LinkedHashMap<Long, DownloadInfo> mPendingDownloadsQueue = new LinkedHashMap<Long, DownloadInfo>();
	private final HashMap<Long, DownloadInfo> mDownloadsInProgress = new HashMap<Long, DownloadInfo>();
	/**
	 * Keyed by the download id cast to int, the same id each NotificationSender is built with.
	 */
	private HashMap<Integer, NotificationSender> mSendMap = new HashMap<Integer, NotificationSender>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Calls stopSelf for every recorded start id; stopSelf(int) only stops the service when the id
	 * matches the latest start, so the loop stops it once it reaches that id.
	 */
	public void killSelf() {
		for(Integer startId:startIdList){
			stopSelf(startId);
		}
	}
	
	/**
	 * Holds the start id of every non-null command intent, in arrival order.
	 */
	private final List<Integer> startIdList = new ArrayList<Integer>();
	private Handler mHandler;	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		mDownloadProvider = DownloadManager.getInstance().getProvider();
		mHandler = new DownloadHandler(Looper.getMainLooper());
		// Reloads downloads the provider still has queued, so work from an earlier run is pending
		// again after a restart.
		ArrayList<DownloadInfo> mQueuedJobs = mDownloadProvider.getQueuedDownloads();
		for (int i = 0; i < mQueuedJobs.size(); i++) {
			DownloadInfo info = mQueuedJobs.get(i);
			mPendingDownloadsQueue.put(info.getID(), info);
        }

		Intent mIntent = new Intent(this, DownloadActivity.class);
		mIntent.putExtra("mode", 1);
		// Tapping a download notification opens DownloadActivity with mode 1; FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing matching PendingIntent.
		mContentIntent = PendingIntent.getActivity(this, 0, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is passed to the superclass without being recorded or dispatched.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		
		startIdList.add(startId);
		final String action = intent.getAction();

		if (action.equals(ACTION_ADD_TO_DOWNLOAD)) {
			DownloadItem entry = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
			addToDownloadQueue(entry, startId);
		}else if(action.equals(ACTION_PAUSE_DOWNLOAD)){
			// A missing id extra defaults to 0, as in the resume and cancel branches.
			long id = intent.getLongExtra(EXTRA_DOWNLOAD_ID, 0); 
			pauseDownload(id);
		} else if (action.equals(ACTION_RESUME_DOWNLOAD)){
			long id = intent.getLongExtra(EXTRA_DOWNLOAD_ID, 0); 
			resumeDownload(id);
		} else if(action.equals(ACTION_CANCEL_DOWNLOAD)){
			long id = intent.getLongExtra(EXTRA_DOWNLOAD_ID, 0); 
			cancelDownload(id);			
		}
		
		
		
		// The system does not recreate the service after killing it; pending work comes back from
		// the provider in onCreate instead.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		// Drops delayed notification removals and pending refresh messages so none run after the
		// service is gone.
		mHandler.removeCallbacksAndMessages(null);
		mRefreshHandler.removeCallbacksAndMessages(null);
		mSendMap.clear();
	}

	// Status codes: 192 running, 193 paused, 200 success, 490 cancelled
	private synchronized void displayNotifcation(DownloadInfo downloadInfo) {
		if (null != downloadInfo) {	
			String title = "下载文件:";
			String info = title + downloadInfo.getDownloadItem().getName();
			
			int icon = 0;
			int large_icon =0;
			String text = null;
			int status = downloadInfo.getDownloadStatus();

			icon = R.drawable.as_ic_launcher;
			large_icon =  R.drawable.as_ic_launcher;

			// Looks up the sender by int id; when absent one is created and stored below, so later
			// calls reuse it.
			NotificationSender sender = getNotificationsender((int)downloadInfo.getID());	

			if (status == 192) {
				icon = R.drawable.as_ic_launcher;	
					text = "正在下载";

			} else if (status != 490 && status != 200 && status != 193) {
				icon = R.drawable.as_ic_launcher;
				text = "下载错误";
			} else {
				icon = R.drawable.as_ic_launcher;		
				if (status == 490) {
					text = "取消下载";
				}
				if (status == 200) {
					text = "下载完成";
				}
				if (status == 193) {
					text = "下载中断";
				}
				if (sender != null) {
					sender.cancelNotification(AppStoreWrapperImpl.getInstance().getAppContext());
				}
			}			

			if(sender == null){
				sender = new NotificationSender((int)downloadInfo.getID());
				saveNotificationsender((int)downloadInfo.getID(), sender);	
			}
			sender.setIcon(icon, BitmapFactory.decodeResource(getResources(),
					large_icon));
			sender.setTitle(info);
			sender.setContent(text);
			sender.setProgress(downloadInfo.getProgress());
			// Only a running download keeps an ongoing, non-dismissable notification; every other
			// status becomes dismissable and is removed 24 seconds later through mHandler.
			if (status == 192) {
				sender.setAutoCancel(false);
				sender.setOngoing(true);
			}else {
				sender.setAutoCancel(true);
				sender.setOngoing(false);				
				final NotificationSender sender2 = sender;
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						sender2.cancelNotification(DownloadService.this,(int)downloadInfo.getID());
					}
				}, 24000L);
			}
			sender.sendNotification(this, mContentIntent);

		}
	}
	/**
	 * Shows or reuses the progress notification, then starts the refresh loop. removeMessages(0,
	 * downloadInfo) first clears any earlier loop for the same object, so a repeated start does
	 * not double the refresh rate.
	 */
	private void startProgressNotifcation(DownloadInfo downloadInfo){
		NotificationSender sender = getNotificationsender((int)downloadInfo.getID());	

		if(sender != null){
			sender.setAutoCancel(false);
			sender.setOngoing(true);	
		}else{
			sender = new NotificationSender((int)downloadInfo.getID());
			String title = "下载文件:";
			String info = title + downloadInfo.getDownloadItem().getName();
			String text = "正在下载";		
			int icon = R.drawable.as_ic_launcher;			

			sender.setIcon(icon);	
			sender.setTitle(info);
			sender.setContent(text);
			sender.setAutoCancel(false);
			sender.setOngoing(true);
			saveNotificationsender((int)downloadInfo.getID(), sender);		}
		sender.setProgress(downloadInfo.getProgress());
		sender.sendNotification(this, mContentIntent);	
		mRefreshHandler.removeMessages(0, downloadInfo);
		mRefreshHandler.sendMessageDelayed(mRefreshHandler.obtainMessage(0, downloadInfo), REFRESH_NOTIFICATION_INTERVAL);
		
	}

	/**
	 * Expects a sender already saved for this id by startProgressNotifcation. Status 200 gives one
	 * last update that is no longer ongoing and can be dismissed; other statuses change nothing.
	 */
	private void refreshProgressNotifcation(DownloadInfo downloadInfo){
		NotificationSender sender = getNotificationsender((int)downloadInfo.getID());
		// Refreshing reschedules itself every REFRESH_NOTIFICATION_INTERVAL (250 ms) only while
		// the status is 192. Any other status ends the loop. It reads the info carried by the
		// refresh message.
		if(downloadInfo.getDownloadStatus() == 192 && sender.getId() == (int)downloadInfo.getID()){
					sender.setAutoCancel(false);
					sender.setOngoing(true);
					sender.setProgress(downloadInfo.getProgress());
					sender.notifyNotification(AppStoreWrapperImpl.getInstance().getAppContext());
					mRefreshHandler.sendMessageDelayed(mRefreshHandler.obtainMessage(0, downloadInfo), REFRESH_NOTIFICATION_INTERVAL);
				}else if(downloadInfo.getDownloadStatus() == 200 && sender.getId() == (int)downloadInfo.getID()){
					sender.setOngoing(false);
					sender.setAutoCancel(true);
					sender.setProgress(downloadInfo.getProgress());
					sender.notifyNotification(AppStoreWrapperImpl.getInstance().getAppContext());
				}

	}
	
	/**
	 * Runs on the main looper, so messages posted by download threads update notifications and
	 * queues on the UI thread. A progress-changed message only records the info; the visible bar
	 * comes from the refresh loop.
	 */
	class DownloadHandler extends Handler {
		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_PROGRESS_START:
				mDownloadInfo = (DownloadInfo)msg.obj;
				startProgressNotifcation(mDownloadInfo);
				break;
			case MSG_DOWNLOAD_PROGRESS_CHANGED:
				mDownloadInfo = (DownloadInfo) msg.obj;	
				break;
			case MSG_DOWNLOAD_STATUS_CHANGED:
				mDownloadInfo = (DownloadInfo) msg.obj;				
				handleDownloadStatusChange(mDownloadInfo);
				break;	
			case MSG_DOWNLOAD_STATUS_CANCEL:
				// msg.obj can be null when cancelDownload found no entry; displayNotifcation then
				// does nothing.
				DownloadService.this.displayNotifcation((DownloadInfo)msg.obj);
			default:
				break;
			}

		}
	}

	/**
	 * All refresh messages use what 0 and carry the DownloadInfo whose notification they redraw.
	 */
	Handler mRefreshHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			refreshProgressNotifcation((DownloadInfo) msg.obj);
		}
	};		
	
	/**
	 * Drops the request when any queued or completed download has the same remote id
	 * (TextUtils.equals treats two nulls as equal). Otherwise it builds the info with its target
	 * path and start id, and queues it in memory only if the provider accepts it.
	 */
	public void addToDownloadQueue(DownloadItem entry, int startId) {
		ArrayList<DownloadInfo> checkDownloadList = new ArrayList<DownloadInfo>();

		checkDownloadList.addAll(mDownloadProvider.getQueuedDownloads());
		checkDownloadList.addAll(mDownloadProvider.getCompletedDownloads());

		for (DownloadInfo downloadInfo : checkDownloadList) {
			if (android.text.TextUtils.equals(downloadInfo.getDownloadItem().getRemoteID(), entry
					.getRemoteID())) {
				return; // have download such Item, cancel the download action
			}
		}	

		DownloadInfo downloadInfo = new DownloadInfo(entry,entry.generateDownloadPath(),startId);

		if (mDownloadProvider.queueDownload(downloadInfo)) {
			enqueueDownload(downloadInfo);
		}
	}

	/**
	 * Only the pending map is checked, so an id already pending is not re-added or restarted.
	 */
	synchronized void enqueueDownload(DownloadInfo info) {
		if (!mPendingDownloadsQueue.containsKey(info.getID())) {
			mPendingDownloadsQueue.put(info.getID(), info);
			// 190: pending
			info.setDownloadStatus(190);
			startDownloadThread();
		}
	}

	/**
	 * Walks pending ids oldest first while fewer than two downloads run. Each ready entry is
	 * marked 192, announced, started with mHandler and copied to the in-progress map. Ids are
	 * removed after the loop because removing them during iteration would break the key iterator.
	 * Example: with one running and pending A (not ready), B and C (ready), B starts, the cap is
	 * reached and C waits.
	 */
	private synchronized void startDownloadThread() {
		Iterator<Long> keys = mPendingDownloadsQueue.keySet().iterator();		
		ArrayList<Long> ids = new ArrayList<Long>();
		while (mDownloadsInProgress.size() < mMaxConcurrentDownloadsAllowed
				&& keys.hasNext()) {
			Long id = keys.next();
			DownloadInfo info = mPendingDownloadsQueue.get(id);
			if (info.isReadyToStart()) {
				info.setDownloadStatus(192);
				DownloadManager.getInstance().notifyObservers(info);
				info.startDownloadThread(mHandler);
				ids.add(id);				
				mDownloadsInProgress.put(id, mPendingDownloadsQueue.get(id));
				displayNotifcation(info);
			}
		}
		for(Long id:ids){
			mPendingDownloadsQueue.remove(id);
		}
		ids.clear();
	}

	/**
	 * True when the id is pending or running.
	 */
	synchronized boolean hasDownloadInQueue(long lastMod) {
		return mPendingDownloadsQueue.containsKey(lastMod)||mDownloadsInProgress.containsKey(lastMod);
	}

	/**
	 * Frees a slot and refills it; when both maps end up empty, notifyAll wakes threads waiting on
	 * this service's monitor, which the synchronized method holds.
	 */
	synchronized void dequeueDownload(long lastMod) {
		mDownloadsInProgress.remove(lastMod);		
		startDownloadThread();

		if (mDownloadsInProgress.size() == 0
				&& mPendingDownloadsQueue.size() == 0) {
			notifyAll();

		}

	}

	// Control status: 0 run, 1 pause, 2 cancel
	public void pauseDownload(long downloadId) {
		DownloadInfo downloadInfo = mDownloadsInProgress.get(downloadId);
		if (downloadInfo != null) {
			if (downloadInfo.getControlStatus() != 1
					&& !DownloadInfo.isStatusSuccess(downloadInfo
							.getDownloadStatus())) {
				downloadInfo.setControlStatus(1);
				downloadInfo.setDownloadStatus(193);
				displayNotifcation(downloadInfo);
			} else {
				return;
			}

		}
	}

	/**
	 * Without a network connection it only shows a toast and changes no state.
	 */
	public void resumeDownload(long downloadId) {
		if(!Utils.isNetworkConnected()){
			Toast.makeText(this, "网络没有链接", Toast.LENGTH_SHORT).show();
		}else{
			DownloadInfo downloadInfo = null;
			DownloadInfo downloadInfo1 = null;		
			synchronized (mPendingDownloadsQueue) {
				// queue download from pause
				downloadInfo = mPendingDownloadsQueue.get(downloadId);
				downloadInfo1 = mDownloadsInProgress.get(downloadId);
			}
			if (downloadInfo != null
					&& (downloadInfo1 == null || downloadInfo1
							.getDownloadItem().getRemoteID() != downloadInfo
							.getDownloadItem().getRemoteID())) {
				// Marking the entry runnable and pending again lets startDownloadThread start it,
				// if isReadyToStart agrees and a slot is free.
				downloadInfo.setControlStatus(0);
				downloadInfo.setDownloadStatus(190);
				DownloadManager.getInstance().notifyObservers(downloadInfo);
				startDownloadThread();
			}
		}
		
	}

	/**
	 * A running download is marked cancelled, removed and reported to the provider and observers
	 * without a cancel message. Otherwise the pending map is tried, and a cancel message is sent
	 * either way, carrying null when the id was in neither map.
	 */
	public void cancelDownload(long downloadId) {
		DownloadInfo downloadInfo = mDownloadsInProgress.get(downloadId);
		
		if(downloadInfo != null){
			downloadInfo.setControlStatus(2);
			downloadInfo.setDownloadStatus(490);
			mDownloadsInProgress.remove(downloadId);
			mDownloadProvider.removeUinstall(downloadInfo);
			DownloadManager.getInstance().notifyObservers(downloadInfo);
		}else{
			downloadInfo = mPendingDownloadsQueue.get(downloadId);
			if(downloadInfo != null){
				downloadInfo.setControlStatus(2);
				downloadInfo.setDownloadStatus(490);
				mPendingDownloadsQueue.remove(downloadId);
				mDownloadProvider.removeUinstall(downloadInfo);
				DownloadManager.getInstance().notifyObservers(downloadInfo);				
			}
			Message msg = Message.obtain();
			msg.obj = downloadInfo;
			msg.what = MSG_DOWNLOAD_STATUS_CANCEL;
			mHandler.sendMessage(msg);			
		}
	}

	/**
	 * Reached through MSG_DOWNLOAD_STATUS_CHANGED. The download always leaves the running map;
	 * anything other than success or 490 (for example a pause at 193 or an error) goes back into
	 * pending so it can be resumed. The freed slot is then refilled.
	 */
	public synchronized void handleDownloadStatusChange(DownloadInfo downloadInfo) {
		mDownloadsInProgress.remove(downloadInfo.getID());
		if(!DownloadInfo.isStatusSuccess(downloadInfo.getDownloadStatus()) && downloadInfo.getDownloadStatus() != 490){
			mPendingDownloadsQueue.put(downloadInfo.getID(), downloadInfo);
		}		

		mDownloadProvider.downloadCompleted(downloadInfo);
		displayNotifcation(downloadInfo);

		startDownloadThread();
		if (mDownloadsInProgress.size() == 0
				&& mPendingDownloadsQueue.size() == 0) {
			notifyAll();
		}
	}
	
	/**
	 * mSendMap is guarded by its own lock, separate from the service monitor used by the
	 * synchronized methods.
	 */
	private void saveNotificationsender(int id, NotificationSender sender){
		synchronized(mSendMap){
			mSendMap.put(id, sender);			
		}
	}
	
	private NotificationSender getNotificationsender(int id){
		synchronized (mSendMap) {
			return mSendMap.get(id);
		}
	}

}
