/*
 * Defines the SQLite schema for a cache that maps each app account, held as the primary key, to
 * one stored ID, plus three spare text columns.
 */
package com.quarovex.freeppsdk.db;

public class AccountCacheTable {

	public final static String TABLE_NAME = "account_cache";
	public final static String APP_ACCOUNT = "account";
	public final static int APP_ACCOUNT_INDEX = 0;
	public final static String FREEPP_ID = "freepp_id";
	public final static int FREEPP_ID_INDEX = 1;
	public final static String EXCOL_1 = "excol_1";
	public final static String EXCOL_2 = "excol_2";
	public final static String EXCOL_3 = "excol_3";

	public final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + APP_ACCOUNT + " TEXT NOT NULL PRIMARY KEY," + FREEPP_ID
			+ " TEXT," + EXCOL_1 + " TEXT," + EXCOL_2 + " TEXT," + EXCOL_3 + " TEXT" + ");";

	/**
	 * APP_ACCOUNT_INDEX 0 and FREEPP_ID_INDEX 1 are positions in this projection, not in the full
	 * table.
	 */
	public final static String[] All_COLUMNS = new String[] { APP_ACCOUNT,
			FREEPP_ID };
}
