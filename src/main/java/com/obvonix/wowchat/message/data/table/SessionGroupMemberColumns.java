/*
 * Defines the session_group_member table, which stores each group membership as a pair of group_id
 * and free_pp_id, with drop and create statements lowercased with the root locale. No key or
 * unique constraint is declared, so the same pair can be stored twice.
 */
package com.obvonix.wowchat.message.data.table;

import java.util.Locale;

/** 
 * @ClassName: SessionGroupMemberColumns 
 * @Description: 会话群组成员表字段 
 */
public interface SessionGroupMemberColumns {

	/**
	 * 群ID
	 */
	String GROUP_ID = "group_id";

	/**
	 * freepp ID
	 */
	String FREE_PP_ID = "free_pp_id";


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
	 * A group with n members takes n rows. Both id columns are not null, so a row missing either
	 * id is refused.
	 */
	int INDEX_FREE_PP_ID = 1;
	int INDEX_EXCOL_1 = 2;
	int INDEX_EXCOL_2 = 3;
	int INDEX_EXCOL_3 = 4;

	/**
	 * 表名
	 */
	String TABLE_NAME = "session_group_member";

	/**
	 * 数据库表删除语句
	 */
	String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);

	/**
	 * 数据库表创建语句
	 */
	String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ GROUP_ID + " text not null,"
			+ FREE_PP_ID + " text not null,"
			+ EXCOL_1 + " TEXT,"
			+ EXCOL_2 + " TEXT,"
			+ EXCOL_3 + " TEXT"
			+ ")")
	.toLowerCase(Locale.ROOT);
}
