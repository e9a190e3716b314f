/*
 * Base class for data providers: each new instance takes the shared handle from `ChatFrogDb`. If
 * the handle is null, an error is logged and `mSqlDB` remains null.
 */
package com.obvonix.wowchat.base.data.dao;

import android.database.sqlite.SQLiteDatabase;

import org.a.b.b.LogUtil;

/**
 * DB储存
 */
public abstract class DataProvider
{
	protected SQLiteDatabase mSqlDB;

	public DataProvider()
	{
		mSqlDB = ChatFrogDb.getInstance().getSqlDateBase();
		if (null == mSqlDB)
		{
			Exception exception = new Exception("get sqlite datebase error");
			LogUtil.e("get sqlite datebase error ", exception);
		}
	}
}
