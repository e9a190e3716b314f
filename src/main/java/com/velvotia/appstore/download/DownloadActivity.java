/*
 * Lists downloads from DownloadManager. It registers as an observer in onResume and deregisters in
 * onPause, so it only reacts while in the foreground. Each reported change posts a refresh through
 * runOnUiThread, which rebuilds mItems from scratch and notifies the adapter. Every row's main
 * button captures the status at bind time and picks pause, install or resume from it. The second
 * button removes a finished download's record or cancels an unfinished one.
 */
package com.velvotia.appstore.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvotia.appstore.R;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.manager.AppManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloads: each with its progress, pause/resume (install when done) and cancel/remove.
 * Extra "mode" 1 (from the notification) shows the unfinished ones only.
 */
public class DownloadActivity extends Activity implements DownloadObserver {

	private final ArrayList<DownloadInfo> mItems = new ArrayList<DownloadInfo>();
	private Adapter mAdapter;
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_activity_download);
		mStatus = (TextView) findViewById(R.id.as_status);
		mAdapter = new Adapter();
		((ListView) findViewById(R.id.as_download_list)).setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadManager.getInstance().registerDownloadObserver(this);
		// Refreshing here picks up changes made while paused, when no callbacks arrived.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadManager.getInstance().deregisterDownloadObserver(this);
	}

	void refresh() {
		mItems.clear();
		DownloadManager dm = DownloadManager.getInstance();
		// Extra "mode" 1 shows getQueuedDownloads; absent or any other value shows all.
		mItems.addAll(getIntent().getIntExtra("mode", 0) == 1 ? dm.getQueuedDownloads() : dm.getAllDownloads());
		mStatus.setText(mItems.isEmpty() ? getString(R.string.as_no_downloads) : getString(R.string.as_download_count, mItems.size()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int observerDownloadStatus() {
		// ALL makes every status change trigger a refresh.
		return ALL;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** "45% 正在下载" and the like. */
	public static String statusText(Context context, DownloadInfo info) {
		int status = info.getDownloadStatus();
		// Checked in order, and any status no earlier case matches gets the error text. Example:
		// paused by app at 45 gives "45% " plus the paused string.
		int text = status == DownloadInfo.STATUS_RUNNING ? R.string.as_status_running
				: status == DownloadInfo.STATUS_PENDING ? R.string.as_status_pending
				: status == DownloadInfo.STATUS_PAUSED_BY_APP ? R.string.as_status_paused
				: DownloadInfo.isStatusSuccess(status) ? R.string.as_status_done
				: status == DownloadInfo.STATUS_CANCELED ? R.string.as_status_cancelled : R.string.as_status_error;
		return info.getProgress() + "% " + context.getString(text);
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public DownloadInfo getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mItems.get(position).getID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Text, button label and both listeners are reset on every
			// bind, so no stale state survives.
			View v = convertView != null ? convertView
					: LayoutInflater.from(DownloadActivity.this).inflate(R.layout.as_download_item, parent, false);
			final DownloadInfo info = mItems.get(position);
			final int status = info.getDownloadStatus();
			((TextView) v.findViewById(R.id.as_dl_name)).setText(info.getDownloadItem().getName());
			((TextView) v.findViewById(R.id.as_dl_progress)).setText(statusText(DownloadActivity.this, info));
			Button action = (Button) v.findViewById(R.id.as_dl_action);
			// Running or pending shows pause, success shows install, and any other status shows
			// resume.
			action.setText(status == DownloadInfo.STATUS_RUNNING || status == DownloadInfo.STATUS_PENDING ? R.string.as_pause
					: DownloadInfo.isStatusSuccess(status) ? R.string.as_install : R.string.as_resume);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DownloadManager dm = DownloadManager.getInstance();
					if (status == DownloadInfo.STATUS_RUNNING || status == DownloadInfo.STATUS_PENDING) {
						dm.pauseDownload(info.getID());
					} else if (DownloadInfo.isStatusSuccess(status)) {
						// The app id is the remote id up to its last underscore; "123_5" gives
						// "123". The remote id needs at least one underscore, since substring(0,
						// -1) throws.
						String remoteId = info.getDownloadItem().getRemoteID();
						// Passes the pool's AppInfo, null if the pool lacks it, and the downloaded
						// file.
						AppManager.getInstance().endDownloadApp(
								DataPool.getInstance().getAppInfo(remoteId.substring(0, remoteId.lastIndexOf('_'))),
								new File(info.getDestination()));
					} else {
						dm.resumeDownload(info.getID());
					}
				}
			});
			v.findViewById(R.id.as_dl_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (DownloadInfo.isStatusSuccess(status)) {
						DownloadManager.getInstance().getProvider().removeDownload(info);
						// Refreshes at once after removing the record. The cancel branch does no
						// refresh here.
						refresh();
					} else {
						DownloadManager.getInstance().cancelDownload(info.getID());
					}
				}
			});
			return v;
		}
	}
}
