/*
 * Defines the table that links department ids to contact ids, one row per pair. It has no primary
 * key or unique constraint, so inserting the same pair twice leaves two rows.
 */
package com.obvonix.wowchat.team.data.table;

public interface CompanyDepartmentMemberColumns {

    public static final String TABLE_NAME = "department_member";

    public static final String DEPARTMENT_ID = "department_id";

    /**
     * The column is named _id but is created as TEXT NOT NULL and holds the contact id; nothing
     * generates it.
     */
    public static final String CONTACT_ID = "_id";

    //扩展
    public static final String EXCOL_1 = "excol_1";

    public static final String EXCOL_2 = "excol_2";

    public static final String EXCOL_3 = "excol_3";

    // 索引
    public static final int INDEX_ID = 0;
    public static final int INDEX_CONTACT_ID = 1;
    public static final int INDEX_PINYIN_SPELL = 2;

    public static final String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + DEPARTMENT_ID + " TEXT NOT NULL,"
            + CONTACT_ID + " TEXT NOT NULL,"
            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT"
            + ")")
            .toLowerCase();
}
