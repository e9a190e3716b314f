/*
 * Schema constants for a key/value store. Each text key is the primary key and maps to one text
 * value, with three spare text columns.
 */
package com.quarovex.freeppsdk.db;

public interface ProfileTable {

	public final static String TABLE_NAME = "profile_table";
	public final static String KEY = "key";
	public final static int KEY_INDEX = 0;
	public final static String VALUE = "value";
	public final static int VALUE_INDEX = 1;
	public final static String EXCOL_1 = "excol_1";
	public final static String EXCOL_2 = "excol_2";
	public final static String EXCOL_3 = "excol_3";

	public final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY + " TEXT NOT NULL PRIMARY KEY," + VALUE
			+ " TEXT," + EXCOL_1
			+ " TEXT," + EXCOL_2 + " TEXT," + EXCOL_3 + " TEXT" + ");";

	/**
	 * KEY_INDEX 0 and VALUE_INDEX 1 refer to this two-column projection.
	 */
	public final static String[] All_COLUMNS = new String[] { KEY,
			VALUE };

}
