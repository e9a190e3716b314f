/*
 * Defines the session_group table, one row per group with its id and an optional name, plus drop
 * and create statements lowercased with the root locale. group_id is required but is declared
 * neither unique nor a key, so the table itself allows repeated group ids.
 */
package com.obvonix.wowchat.message.data.table;

import java.util.Locale;

/** 
 * @ClassName: SessionGroupColumns 
 * @Description: 会话群组表字段 
 */
public interface SessionGroupColumns {

	/**
	 * 群ID
	 */
	String GROUP_ID = "group_id";

	/**
	 * 群名称
	 */
	String GROUP_NAME = "group_name";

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
	int INDEX_GROUP_ID = 0;
	/**
	 * Indexes follow the column order in the create statement: group_id is 0, group_name is 1 and
	 * the extra columns are 2 to 4.
	 */
	int INDEX_GROUP_NAME = 1;
	int INDEX_EXCOL_1 = 2;
	int INDEX_EXCOL_2 = 3;
	int INDEX_EXCOL_3 = 4;

	/**
	 * 表名
	 */
	String TABLE_NAME = "session_group";

	/**
	 * 数据库表删除语句
	 */
	String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**
	 * 数据库表创建语句
	 */
	String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ GROUP_ID + " text not null,"
			+ GROUP_NAME + " text,"
			+ EXCOL_1 + " TEXT,"
			+ EXCOL_2 + " TEXT,"
			+ EXCOL_3 + " TEXT"
			+ ")")
	.toLowerCase(Locale.ROOT);
}
