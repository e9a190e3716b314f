/*
 * Searches the app catalogue for a keyword and lists the results. start builds the Intent, and
 * onCreate binds the views, fills the box from the extra and runs search once. The button runs
 * search again with the box's trimmed text. search either asks SearchManager for hot words when
 * the keyword is empty or runs the query, and both callbacks read their data from DataPool.
 */
package com.velvotia.appstore.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvotia.appstore.R;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.manager.ManagerCallback;
import com.velvotia.appstore.manager.SearchManager;
import com.velvotia.appstore.view.AppListAdapter;

/**
 * Search results for the extra "keyword"; the box searches again.
 */
public class SearchResultActivity extends Activity {

	private AppListAdapter mAdapter;
	private TextView mStatus;
	private EditText mKeyword;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, because starting an
	 * activity from an application or service context needs a new task.
	 */
	public static void start(Context context, String keyword) {
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_activity_search);
		mStatus = (TextView) findViewById(R.id.as_status);
		mKeyword = (EditText) findViewById(R.id.as_search_edit);
		mAdapter = new AppListAdapter(this);
		((ListView) findViewById(R.id.as_app_list)).setAdapter(mAdapter);
		findViewById(R.id.as_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mKeyword.getText().toString().trim());
			}
		});
		String keyword = getIntent().getStringExtra("keyword");
		mKeyword.setText(keyword);
		// A missing extra becomes the empty string, so search never gets null and the screen opens
		// on the hot-word hint.
		search(keyword == null ? "" : keyword);
	}

	private void search(String keyword) {
		// An empty keyword runs no search. The hint shows until hot words arrive and replace it,
		// joined by spaces. A failure leaves the hint as it is.
		if (keyword.length() == 0) {
			mStatus.setText(R.string.as_search_hint);
			SearchManager.getInstance().loadHotwords(new ManagerCallback() {
				@Override
				public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
					mStatus.setText(getString(R.string.as_hotwords) + android.text.TextUtils.join(" ", DataPool.getInstance().getHotwords()));
				}

				@Override
				public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
				}
			});
			return;
		}
		mStatus.setText(R.string.as_loading);
		SearchManager.getInstance().search(keyword, new ManagerCallback() {
			@Override
			public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
				mAdapter.setApps(DataPool.getInstance().getAppList(moduleType));
				AppListAdapter.showStatus(mStatus, num, null);
			}

			@Override
			public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
				AppListAdapter.showStatus(mStatus, 0, msg);
			}
		});
	}
}
