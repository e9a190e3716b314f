/*
 * Holds the column names and the CREATE statement for the contact_info table, which stores each
 * contact's names, pinyin index keys, numbers, account and contact details.
 */
package com.obvonix.wowchat.contact.data.table;

public interface ContactColumns {
	/**
	 * Interface fields are implicitly public static final, so these act as shared constants for
	 * any class that references them.
	 */
	public static final String TABLE_NAME 	= "contact_info";
    public static final String _ID 		    = "_id";
    public static final String CONTACT_ID			= "contact_id";

    public static final int INDEX_ID 			    = 0;
    public static final int INDEX_CONTACT_ID  	    = 1;
    public static final int INDEX_PINYIN_SPELL   	= 2;

    //联系人姓名
    public static final String DISPLAY_NAME		  	 = "display_name";
    //联系人昵称
    public static final String NICK_NAME			 = "nick_name";
    //关联的自由PP账号
    public static final String FREE_PP_ID			 = "free_pp_id";
    //联系人头像
    public static final String AVATAR				 = "avatar";
    //联系人姓名的拼音
    public static final String DISPLAY_NAME_PINYIN		  	 = "display_name_pinyin";
    //联系人姓名的拼音对应的key，用于索引联系人
    public static final String PINYIN_KEY		  	 = "pinyin";
    //联系人姓名的拼音对取首字母对应的key，用于索引联系人
    public static final String SHORT_KEY		  	 = "short_key";
    /**
     * Carries no comment of its own. It is created as a TEXT column next to PINYIN_KEY and
     * SHORT_KEY.
     */
    public static final String FULL_KEY		  	 = "full_key";
    //联系人昵称的拼音对应的key，用于索引联系人
    public static final String NICK_NAME_KEY		  	 = "nick_name_key";
    
    //主号码
    public static final String MAIN_NUMBER   	 	 = "main_number";
    //联系人帐号
    public static final String ACCOUNT				 = "account";
    //其他号码
    public static final String OTHER_NUMBER			 = "other_number";
    //号码类别
    public static final String NUMBER_CATEGORY	  	 = "number_category";
    //电子邮箱
    public static final String EMAIL 			     = "email";
    //邮寄地址
    public static final String ADDRESS			     = "address";
    //公司名称
    public static final String COMPANY			     = "company";
    
    //预留字段
    public static final String EXCOL_1		    = "excol_1";
    public static final String EXCOL_2		    = "excol_2";
    public static final String EXCOL_3		    = "excol_3";
    
    /**
     * Built once when the interface is first used. The whole statement is lowercased, including
     * keywords and table and column names, and SQLite accepts lowercase keywords. Every column
     * except _id is untyped-length TEXT and nullable. IF NOT EXISTS lets the statement run on
     * every startup without error, but it never changes a table that already exists.
     */
    public static final String SQL_TABLE_CREATE = new StringBuilder()
	.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
	.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
	.append(CONTACT_ID).append(" TEXT,")
	.append(AVATAR).append(" TEXT,")
	.append(DISPLAY_NAME).append(" TEXT,")
	.append(DISPLAY_NAME_PINYIN).append(" TEXT,")
	.append(PINYIN_KEY).append(" TEXT,")
    .append(SHORT_KEY).append(" TEXT,")
    .append(FULL_KEY).append(" TEXT,")
	.append(ACCOUNT).append(" TEXT,")
	.append(MAIN_NUMBER).append(" TEXT,")
	.append(FREE_PP_ID).append(" TEXT,")
	.append(NICK_NAME).append(" TEXT,")
	.append(NICK_NAME_KEY).append(" TEXT,")
	.append(OTHER_NUMBER).append(" TEXT,")
	.append(NUMBER_CATEGORY).append(" TEXT,")
	.append(EMAIL).append(" TEXT,")
	.append(ADDRESS).append(" TEXT,")
	.append(COMPANY).append(" TEXT,")
	.append(EXCOL_1).append(" TEXT,")
	.append(EXCOL_2).append(" TEXT,")
	.append(EXCOL_3).append(" TEXT")
	.append(");").toString().toLowerCase();
}
