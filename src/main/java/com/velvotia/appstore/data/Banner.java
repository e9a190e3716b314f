/*
 * Serializable record of a banner's text, image and target fields plus two weights and a
 * large-banner flag, all public and volatile.
 */
package com.velvotia.appstore.data;

import java.io.Serializable;

public class Banner implements Serializable
{
	private static final long serialVersionUID = -5520578220504781367L;

	public volatile String id, title, desc, img_url, target, target_url, target_name;
    public volatile int weight, module_weight;
    public volatile boolean large_banner;
}
