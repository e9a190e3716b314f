/*
 * Schema constants for a table that links each message ID, held as the primary key, to a session
 * ID. The index constants are positions within All_COLUMNS.
 */
package com.quarovex.freeppsdk.db;

public interface MessageTable {
	String TABLE_NAME = "message_table";
	String MESSAGE_ID = "messageid";
	int MESSAGE_ID_INDEX = 0;
	String SESSION_ID = "session_id";
	int SESSION_ID_INDEX = 1;
	String EXCOL_1 = "excol_1";
	String EXCOL_2 = "excol_2";
	String EXCOL_3 = "excol_3";

	String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ MESSAGE_ID + " TEXT NOT NULL PRIMARY KEY," + SESSION_ID + " TEXT," + EXCOL_1
			+ " TEXT," + EXCOL_2 + " TEXT," + EXCOL_3 + " TEXT" + ");";

	String[] All_COLUMNS = new String[] { MESSAGE_ID, SESSION_ID };
}
