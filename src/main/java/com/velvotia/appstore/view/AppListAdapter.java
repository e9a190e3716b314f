/*
 * Shows an app list in a ListView and reuses row views. Each bind sets the texts, wires the
 * download button to queue the app, and wires the row to open the detail screen with the app id.
 * showStatus sets the empty-or-error text shown with a list.
 */
package com.velvotia.appstore.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvotia.appstore.R;
import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.view.activity.AppDetailActivity;

import java.util.ArrayList;

/**
 * Rows of apps: name, short description, a download button; a click opens the app's detail.
 */
public class AppListAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();

	public AppListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the list reference and redraws; the adapter keeps the caller's list itself.
	 */
	public void setApps(ArrayList<AppInfo> apps) {
		mApps = apps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mApps.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds listeners for its old app, so both listeners are set again on
		// every bind.
		View v = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.as_app_item, parent, false);
		final AppInfo info = mApps.get(position);
		((TextView) v.findViewById(R.id.as_item_name)).setText(info.name);
		((TextView) v.findViewById(R.id.as_item_desc)).setText(info.sdesc);
		v.findViewById(R.id.as_item_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppManager.getInstance().downloadApp(info);
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AppDetailActivity.class);
				intent.putExtra("app_id", info.id);
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	/** Sets a status text: "" when there are apps, else empty or the error. */
	public static void showStatus(TextView status, int count, String error) {
		// An error wins over the count: the failure text followed by the error. Otherwise the
		// no-apps text is shown for 0 and an empty text for any apps.
		status.setText(error != null ? status.getContext().getString(R.string.as_load_failed) + error
				: count == 0 ? status.getContext().getString(R.string.as_no_apps) : "");
	}
}
