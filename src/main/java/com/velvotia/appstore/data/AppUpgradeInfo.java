/*
 * Serializable holder for one app's upgrade details: id, version strings, vercode and URLs, all
 * public and volatile.
 */
package com.velvotia.appstore.data;

import java.io.Serializable;

public class AppUpgradeInfo implements Serializable
{
	private static final long serialVersionUID = 3216706886169081815L;
	
	public volatile String appId, date, title, version, icon_url, url, upgrade, note;
    public volatile int vercode;
}
