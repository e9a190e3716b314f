/*
 * Defines the name, column names and CREATE TABLE statement of the local table that stores company
 * contacts. The statement is built from the same column constants that queries use, so renaming a
 * constant changes both together. Every column is TEXT except the INT column is_supper and the
 * INTEGER PRIMARY KEY AUTOINCREMENT key _id, which SQLite fills in and does not reuse after a row
 * is deleted. IF NOT EXISTS makes running the statement against a database that already has the
 * table do nothing.
 */
package com.obvonix.wowchat.team.data.table;

import java.util.Locale;

public interface CompanyContactColumns {

    /**
     * Also used as the table name inside SQL_TABLE_CREATE, so a change here renames the table that
     * gets created.
     */
    public static final String TABLE_NAME = "company_contact";

    public static final String _ID = "_id";
    public static final String CONTACT_ID = "contact_id";
    public static final String AVATAR = "avatar";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DISPLAY_NAME_PINYIN = "display_name_pinyin";
    /**
     * The constant name and the stored column name differ here: queries must use the constant,
     * whose value is "pinyin".
     */
    public static final String PINYIN_KEY = "pinyin";
    public static final String SHORT_KEY = "short_key";
    public static final String FULL_KEY = "full_key";
    public static final String ACCOUNT = "account";
    public static final String MAIN_NUMBER = "main_number";
    public static final String FREE_PP_ID = "free_pp_id";
    public static final String NICK_NAME = "nick_name";
    public static final String NICK_NAME_KEY = "nick_name_key";
    public static final String OTHER_NUMBER = "other_number";
    public static final String NUMBER_CATEGORY = "number_category";
    public static final String EMAIL = "email";
    public static final String COMPANY_ID = "company_id";
    public static final String DEPARTMENT_ID = "department_id";
    public static final String POSITION = "position";
    public static final String COMPANY_TEL = "company_tel";
    public static final String EXTENSION_TEL = "extension_tel";
    public static final String ADDRESS = "address";
    //扩展
    public static final String EXCOL_1 = "excol_1";
    public static final String EXCOL_2 = "excol_2";

    public static final String EXCOL_3 = "excol_3";
    /**
     * The only non-text column apart from _id; it is created as INT in the statement below.
     */
    public static final String IS_SUPPER = "is_supper";

    // 索引
    public static final int INDEX_ID = 0;
    /**
     * INDEX_ID and INDEX_CONTACT_ID match the first two columns of the CREATE statement, so a
     * cursor over all columns in table order finds them at positions 0 and 1.
     */
    public static final int INDEX_CONTACT_ID = 1;
    public static final int INDEX_PINYIN_SPELL = 2;

    // 创建公司成员表
    public static final String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONTACT_ID + " TEXT,"
            + AVATAR + " TEXT,"
            + DISPLAY_NAME + " TEXT,"
            + DISPLAY_NAME_PINYIN + " TEXT,"
            + PINYIN_KEY + " TEXT,"
            + SHORT_KEY + " TEXT,"
            + FULL_KEY + " TEXT,"
            + ACCOUNT + " TEXT,"
            + MAIN_NUMBER + " TEXT,"
            + FREE_PP_ID + " TEXT,"
            + NICK_NAME + " TEXT,"
            + NICK_NAME_KEY + " TEXT,"
            + OTHER_NUMBER + " TEXT,"
            + NUMBER_CATEGORY + " TEXT,"
            + EMAIL + " TEXT,"
            + COMPANY_ID + " TEXT,"
            + DEPARTMENT_ID + " TEXT,"
            + POSITION + " TEXT,"
            + COMPANY_TEL + " TEXT,"
            + EXTENSION_TEL + " TEXT,"
            + ADDRESS + " TEXT,"

            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT,"
            + IS_SUPPER + " INT"
            + ");").toLowerCase(Locale.ROOT);
}
