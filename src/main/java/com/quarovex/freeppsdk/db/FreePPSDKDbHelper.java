/*
 * Lazily builds one shared helper that opens a writable SQLite database through an inner
 * SQLiteOpenHelper, using the context from FreePPSDKContext. The first open of a new file runs
 * onCreate to create all four tables, and every caller afterwards gets the same SQLiteDatabase
 * handle.
 */
package com.quarovex.freeppsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppstreamsdk.impl.FreePPSDKContext;

public class FreePPSDKDbHelper {
	
	private static String TAG = FreePPSDKDbHelper.class.getSimpleName();

	private static FreePPSDKDbHelper FREEPPDB = null;
	private SQLiteDatabase m_sqlLiteDb = null;
	
	private InternalDatabaseHelper m_dbHelper = null;

	private FreePPSDKDbHelper() {
		m_dbHelper = new InternalDatabaseHelper(FreePPSDKContext.getContext());
		m_sqlLiteDb = m_dbHelper.getWritableDatabase();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. If opening throws
	 * SQLiteException, the error is logged and null is returned, and the next call tries again.
	 */
	public static synchronized FreePPSDKDbHelper getInstance() {
		if (FREEPPDB == null) {
			try {
				FREEPPDB = new FreePPSDKDbHelper();
			} catch (SQLiteException sqe) {
				Print.e(TAG, "create FreePPSDKDB error!!!", sqe);
				FREEPPDB = null;
			}
		}
		return FREEPPDB;
	}

	public SQLiteDatabase getSqlDataBase() {
		return m_sqlLiteDb;
	}

	private static class InternalDatabaseHelper extends SQLiteOpenHelper {
		public InternalDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}
		
		private static final String DATABASE_NAME = "freeppsdkdb.db";

		private static final int DATABASE_VERSION = 1;
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(AccountCacheTable.SQL_TABLE_CREATE);
			db.execSQL(MessageTable.SQL_TABLE_CREATE);
			db.execSQL(ProfileTable.SQL_TABLE_CREATE);
			db.execSQL(SessionTable.SQL_TABLE_CREATE);
		}

		/**
		 * Runs only when DATABASE_VERSION exceeds the version stored in the file. The body is
		 * empty, so existing tables keep their schema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
