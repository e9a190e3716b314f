/*
 * Defines contact_info_table, which stores each contact's name, avatar path, full and short pinyin
 * forms with their lookup keys, and a data version number.
 */
package com.obvonix.wowchat.contact.data.table;

/**
 * 联系人信息表 
 */
public interface ContactInfoColumns {

	// 表名称：联系人信息表
	public static final String TABLE_NAME = "contact_info_table";
	// 主键ID列
	public static final String _ID = "_id";
	// 联系人ID
	public static final String CONTACT_ID = "contactId";
	// 联系人姓名
	public static final String CONTACT_NAME = "contactName";
	// 联系人头像路径
	public static final String CONTACT_AVATAR_PATH = "contactAvatarPath";
	// 联系人姓名拼音（全拼）
	public static final String FULL_NAME_PINYIN = "fullNamePinYin";
	// 联系人姓名拼音（简拼，取每个字拼音的首字母）
	public static final String SHORT_NAME_PINYIN = "shortNamePinYin";
	// 联系人姓名拼音简拼的键值
	public static final String SHORT_NAME_KEY = "shortNameKey";
	// 联系人姓名拼音全拼的键值
	public static final String FULL_NAME_KEY = "fullNameKey";
	// 联系人姓名拼音全拼的键值，但拼音之间有一个空格
	public static final String FULL_NAME_KEY_WITH_SPACE = "fullNameKeyWithSpace";
	// 联系人数据版本
	public static final String DATA_VERSION = "dataVersion";

	// 扩展字段（保留字段）
	public static final String EXCOL_1 = "excol_1";
	public static final String EXCOL_2 = "excol_2";
	public static final String EXCOL_3 = "excol_3";

	/**
	 * Unlike ContactColumns, this statement keeps its camelCase column names and is not
	 * lowercased; SQLite treats identifiers without regard to case. contactId is the only NOT NULL
	 * column besides the key. dataVersion is INTEGER and every other non-key column is TEXT.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CONTACT_ID + " TEXT NOT NULL," + CONTACT_NAME + " TEXT,"
			+ CONTACT_AVATAR_PATH + " TEXT," + FULL_NAME_PINYIN + " TEXT,"
			+ SHORT_NAME_PINYIN + " TEXT," + SHORT_NAME_KEY + " TEXT,"
			+ FULL_NAME_KEY + " TEXT," + FULL_NAME_KEY_WITH_SPACE	+ " TEXT,"						
			+ DATA_VERSION + " INTEGER,"
			+ EXCOL_1	+ " TEXT,"
			+ EXCOL_2 + " TEXT,"
			+ EXCOL_3	+ " TEXT" + ");";
}
