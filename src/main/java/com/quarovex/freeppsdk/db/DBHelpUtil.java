/*
 * Static helpers over the one database handle from FreePPSDKDbHelper.getInstance(), working on
 * four tables: profile key/value entries, the account cache, session records and
 * message-to-session links. Each lookup binds its argument to a "?" equality selection, reads only
 * the first row through the table's index constants, closes the cursor and returns null when
 * nothing matches. Each upsert queries first and then picks update or insert inside a transaction.
 * If an Exception occurs it is printed and swallowed, and because setTransactionSuccessful is then
 * skipped, endTransaction rolls back every write of that call.
 */
package com.quarovex.freeppsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarovex.freeppsdk.entity.MessageEntity;
import com.quarovex.freeppsdk.entity.SessionEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DBHelpUtil {
	public static final String KEY_RS_SERVER = "rs_server";
	public static final String KEY_RS_SERVER_PORT = "rs_port";
	public static final String KEY_CS_SERVER = "cs_server";
	public static final String KEY_FPS_SERVER = "fps_server";
	public static final String KEY_FPS_SERVER_PORT = "fps_server_port";
	public static final String KEY_MOBILE_SERVER = "mobile_api_server";
	public static final String KEY_MOBILE_SERVER_PORT = "mobile_api_server_port";
	public static final String KEY_PUSH_SERVER = "push_api_server";
	public static final String KEY_PUSH_SERVER_PORT = "push_api_server_port";
	public static final String KEY_FILE_SERVER = "file_server";
	public static final String KEY_FILE_SERVER_PORT = "file_server_port";

	public static final String KEY_FREEPP = "freepp";
	public static final String KEY_APP_ACCOUNT = "_app_account";
	public static final String KEY_PASSWORD = "pw";
	public static final String KEY_ROOTCS_ADDRESS = "rootcs.address";
	public static final String KEY_APP_KEY = "_appkey";
	public static final String KEY_CHANNEL = "_channel";

	public static final String KEY_SESSION = "session";
	public static final String KEY_CALLERNAME = "callerName";
	public static final String KEY_CALLERNUMBER = "callerNumber";

	public static final String LAST_CHECK_PROFILE = "last_check_my_profile";

	/**
	 * Projects KEY then VALUE, so VALUE_INDEX 1 selects the value column. A missing key and a
	 * stored NULL value both give null.
	 */
	public static String getProfileValue(String key) {
		FreePPSDKDbHelper freeppDB = FreePPSDKDbHelper.getInstance();
		String result = null;
		String[] columns = ProfileTable.All_COLUMNS;
		Cursor cursor = freeppDB.getSqlDataBase().query(ProfileTable.TABLE_NAME,
				columns, ProfileTable.KEY + "=?", new String[] { key }, null,
				null, null);

		if (cursor.moveToFirst()) {
			result = cursor.getString(ProfileTable.VALUE_INDEX);
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns the number of rows removed: 0 when the key is absent and at most 1, since the key
	 * column is the primary key.
	 */
	public static int removeProfile(String key) {
		return FreePPSDKDbHelper.getInstance().getSqlDataBase()
				.delete(ProfileTable.TABLE_NAME, ProfileTable.KEY + "=?",
						new String[] { key });
	}

	/**
	 * Upserts a batch in one transaction. A single full-table query first collects every stored
	 * key, so each entry then costs one update or one insert rather than an extra lookup. Example:
	 * with stored keys {a} and input {a=1, b=2}, a is updated and b is inserted. A failure on any
	 * entry rolls back the whole batch.
	 */
	public static void insertOrUpdateProfile(Map<String, String> profiles) {
		String key = null;
		String value = null;
		SQLiteDatabase database = FreePPSDKDbHelper.getInstance().getSqlDataBase();
		Iterator<Map.Entry<String, String>> i = null;
		Cursor cursor = null;
		ContentValues values = null;
		Set<String> allKeys = new HashSet<String>();
		database.beginTransaction();
		try {
			cursor = database.query(ProfileTable.TABLE_NAME,
					ProfileTable.All_COLUMNS, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					allKeys.add(cursor.getString(ProfileTable.KEY_INDEX));
				} while (cursor.moveToNext());
			}
			cursor.close();
			i = profiles.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, String> entry = i.next();
				key = entry.getKey();
				value = entry.getValue();
				values = new ContentValues();
				values.clear();
				values.put(ProfileTable.KEY, key);
				values.put(ProfileTable.VALUE, value);
				// The set holds keys as they were before this call and is not updated after an
				// insert. Map keys are unique, so no key can be inserted twice.
				if (allKeys.contains(key)) {
					database.update(ProfileTable.TABLE_NAME, values,
							ProfileTable.KEY + "=?", new String[] { key });
				} else {
					database.insert(ProfileTable.TABLE_NAME, null, values);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Single-entry form of the upsert: a query on the key decides between update and insert. A
	 * failure is printed and the write rolled back.
	 */
	public static void insertOrUpdateProfile(String key, String value) {
		ContentValues values = null;
		SQLiteDatabase database = FreePPSDKDbHelper.getInstance().getSqlDataBase();
		database.beginTransaction();
		try {
			Cursor cursor = database.query(ProfileTable.TABLE_NAME,
					ProfileTable.All_COLUMNS, ProfileTable.KEY + "=?",
					new String[] { key }, null, null, null);
			if (cursor.moveToFirst()) {
				values = new ContentValues();
				values.put(ProfileTable.KEY, key);
				values.put(ProfileTable.VALUE, value);
				database.update(ProfileTable.TABLE_NAME, values,
						ProfileTable.KEY + "=?", new String[] { key });
			} else {
				values = new ContentValues();
				values.put(ProfileTable.KEY, key);
				values.put(ProfileTable.VALUE, value);
				database.insert(ProfileTable.TABLE_NAME, null, values);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Reverse lookup by stored ID that returns the account column through APP_ACCOUNT_INDEX 0. The
	 * ID column is not unique, so if several accounts share one ID, only the first row returned is
	 * used.
	 */
	public static String getAppAcountFromAccountCacheTable(String freeppId) {
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		String result = null;
		String[] columns = AccountCacheTable.All_COLUMNS;
		Cursor cursor = freeppDb.getSqlDataBase().query(
				AccountCacheTable.TABLE_NAME, columns,
				AccountCacheTable.FREEPP_ID + "=?", new String[] { freeppId },
				null, null, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(AccountCacheTable.APP_ACCOUNT_INDEX);
		}
		cursor.close();
		return result;
	}
	/**
	 * The lookup is on the primary key, so at most one row matches. The result comes from
	 * FREEPP_ID_INDEX 1, or is null when the account is not cached.
	 */
	public static String getFreePPIDFromAccountCacheTable(String appAccount) {
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		String freeppId = null;
		String[] columns = AccountCacheTable.All_COLUMNS;
		Cursor cursor = freeppDb.getSqlDataBase().query(
				AccountCacheTable.TABLE_NAME, columns,
				AccountCacheTable.APP_ACCOUNT + "=?", new String[] { appAccount },
				null, null, null);
		if (cursor.moveToFirst()) {
			freeppId = cursor.getString(AccountCacheTable.FREEPP_ID_INDEX);
		}
		cursor.close();
		return freeppId;
	}

	/**
	 * Upserts the row keyed by sessionId. All five columns are written on both paths, so an update
	 * overwrites every stored field. requestId goes into the SessionTable.FREEPP_ID column, which
	 * getSessionEntity later returns as the owner.
	 */
	public static void insertOrUpdateSessionTable(String sessionId, String serverIP, int severPort,
			int sessionType, String requestId) {

		ContentValues contentValues = null;
		SQLiteDatabase database = FreePPSDKDbHelper.getInstance().getSqlDataBase();
		database.beginTransaction();
		try {
			Cursor cursor = database.query(SessionTable.TABLE_NAME,
					SessionTable.All_COLUMNS, SessionTable.SESSION_ID + "=?",
					new String[] { sessionId }, null, null, null);
			contentValues = new ContentValues();
			contentValues.put(SessionTable.SESSION_ID, sessionId);
			contentValues.put(SessionTable.SERVER_IP, serverIP);
			contentValues.put(SessionTable.SERVER_PORT, severPort);
			contentValues.put(SessionTable.SESSIONT_TYPE, sessionType);
			contentValues.put(SessionTable.FREEPP_ID, requestId);
			if (cursor.moveToFirst()) {
				database.update(SessionTable.TABLE_NAME, contentValues,
						SessionTable.SESSION_ID + "=?", new String[] { sessionId });
			} else {
				database.insert(SessionTable.TABLE_NAME, null, contentValues);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Stores or replaces the ID cached for appAccount, keyed by the account primary key. It uses
	 * the same query, then update-or-insert, then rollback-on-failure pattern as the profile
	 * upserts.
	 */
	public static void insertOrUpdateAccountCache(String appAccount, String freeppId) {
		ContentValues contentValues = null;
		SQLiteDatabase database = FreePPSDKDbHelper.getInstance().getSqlDataBase();
		database.beginTransaction();
		try {
			Cursor cursor = database.query(AccountCacheTable.TABLE_NAME,
					AccountCacheTable.All_COLUMNS, AccountCacheTable.APP_ACCOUNT
							+ "=?", new String[] { appAccount }, null, null,
					null);
			contentValues = new ContentValues();
			contentValues.put(AccountCacheTable.APP_ACCOUNT, appAccount);
			contentValues.put(AccountCacheTable.FREEPP_ID, freeppId);
			if (cursor.moveToFirst()) {
				database.update(AccountCacheTable.TABLE_NAME, contentValues,
						AccountCacheTable.APP_ACCOUNT + "=?", new String[] { appAccount });
			} else {
				database.insert(AccountCacheTable.TABLE_NAME, null, contentValues);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Rebuilds a SessionEntity by reading each column at its position in SessionTable.All_COLUMNS,
	 * so the index constants and that array must stay in step. Returns null when the session is
	 * not stored.
	 */
	public static SessionEntity getSessionEntity(String sessionId) {
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		SessionEntity result = null;
		String[] columns = SessionTable.All_COLUMNS;
		Cursor cursor = freeppDb.getSqlDataBase().query(SessionTable.TABLE_NAME,
				columns, SessionTable.SESSION_ID + "=?",
				new String[] { sessionId }, null, null, null);
		if (cursor.moveToFirst()) {
			result = new SessionEntity();
			result.setSessionID(cursor.getString(SessionTable.SESSION_ID_INDEX));
			result.setServerIP(cursor.getString(SessionTable.SERVER_IP_INDEX));
			result.setServerPort(cursor.getInt(SessionTable.SERVER_PORT_INDEX));
			result.setSessionType(cursor.getInt(SessionTable.SESSION_TYPE_INDEX));
			result.setOwner(cursor.getString(SessionTable.FREEPP_ID_INDEX));
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns the message ID and its session ID, or null when the message is not recorded.
	 */
	public static MessageEntity getMessageEntity(String messageId) {
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		MessageEntity result = null;
		String[] columns = MessageTable.All_COLUMNS;
		Cursor cursor = freeppDb.getSqlDataBase().query(MessageTable.TABLE_NAME,
				columns, MessageTable.MESSAGE_ID + "=?",
				new String[] { messageId }, null, null, null);
		if (cursor.moveToFirst()) {
			result = new MessageEntity();
			result.setMessageID(cursor.getString(MessageTable.MESSAGE_ID_INDEX));
			result.setSessionID(cursor.getString(MessageTable.SESSION_ID_INDEX));
		}
		cursor.close();
		return result;
	}

	/**
	 * A plain insert with no transaction and no existence check. If the message ID is already
	 * present, the primary key rejects the row, SQLiteDatabase.insert returns -1, and the existing
	 * row is kept.
	 */
	public static void insertMessageRecord(String messageId, String sessionId) {
		ContentValues contentValues = null;
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		contentValues = new ContentValues();
		contentValues.put(MessageTable.MESSAGE_ID, messageId);
		contentValues.put(MessageTable.SESSION_ID, sessionId);
		freeppDb.getSqlDataBase().insert(MessageTable.TABLE_NAME, null, contentValues);
	}

	/**
	 * Deletes the session's messages first and then the session row. The two deletes run as
	 * separate statements outside any shared transaction.
	 */
	public static void clearMessageCache(String sessionId) {
		FreePPSDKDbHelper freeppDb = FreePPSDKDbHelper.getInstance();
		freeppDb.getSqlDataBase().delete(MessageTable.TABLE_NAME, MessageTable.SESSION_ID + "=?",
				new String[] { sessionId });
		freeppDb.getSqlDataBase().delete(SessionTable.TABLE_NAME, SessionTable.SESSION_ID + "=?",
				new String[] { sessionId });
	}

	/**
	 * Empties all four tables in one transaction but keeps the tables themselves. There is no
	 * catch, so if a delete throws, the earlier deletes are rolled back and the exception reaches
	 * the caller.
	 */
	public static void clearDatabase() {
		FreePPSDKDbHelper db = FreePPSDKDbHelper.getInstance();
		db.getSqlDataBase().beginTransaction();
		try {
			db.getSqlDataBase().delete(AccountCacheTable.TABLE_NAME, null, null);
			db.getSqlDataBase().delete(MessageTable.TABLE_NAME, null, null);
			db.getSqlDataBase().delete(SessionTable.TABLE_NAME, null, null);
			db.getSqlDataBase().delete(ProfileTable.TABLE_NAME, null, null);
			db.getSqlDataBase().setTransactionSuccessful();
		} finally {
			db.getSqlDataBase().endTransaction();
		}
	}

}
