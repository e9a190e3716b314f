/*
 * A singleton queue of behaviour records. Each add schedules upload on AsynTaskManager. upload
 * snapshots and empties the queue under its lock, so records added during a send wait for the next
 * batch. A failed batch is put back in front.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.conn.ServerConn;
import com.velvotia.appstore.utils.AsynTaskManager;
import com.velvotia.appstore.utils.LogEx;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Queues behaviour records and reports them to the server with the device and location; what
 * fails to go out stays queued for the next report.
 */
public class BehaviorLogManager {

	private static BehaviorLogManager mThis;
	private final ArrayList<BehaviorEx> mQueue = new ArrayList<BehaviorEx>();

	public static synchronized BehaviorLogManager getInstance() {
		if (mThis == null) {
			mThis = new BehaviorLogManager();
		}
		return mThis;
	}

	public void addBehaviorEx(BehaviorEx behavior) {
		synchronized (mQueue) {
			mQueue.add(behavior);
		}
		AsynTaskManager.execute(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		});
	}

	void upload() {
		ArrayList<BehaviorEx> sending;
		synchronized (mQueue) {
			if (mQueue.isEmpty()) {
				return;
			}
			// Copying and clearing under the lock lets the network call run unlocked. A second
			// upload running at the same time finds the queue empty and returns.
			sending = new ArrayList<BehaviorEx>(mQueue);
			mQueue.clear();
		}
		try {
			JSONObject body = new JSONObject();
			body.put("uid", AppStoreWrapperImpl.getInstance().getUserId());
			body.put("device", DeviceInfo.getDeviceInfo().toJSON());
			body.put("location", LocationInfo.getLocationInfo().toJSON());
			JSONArray list = new JSONArray();
			for (BehaviorEx b : sending) {
				list.put(b.toJSON());
			}
			body.put("behaviors", list);
			ServerConn.request("behavior", null, body.toString());
		} catch (Exception e) {
			LogEx.d("BehaviorLogManager", "upload failed: " + e);
			synchronized (mQueue) {
				// Index 0 keeps the failed, older records ahead of any added meanwhile.
				mQueue.addAll(0, sending);
			}
		}
	}
}
