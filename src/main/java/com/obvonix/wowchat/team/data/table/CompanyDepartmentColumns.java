/*
 * Defines the company department table: its name, its column names and the statement that creates
 * it. DEPARTMENT_ID and DEPARTMENT_NAME are NOT NULL, so an insert that leaves either out fails.
 * The status and version columns default to 1 when an insert omits them.
 */
package com.obvonix.wowchat.team.data.table;

import java.util.Locale;

public interface CompanyDepartmentColumns {

    public static final String TABLE_NAME = "company_department";
    public static final String _ID = "_id";
    public static final String DEPARTMENT_ID = "department_id";
    public static final String DEPARTMENT_NAME = "department_name";
    public static final String DEPARTMENT_PARENT_ID = "department_parent_id";
    /**
     * Declared INT with the quoted default '1'; SQLite's integer affinity stores an omitted value
     * as the integer 1.
     */
    public static final String DEPARTMENT_STATUE = "department_statue";
    /**
     * Unlike the status column this is TEXT, so the default '1' stays a string.
     */
    public static final String DEPARTMENT_VERSION = "department_version";
    public static final String LOGO_ID = "logo_id";
    /**
     * The constant name and the column name differ; the created column is group_number.
     */
    public static final String CHAT_GROUP_NUMBER = "group_number";
    //扩展
    public static final String EXCOL_1 = "excol_1";
    public static final String EXCOL_2 = "excol_2";
    public static final String EXCOL_3 = "excol_3";

    // 索引
    public static final int INDEX_ID = 0;
    public static final int INDEX_CONTACT_ID = 1;
    public static final int INDEX_PINYIN_SPELL = 2;

    // 创建部门表
    public static final String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + _ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + LOGO_ID + " TEXT ,"
            + DEPARTMENT_ID + " TEXT NOT NULL,"
            + DEPARTMENT_NAME + " TEXT NOT NULL,"
            + DEPARTMENT_PARENT_ID + " TEXT ,"
            + DEPARTMENT_STATUE + " INT NOT NULL DEFAULT '1',"
            + DEPARTMENT_VERSION + " TEXT NOT NULL DEFAULT '1',"
            + CHAT_GROUP_NUMBER + " TEXT , "
            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT"
            + ")")
            .toLowerCase(Locale.ROOT);
}
