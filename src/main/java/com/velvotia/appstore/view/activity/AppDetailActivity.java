/*
 * Shows one app picked by its app_id extra, first from DataPool and then from a fresh detail load,
 * which in turn loads page 1 of related apps into the list. While the screen is in the foreground
 * it watches all downloads and shows the status text of those whose remote id belongs to this app.
 * The download button queues the app once a file URL is known.
 */
package com.velvotia.appstore.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvotia.appstore.R;
import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.download.DownloadActivity;
import com.velvotia.appstore.download.DownloadInfo;
import com.velvotia.appstore.download.DownloadManager;
import com.velvotia.appstore.download.DownloadObserver;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.view.AppListAdapter;

/**
 * One app (extra "app_id"): its details, a download button with the progress, related apps.
 */
public class AppDetailActivity extends Activity implements DownloadObserver {

	private AppInfo mInfo;
	private TextView mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_activity_detail);
		mProgress = (TextView) findViewById(R.id.as_detail_progress);
		final TextView status = (TextView) findViewById(R.id.as_status);
		final AppListAdapter related = new AppListAdapter(this);
		((ListView) findViewById(R.id.as_app_list)).setAdapter(related);
		String id = getIntent().getStringExtra("app_id");
		mInfo = DataPool.getInstance().getAppInfo(id);
		// An app not yet in DataPool gets a placeholder carrying only the id, so show and the
		// detail load have an id to use.
		if (mInfo == null) {
			mInfo = new AppInfo();
			mInfo.id = id;
		}
		show();
		findViewById(R.id.as_detail_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the details arrive there is no file URL, so clicks do nothing.
				if (mInfo.file_url != null) {
					AppManager.getInstance().downloadApp(mInfo);
				}
			}
		});
		status.setText(R.string.as_loading);
		AppManager.getInstance().loadAppDetail(mInfo, new ManagerCallback() {
			@Override
			public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
				// The answer was stored in DataPool before this callback ran, so the entry is read
				// back from there.
				mInfo = DataPool.getInstance().getAppInfo(mInfo.id);
				show();
				status.setText("");
				AppManager.getInstance().loadRelated(mInfo, 1, new ManagerCallback() {
					@Override
					public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
						// The module passed back is related_ plus the id, the key the list was
						// stored under.
						related.setApps(DataPool.getInstance().getAppList(moduleType));
					}

					// A failed related load leaves the list as it was and shows no message.
					@Override
					public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
					}
				});
			}

			@Override
			public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
				AppListAdapter.showStatus(status, 0, msg);
			}
		});
	}

	/**
	 * The size is shown in whole KB by integer division, so 2,500,000 bytes becomes 2441; a
	 * missing version name shows as empty.
	 */
	private void show() {
		((TextView) findViewById(R.id.as_title)).setText(mInfo.name);
		((TextView) findViewById(R.id.as_detail_info)).setText(
				getString(R.string.as_detail_info, mInfo.vername == null ? "" : mInfo.vername, mInfo.size / 1024, mInfo.downloads));
		((TextView) findViewById(R.id.as_detail_desc)).setText(mInfo.desc);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and removing in onPause means download updates arrive only while the
		// screen is in the foreground.
		DownloadManager.getInstance().registerDownloadObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadManager.getInstance().deregisterDownloadObserver(this);
	}

	@Override
	public int observerDownloadStatus() {
		return ALL;
	}

	@Override
	public void onDownloadChanged(final DownloadInfo info) {
		String remoteId = info.getDownloadItem().getRemoteID();
		// Matching on the id plus an underscore keeps app 42 from taking the updates of app 421,
		// since 421_3 does not start with 42_.
		if (remoteId == null || !remoteId.startsWith(mInfo.id + "_")) {
			return;
		}
		// runOnUiThread runs the update at once when already on the main thread, and posts it
		// there otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.setText(DownloadActivity.statusText(AppDetailActivity.this, info));
			}
		});
	}

}
