/*
 * A serializable record of one catalogue app; the fixed serialVersionUID pins its serialized form.
 */
package com.velvotia.appstore.data;

import java.io.Serializable;

/**
 * One app of the catalogue.
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id, pkg, name, icon_url, file_url, vername, sdesc, desc;
	public int vercode, type, downloads;
	public long size;
}
