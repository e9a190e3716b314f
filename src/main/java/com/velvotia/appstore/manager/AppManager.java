/*
 * Builds catalogue requests for the shared loader in BaseManager. Each public load names a module
 * key under which DataPool keeps the answer, a server api and its parameters, and it reports
 * through the caller's ManagerCallback. Downloads go the other way: an app is stored in DataPool
 * and queued as an APK DownloadItem, and a finished file is handed to the system's package
 * installer. Upgrade checks send the installed packages and report only the number of upgrades
 * found.
 */
package com.velvotia.appstore.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.velvotia.appstore.AppStoreWrapper;
import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.data.AppUpgradeInfo;
import com.velvotia.appstore.data.DataPool;
import com.velvotia.appstore.download.DownloadItem;
import com.velvotia.appstore.download.DownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The catalogue: app lists, details, upgrades, and installing a downloaded app.
 */
public class AppManager extends BaseManager {

	private static AppManager mThis;

	/**
	 * Created lazily on the first call; synchronized so two threads cannot make two instances.
	 */
	public static synchronized AppManager getInstance() {
		if (mThis == null) {
			mThis = new AppManager();
		}
		return mThis;
	}

	public void loadAppDetail(AppInfo info, ManagerCallback cb) {
		final String module = "detail_" + info.id;
		// One request under the module detail_ plus the id. The parsed app replaces its DataPool
		// entry, and the reported count is always 1.
		load(module, DATA_TYPE_DETAIL, "detail", params("id", info.id), null, 1, new Store() {
			@Override
			public int store(JSONObject json) {
				AppInfo app = GSON.fromJson(json.optString("app"), AppInfo.class);
				DataPool.getInstance().putAppInfo(app);
				return 1;
			}
		}, cb);
	}

	public void loadRandomApps(ManagerCallback cb) {
		loadApps("random", "random", params(), 1, cb);
	}

	/**
	 * Label, rank and type load only page 1. For label 7 the module is label_7 and the params are
	 * type=label, id=7, page=1.
	 */
	public void loadLabel(int id, ManagerCallback cb) {
		loadGroup("label", id, 1, cb);
	}

	public void loadRank(int id, ManagerCallback cb) {
		loadGroup("rank", id, 1, cb);
	}

	public void loadType(int id, ManagerCallback cb) {
		loadGroup("type", id, 1, cb);
	}

	/** The apps of a page, label, rank or type; the module is "type_id". */
	public void loadGroup(String type, int id, int page, ManagerCallback cb) {
		loadApps(type + "_" + id, "group", params("type", type, "id", String.valueOf(id)), page, cb);
	}

	public void loadRelated(AppInfo info, int page, ManagerCallback cb) {
		loadApps("related_" + info.id, "related", params("id", info.id), page, cb);
	}

	/** Queues the app's file with the download manager; returns the manager's status. */
	public int downloadApp(AppInfo info) {
		DownloadItem item = new DownloadItem(DownloadItem.TYPE_APK);
		item.setName(info.name);
		item.setURL(info.file_url);
		item.setOldURL(info.file_url);
		// The remote id is the app id and the version code joined by an underscore, for example
		// 42_3; AppDetailActivity matches downloads on that prefix.
		item.setRemoteID(info.id + "_" + info.vercode);
		item.setHttpRequestMethod(DownloadItem.HTTP_GET);
		// The app is put into DataPool before the item is queued.
		DataPool.getInstance().putAppInfo(info);
		return DownloadManager.getInstance().download(item);
	}

	/** A finished download: hand the file to the package installer. */
	public void endDownloadApp(AppInfo info, File file) {
		Context context = AppStoreWrapperImpl.getInstance().getAppContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The context is the application context, not an activity, so the installer has to start
		// in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no activity handles APK files, nothing happens and startActivity is not called.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
	}

	/** Asks the server which installed apps have a newer version and reports how many. */
	public void checkUpgrade(final AppStoreWrapper.AppUpgradeCountListener listener) {
		Context context = AppStoreWrapperImpl.getInstance().getAppContext();
		JSONObject body = new JSONObject();
		try {
			JSONArray apps = new JSONArray();
			// The body is {apps:[{pkg, vercode}, ...]} with every installed package. If building
			// it throws, the check ends without calling the listener.
			for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
				apps.put(new JSONObject().put("pkg", pi.packageName).put("vercode", pi.versionCode));
			}
			body.put("apps", apps);
		} catch (Exception e) {
			return;
		}
		load("upgrade", DATA_TYPE_UPGRADE, "upgrade", null, body.toString(), 1, new Store() {
			@Override
			public int store(JSONObject json) {
				ArrayList<AppUpgradeInfo> list = GSON.fromJson(json.optString("upgrades", "[]"),
						new TypeToken<ArrayList<AppUpgradeInfo>>() {
						}.getType());
				DataPool.getInstance().setUpgrades(list);
				// The list size is the num passed to onSuccess, which the listener receives as the
				// upgrade count.
				return list.size();
			}
		}, new ManagerCallback() {
			@Override
			public void onSuccess(String moduleType, int dataType, int page, int num, boolean end) {
				if (listener != null) {
					listener.appUpgradeCount(num);
				}
			}

			// A failed check does not call the listener.
			@Override
			public void onFailure(String moduleType, int errorType, Throwable e, int code, String msg) {
			}
		});
	}
}
