/*
 * Shows one group of apps in a list. It reads a title, a type and an int-array id from the
 * launching Intent and asks AppManager for page 1 of that group. On success it fills the
 * AppListAdapter from the DataPool list named by the module type the callback reports. The status
 * TextView shows loading, then the count or the error text, through AppListAdapter.showStatus.
 */
package com.velvotia.appstore.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velvotia.appstore.R;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.view.AppListAdapter;

/**
 * The apps of a page, label, rank or type: extras "title", "type" and "id" (int[]).
 */
public class GroupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_activity_group);
		((TextView) findViewById(R.id.as_title)).setText(getIntent().getStringExtra("title"));
		final TextView status = (TextView) findViewById(R.id.as_status);
		final AppListAdapter adapter = new AppListAdapter(this);
		((ListView) findViewById(R.id.as_app_list)).setAdapter(adapter);
		String type = getIntent().getStringExtra("type");
		int[] ids = getIntent().getIntArrayExtra("id");
		// Without a type or at least one id there is nothing to request, so the empty status shows
		// and no load starts. When several ids are passed, only ids[0] is used.
		if (type == null || ids == null || ids.length == 0) {
			AppListAdapter.showStatus(status, 0, null);
			return;
		}
		status.setText(R.string.as_loading);
		AppManager.getInstance().loadGroup(type, ids[0], 1, new ManagerCallback() {
			@Override
			public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
				adapter.setApps(DataPool.getInstance().getAppList(moduleType));
				AppListAdapter.showStatus(status, num, null);
			}

			@Override
			public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
				AppListAdapter.showStatus(status, 0, msg);
			}
		});
	}
}
