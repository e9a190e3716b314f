/*
 * Defines the contact_group table, which holds one row per contact group with its name and sort
 * order.
 */
package com.obvonix.wowchat.contact.data.table;

import java.util.Locale;

public interface ContactGroupColumns {
	public static final String TABLE_NAME = "contact_group";
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	public static final String SORT_KEY = "sort_key";

	public static final String EXCOL_1 = "excol_1";
	public static final String EXCOL_2 = "excol_2";
	public static final String EXCOL_3 = "excol_3";

	public static final int INDEX_ID = 0;
	public static final int INDEX_CONTACT_ID = 1;
	public static final int INDEX_PINYIN_SPELL = 2;

	/**
	 * group_id is an autoincrementing integer key, so inserts can omit it. group_name and sort_key
	 * are NOT NULL, so every insert must supply both. Lowercasing with Locale.ROOT gives the same
	 * SQL on every device locale.
	 */
	public static final String SQL_TABLE_CREATE = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append("(").append(GROUP_ID)
			.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(GROUP_NAME)
			.append(" TEXT NOT NULL,")
			.append(SORT_KEY).append(" INTEGER NOT NULL,")
			.append(EXCOL_1).append(" TEXT,")
			.append(EXCOL_2).append(" TEXT,")
			.append(EXCOL_3).append(" TEXT").append(")").toString()
			.toLowerCase(Locale.ROOT);
}
