/*
 * Defines the column names and the CREATE TABLE statement for the call history table, which holds
 * one row per call. RecordDataProvider inserts rows and reads them back by time range.
 */
package com.obvonix.wowchat.voip.freepp.data.table;

import java.util.Locale;

public interface RecordCallColumns {

    String TABLE_NAME = "record_call";


    String _ID = "_id";

    String STATUE_TYPE = "statue_type";

    String PHONE = "phone";
    String ACCOUNT = "account";
    /**
     * The record's millisecond timestamp. Together with call_type it is the key the provider uses
     * to detect a duplicate insert, and it is also the value that meeting participant rows point
     * back to.
     */
    String CREATE_TIME = "create_time";

    //通话类型
    String CALL_TYPE = "call_type";
    //通话时长
    String CALL_TIME = "call_time";
    String FREE_PP_ID = "free_pp_id";

    //HangReason
    String HANGUP_REASON = "hangup_reason";


    String EXCOL_1 = "excol_1";
    String EXCOL_2 = "excol_2";
    String EXCOL_3 = "excol_3";

    int INDEX_ID = 0;
    int INDEX_CONTACT_ID = 1;
    int INDEX_PINYIN_SPELL = 2;

    String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + STATUE_TYPE + " TEXT,"
            + PHONE + " TEXT,"
            + ACCOUNT + " TEXT,"
            + CREATE_TIME + " TEXT,"
            + CALL_TYPE + " TEXT,"
            + CALL_TIME + " TEXT,"
            + FREE_PP_ID + " TEXT,"
            + HANGUP_REASON + " TEXT,"
            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT)").toLowerCase(Locale.ROOT);

}
