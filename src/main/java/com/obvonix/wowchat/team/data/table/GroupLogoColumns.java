/*
 * Defines the table that maps a group id and a group number to a logo id and a logo URL. All
 * columns except the autoincrement _id are TEXT and nullable, so a row can hold any subset of
 * them.
 */
package com.obvonix.wowchat.team.data.table;

import java.util.Locale;

public interface GroupLogoColumns {

    public static final String TABLE_NAME = "group_logo";

    public static final String _ID = "_id";

    /**
     * The constant is named for departments, but the column it names is group_id.
     */
    public static final String DEPARTMENT_ID = "group_id";

    public static final String GROUP_NUMBER = "group_number";

    public static final String LOGO_ID = "logo_id";

    public static final String LOGO_URL = "logo_url";

    public static final String EXCOL_1 = "excol_1";

    public static final String EXCOL_2 = "excol_2";

    public static final String EXCOL_3 = "excol_3";

    public static final String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DEPARTMENT_ID + " TEXT,"
            + GROUP_NUMBER + " TEXT,"
            + LOGO_ID + " TEXT,"
            + LOGO_URL + " TEXT,"
            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT"
            + ");")
            .toLowerCase(Locale.ROOT);
}
