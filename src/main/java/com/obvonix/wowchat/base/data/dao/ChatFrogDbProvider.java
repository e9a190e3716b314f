/*
 * Runs schema work on the app database, chosen by an integer state. State 0 executes the CREATE
 * statements for five tables. State -1 removes every row from twelve tables but keeps their
 * definitions. Any other state does nothing.
 */
package com.obvonix.wowchat.base.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvonix.wowchat.contact.data.table.ContactColumns;
import com.obvonix.wowchat.contact.data.table.ContactGroupColumns;
import com.obvonix.wowchat.contact.data.table.ContactGroupMemberColumns;
import com.obvonix.wowchat.contact.data.table.FreePpMemberColumns;
import com.obvonix.wowchat.team.data.table.CompanyContactColumns;
import com.obvonix.wowchat.team.data.table.CompanyDepartmentColumns;
import com.obvonix.wowchat.team.data.table.GroupLogoColumns;
import com.obvonix.wowchat.voip.freepp.data.table.MeetingRecordColumns;
import com.obvonix.wowchat.voip.freepp.data.table.RecordCallColumns;

public class ChatFrogDbProvider
{
	private static final String TAG = ChatFrogDbProvider.class.getSimpleName();

	public static void createProvider(SQLiteDatabase db, int state, Context context)
	{
		switch (state)
		{
		case 0:
			createTable(db, true);
			break;

		// A null where clause deletes all rows of each table; the tables themselves remain.
		case -1:
			db.delete(CompanyContactColumns.TABLE_NAME, null, null);
			db.delete(CompanyDepartmentColumns.TABLE_NAME, null, null);
			db.delete(GroupLogoColumns.TABLE_NAME, null, null);
			db.delete(ContactColumns.TABLE_NAME, null, null);
			db.delete(ContactGroupMemberColumns.TABLE_NAME, null, null);
			db.delete(ContactGroupColumns.TABLE_NAME, null, null);

			db.delete(FreePpMemberColumns.TABLE_NAME, null, null);

			db.delete(MeetingRecordColumns.TABLE_NAME, null, null);
			db.delete(RecordCallColumns.TABLE_NAME, null, null);

			db.delete("contact_info_table", null, null);
			db.delete("phone_number_table", null, null);
			db.delete("freepp_account_table", null, null);
			break;
		}
	}

	/**
	 * The table name is formatted directly into the SQL text.
	 */
	private static void dropTable(String table, SQLiteDatabase db)
	{
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", table));
	}

	/**
	 * Executes the five CREATE statements one after another, in the order listed.
	 */
	private static void createTable(SQLiteDatabase db, boolean value)
	{
		db.execSQL(CompanyContactColumns.SQL_TABLE_CREATE);
		db.execSQL(CompanyDepartmentColumns.SQL_TABLE_CREATE);
		db.execSQL(GroupLogoColumns.SQL_TABLE_CREATE);
		db.execSQL(MeetingRecordColumns.SQL_TABLE_CREATE);
		db.execSQL(RecordCallColumns.SQL_TABLE_CREATE);

	}

}
