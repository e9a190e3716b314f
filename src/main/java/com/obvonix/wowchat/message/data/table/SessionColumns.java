/*
 * Defines the session_record table, which links a session to its last message id, its contact id
 * and its session type. It also builds drop and create statements lowercased with the root locale.
 */
package com.obvonix.wowchat.message.data.table;

import java.util.Locale;

/** 
 * @ClassName: SessionColumns 
 * @Description: 会话表字段 
 */
public interface SessionColumns {

	/**
	 * 会话ID
	 */
	String SESSION_ID = "session_id";

	/**
	 * 消息ID
	 */
	String MESSAGE_ID = "message_id";

	/**
	 * 关联ID
	 */
	String CONTACT_ID = "contact_id";

	/**
	 * 会话类型
	 */
	String SESSION_TYPE = "contact_type";

	/**
	 * 额外字段
	 */
	String EXCOL_1 = "excol_1";

	/**
	 * 额外字段
	 */
	String EXCOL_2 = "excol_2";

	/**
	 * 额外字段
	 */
	String EXCOL_3 = "excol_3";

	/**
	 * 表结构ColumnsIndex
	 */
	int INDEX_SESSION_ID = 0;
	/**
	 * session_id is the INTEGER AUTOINCREMENT key, so the database assigns it when an insert
	 * leaves it out. The indexes follow the create statement's column order.
	 */
	int INDEX_MESSAGE_ID = 1;
	int INDEX_CONTACT_ID = 2;
	/**
	 * The constant is called SESSION_TYPE, but the column it names is contact_type.
	 */
	int INDEX_SESSION_TYPE = 3;
	int INDEX_EXCOL_1 = 4;
	int INDEX_EXCOL_2 = 5;
	int INDEX_EXCOL_3 = 6;

	/**
	 * 表名
	 */
	String TABLE_NAME = "session_record";

	/**
	 * 数据库表删除语句
	 */
	String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**
	 * 数据库表创建语句
	 */
	String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MESSAGE_ID + " text not null,"
			+ CONTACT_ID + " text not null,"
			+ SESSION_TYPE + " text not null,"
			+ EXCOL_1 + " TEXT,"
			+ EXCOL_2 + " TEXT,"
			+ EXCOL_3 + " TEXT"
			+ ")")
	.toLowerCase(Locale.ROOT);
}
