/*
 * Names the columns of the message_record table and builds its drop and create statements. The
 * whole create statement is lowercased with the root locale. Every name here is already lowercase,
 * so only keywords and types change case. Only _id, message_id, file_path, file_status and the
 * three extra columns may be left null on insert, and _id is then filled by AUTOINCREMENT.
 */
package com.obvonix.wowchat.message.data.table;

import java.util.Locale;

/**
 * 消息表字段
 */
public interface MessageColumns {

	/**
	 * 消息日志主键ID
	 */
	String MESSAGE_KEY_ID = "_id";

	/**
	 * 消息日志ID
	 */
	String MESSAGE_ID = "message_id";

	/**
	 * 消息创建者ID
	 */
	String CREATOR_ID = "record_id";

	/**
	 * 所属会话ID
	 */
	String SESSION_ID = "session_id";

	/**
	 * 发送时间
	 */
	String SEND_TIME = "send_time";

	/**
	 * 消息类型
	 */
	String MESSAGE_TYPE = "message_type";

	/**
	 * 消息内容
	 */
	String CONTENT = "content";

	/**
	 * 文件路径
	 */
	String FILE_PATH = "file_path";

	/**
	 * 文件状态
	 */
	String FILE_STATUE = "file_status";

	/**
	 * 阅读状态
	 */
	String READ_STATUE = "read_status";

	/**
	 * 消息状态
	 */
	String MESSAGE_STATUE = "message_status";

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
	 * 消息表结构ColumnsIndex
	 */
	int INDEX_MESSAGE_KEY_ID = 0;
	/**
	 * Each index is the column's position in the create statement. For example, content is the
	 * seventh column, so INDEX_CONTENT is 6. These indexes match a cursor only when it selects
	 * every column in this order.
	 */
	int INDEX_MESSAGE_ID = 1;
	int INDEX_CREATOR_ID = 2;
	int INDEX_SESSION_ID = 3;
	int INDEX_SEND_TIME = 4;
	int INDEX_MESSAGE_TYPE = 5;
	int INDEX_CONTENT = 6;
	int INDEX_FILE_PATH = 7;
	int INDEX_FILE_STATUE = 8;
	int INDEX_READ_STATUE = 9;
	int INDEX_MESSAGE_STATUE = 10;
	/**
	 * The three extra text columns are nullable, and this table gives them no meaning.
	 */
	int INDEX_EXCOL_1 = 11;
	int INDEX_EXCOL_2 = 12;
	int INDEX_EXCOL_3 = 13;

	/**
	 * 表名
	 */
	String TABLE_NAME = "message_record";

	/**
	 * 数据库表删除语句
	 */
	String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**
	 * 数据库表创建语句
	 */
	String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ MESSAGE_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MESSAGE_ID + " text,"
			+ CREATOR_ID + " text not null,"
			+ SESSION_ID + " text not null,"
			+ SEND_TIME + " text not null,"
			+ MESSAGE_TYPE + " text not null,"
			+ CONTENT + " text not null,"
			+ FILE_PATH + " text,"
			+ FILE_STATUE + " text,"
			+ READ_STATUE + " text not null,"
			+ MESSAGE_STATUE + " text not null,"
			+ EXCOL_1 + " TEXT,"
			+ EXCOL_2 + " TEXT,"
			+ EXCOL_3 + " TEXT"
			+ ")")
	.toLowerCase(Locale.ROOT);
}
