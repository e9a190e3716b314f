/*
 * Schema constants for session records keyed by session ID, holding a server address, a port, a
 * type and an ID column. The two TYPE_ integers are 0 and 1.
 */
package com.quarovex.freeppsdk.db;

public class SessionTable {
	static public final int TYPE_ONETOONE_MESSAGE = 0;
	static public final int TYPE_GROUP_MESSAGE = 1;

	static public final String TABLE_NAME = "session_table";
	static public final String SESSION_ID = "session_id";
	static public final int SESSION_ID_INDEX = 0;
	static public final String SERVER_IP = "server_ip";
	static public final int SERVER_IP_INDEX = 1;
	static public final String SERVER_PORT = "server_port";
	static public final int SERVER_PORT_INDEX = 2;
	static public final String SESSIONT_TYPE = "session_type";
	static public final int SESSION_TYPE_INDEX = 3;
	static public final String FREEPP_ID = "freeppd_id";
	static public final int FREEPP_ID_INDEX = 4;
	static public final String EXCOL_1 = "excol_1";
	static public final String EXCOL_2 = "excol_2";
	static public final String EXCOL_3 = "excol_3";

	static public final String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + SESSION_ID + " TEXT NOT NULL PRIMARY KEY,"
			+ SERVER_IP + " TEXT," + SERVER_PORT + " INTEGER DEFAULT 80,"
			+ SESSIONT_TYPE + " INTEGER," + FREEPP_ID + " TEXT," + EXCOL_1
			+ " TEXT," + EXCOL_2 + " TEXT," + EXCOL_3 + " TEXT" + ");";
	/**
	 * The index constants 0 to 4 follow this array's order. Reordering the array breaks the cursor
	 * reads in getSessionEntity.
	 */
	static public final String[] All_COLUMNS = new String[] { SESSION_ID,
			SERVER_IP, SERVER_PORT, SESSIONT_TYPE, FREEPP_ID };
}
