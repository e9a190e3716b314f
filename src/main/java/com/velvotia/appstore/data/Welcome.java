package com.velvotia.appstore.data;

import java.io.Serializable;

/**
 * A splash ad: its image, its show window, and what a click opens (event 0 nothing, 1 a web
 * page, 2 an app, 3 a page of the store).
 */
public class Welcome implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imgurl, title, show_time_start, show_time_end;
	public int timeout, event;
	public EventData event_data;

	public static class EventData implements Serializable {
		private static final long serialVersionUID = 1L;

		public String url, packagename, intent, apk_url, type, type_id;
		public int versionCode;
	}
}
