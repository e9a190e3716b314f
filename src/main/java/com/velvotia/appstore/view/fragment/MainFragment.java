/*
 * Builds the store's home screen. The search button passes the box's trimmed text to
 * SearchResultActivity, the downloads button opens DownloadActivity, and a random-app request
 * fills the list when it answers. The adapter and status view are fields so that onDestroyView can
 * clear them. The callbacks check those fields because the answer can arrive after the view is
 * gone.
 */
package com.velvotia.appstore.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvotia.appstore.view.activity.SearchResultActivity;
import com.velvotia.appstore.R;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.download.DownloadActivity;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.view.AppListAdapter;

/**
 * The app-store home: a search box, the downloads entry and the catalogue's apps.
 */
public class MainFragment extends Fragment {

	private AppListAdapter mAdapter;
	private TextView mStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.as_main_fragment, container, false);
		mStatus = (TextView) v.findViewById(R.id.as_status);
		mAdapter = new AppListAdapter(getActivity());
		((ListView) v.findViewById(R.id.as_app_list)).setAdapter(mAdapter);
		final EditText search = (EditText) v.findViewById(R.id.as_search_edit);
		v.findViewById(R.id.as_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SearchResultActivity.start(getActivity(), search.getText().toString().trim());
			}
		});
		v.findViewById(R.id.as_download_manager_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), DownloadActivity.class));
			}
		});
		mStatus.setText(R.string.as_loading);
		// The request starts on every onCreateView, so a recreated view loads a fresh set. The
		// callbacks read the fields rather than captured locals, so they can tell whether the view
		// still exists.
		AppManager.getInstance().loadRandomApps(new ManagerCallback() {
			@Override
			public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
				if (mAdapter != null) {
					mAdapter.setApps(DataPool.getInstance().getAppList(moduleType));
					AppListAdapter.showStatus(mStatus, num, null);
				}
			}

			@Override
			public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
				if (mStatus != null) {
					AppListAdapter.showStatus(mStatus, 0, msg);
				}
			}
		});
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both callbacks test these nulls, so an answer that arrives late leaves the destroyed
		// views alone.
		mAdapter = null;
		mStatus = null;
	}
}
