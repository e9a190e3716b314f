/*
 * Defines freepp_account_table, keyed by an autoincrement id and holding a phone number with its
 * linked account id, account, nickname, nickname pinyin forms and keys, and avatar path.
 */
package com.obvonix.wowchat.contact.data.table;

public interface FreePpAccountColumns {

	// 表名称：自由PP账号表
	public static final String TABLE_NAME = "freepp_account_table";

	// 主键ID列
	public static final String _ID = "_id";

	// 手机号码
	public static final String PHONE_NUMBER = "phoneNumber";

	// 自由PP ID
	public static final String FREEPP_ID = "freePpId";

	// 自由PP账号
	public static final String FREEPP_ACCOUNT = "freePpAccount";

	// 昵称
	public static final String NICK_NAME = "nickName";

	// 昵称拼音（全拼）
	public static final String NICK_NAME_PINYIN = "nickNamePinYin";

	// 昵称拼音的键值
	public static final String NICK_NAME_KEY = "nickNameKey";

	// 简拼（取每个字拼音的首字母）
	public static final String SHORT_NICK_NAME_PINYIN = "shortNickNamePinYin";

	// 简拼（取每个字拼音的首字母）键值
	public static final String SHORT_NICK_NAME_KEY = "shortNickNameKey";

	// 自由PP头像路径
	public static final String FREEPP_AVATAR_PATH = "freeppAvatarPath";
	
	// 扩展字段（保留字段）
	public static final String EXCOL_1 = "excol_1";
	public static final String EXCOL_2 = "excol_2";
	public static final String EXCOL_3 = "excol_3";

	/**
	 * phoneNumber is the only required column, so a row can record a phone number before any
	 * account details are known. Every other column, including the three reserved excol columns,
	 * accepts null.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" 
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ PHONE_NUMBER + " TEXT NOT NULL," 
			+ FREEPP_ID + " TEXT," 
			+ FREEPP_ACCOUNT + " TEXT," 
			+ NICK_NAME + " TEXT," 
			+ NICK_NAME_PINYIN + " TEXT," 
			+ NICK_NAME_KEY + " TEXT," 
			+ SHORT_NICK_NAME_PINYIN + " TEXT," 
			+ SHORT_NICK_NAME_KEY + " TEXT," 
			+ FREEPP_AVATAR_PATH + " TEXT,"
			+ EXCOL_1 + " TEXT,"
			+ EXCOL_2	+ " TEXT,"
			+ EXCOL_3	+ " TEXT" + ");";	
}
