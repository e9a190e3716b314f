/*
 * Defines phone_number_table, which stores a contact's phone numbers, one row per number, next to
 * a matched form of each number.
 */
package com.obvonix.wowchat.contact.data.table;

public interface PhoneNumberColumns {
    /**
     * 联系人手机号码表
     */
	// 表名称
	public static final String TABLE_NAME = "phone_number_table";
	
	// 主键ID列
	public static final String _ID = "_id";
	
	// 联系人手机号码所属联系人id
	public static final String CONTACT_ID = "contactId";
	
	// 联系人手机号码
	public static final String PHONE_NUMBER = "phone";

	// 匹配后的电话号码
	public static final String MATCH_PHONE_NUMBER = "matchPhoneNumber";
	
	// 扩展字段（保留字段）
	public static final String EXCOL_1 = "excol_1";
	public static final String EXCOL_2 = "excol_2";
	public static final String EXCOL_3 = "excol_3";
	
	/**
	 * contactId is required but has no foreign key or uniqueness constraint, so several rows can
	 * share one contact, and deleting that contact removes none of them here.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" 
	                          + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	                          + CONTACT_ID + " TEXT NOT NULL," 
	                          + PHONE_NUMBER + " TEXT," 
	                          + MATCH_PHONE_NUMBER + " TEXT,"
	                          + EXCOL_1 + " TEXT,"
	                          + EXCOL_2	+ " TEXT,"
	                          + EXCOL_3	+ " TEXT" + ");";	

}
