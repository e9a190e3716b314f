/*
 * Lazily created holder for the app's one `SQLiteDatabase`. The constructor opens the database
 * through a custom `SQLiteOpenHelper`, falling back to a readable handle if opening for writing
 * throws. When the file already exists, the helper's `getWritableDatabase` compares the stored
 * schema version with `DATABASE_VERSION` itself instead of relying on the base class. Table
 * creation and clearing are delegated to `ChatFrogDbProvider`.
 */
package com.obvonix.wowchat.base.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarovex.freeppsdk.util.Print;
import com.obvonix.wowchat.base.data.ChatConfig;

import java.io.File;

public class ChatFrogDb
{

	private static final String TAG = ChatFrogDb.class.getSimpleName();
	private static final String DATABASE_NAME = "wowChatTemp";
	/**
	 * Compared with the version stored in the file on every open of an existing database.
	 */
	private static final int DATABASE_VERSION = 13;

	private static ChatFrogDb mFreeppDb;

	/**
	 * Static so the static nested `DatabaseHelper` can pass it to `ChatFrogDbProvider` in
	 * `onCreate`.
	 */
	private static Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mSqlLiteDb;

	private ChatFrogDb(Context context)
	{
		super();
		mContext = context;
		// If `getWritableDatabase` throws `SQLiteException`, a readable handle is requested
		// instead; if that also throws, the exception leaves the constructor.
		try
		{
			if (null == mDbHelper)
			{
				mDbHelper = new DatabaseHelper(context);
			}
			if (null == mSqlLiteDb)
			{
				mSqlLiteDb = mDbHelper.getWritableDatabase();
			}
			if (null != mSqlLiteDb)
			{
				mSqlLiteDb.isOpen();
			}
		}
		catch (SQLiteException e)
		{
			Print.w(TAG, "get getWritableDatabase error. info=" + e.getMessage());
			if (null != mDbHelper)
			{
				mSqlLiteDb = mDbHelper.getReadableDatabase();
			}
		}
	}

	public static synchronized ChatFrogDb getInstance()
	{
		Print.d(TAG,
				String.format("execute FreeppDb getInstance() method %s",
						System.currentTimeMillis()));
		// Uses `ChatConfig`'s stored context, so it must be called after
		// `ChatConfig.initInstance`.
		if (mFreeppDb == null) mFreeppDb = new ChatFrogDb(ChatConfig.getContext());
		return mFreeppDb;
	}

	public SQLiteDatabase getSqlDateBase()
	{
		return mSqlLiteDb;
	}

	public void close()
	{
		mSqlLiteDb.close();
		mDbHelper.close();
	}

	@Override
	protected void finalize() throws Throwable
	{
		Print.i(TAG, "DB CLOSE");
		close();
		super.finalize();
	}

	/**
	 * State -1 makes the provider delete all rows from its tables; the schema is kept.
	 */
	public void clearDataBase()
	{
		ChatFrogDbProvider.createProvider(mSqlLiteDb, -1, mContext);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private File m_dbFile = null;

		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			m_dbFile = context.getDatabasePath(DATABASE_NAME);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// State 0 makes the provider run the table creation statements.
			ChatFrogDbProvider.createProvider(db, 0, mContext);
		}

		@Override
		public synchronized SQLiteDatabase getWritableDatabase()
		{
			// With no file yet, the base helper creates it, which triggers `onCreate`.
			if (!m_dbFile.exists()) return super.getWritableDatabase();

			SQLiteDatabase base = SQLiteDatabase.openDatabase(
					m_dbFile.toString(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			int oldVersion = base.getVersion();

			Print.d(TAG,
					String.format("old database version is %s", oldVersion));

			// Example: a stored version of 12 calls `onUpgrade` (which only logs) and then sets
			// 13. A stored 0 runs `onCreate`. A stored 14 is returned as is, with its version
			// unchanged.
			if (oldVersion != DATABASE_VERSION)
			{
				base.beginTransaction();
				try
				{
					if (oldVersion == 0)
					{
						onCreate(base);
					}
					else if (oldVersion > DATABASE_VERSION)
					{
						Print.w(
								TAG,
								String.format(
										"Can't downgrade read-only database from version %s to %s %s",
										oldVersion, DATABASE_VERSION,
										base.getPath()));
						base.setTransactionSuccessful();
						return base;
					}
					else
					{
						onUpgrade(base, oldVersion, DATABASE_VERSION);
					}
					base.setVersion(DATABASE_VERSION);
					base.setTransactionSuccessful();
				}
				finally
				{
					base.endTransaction();
				}
			}

			return base;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Print.d(TAG, "onUpgrade -- oldversion=" + oldVersion
					+ ", newVersion=" + newVersion);
		}
	}

}
