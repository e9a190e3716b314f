/*
 * A singleton that, for an opened splash ad, queues an "openAd" record with the ad's title and
 * event joined by a colon.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.data.Welcome;

/**
 * Records what the user opens.
 */
public class UserTrack {

	private static UserTrack mThis;

	public static synchronized UserTrack getInstance() {
		if (mThis == null) {
			mThis = new UserTrack();
		}
		return mThis;
	}

	public void openAd(Welcome welcome) {
		BehaviorLogManager.getInstance().addBehaviorEx(new BehaviorExEx("openAd", welcome.title + ":" + welcome.event));
	}
}
