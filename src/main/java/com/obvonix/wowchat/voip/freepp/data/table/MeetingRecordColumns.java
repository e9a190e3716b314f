/*
 * Defines the column names and the CREATE TABLE statement for a SQLite table that holds one row
 * per participant of a meeting call. RecordDataProvider writes these rows and reads them back,
 * joining each one to its parent record_call row through meeting_create_time.
 */
package com.obvonix.wowchat.voip.freepp.data.table;

import java.util.Locale;

/**
 * Description：会议记录table
 */
public interface MeetingRecordColumns {

    String TABLE_NAME = "meeting_record_call";
    String _ID = "_id";

    String STATUE_TYPE = "statue_type";

    String PHONE = "phone";
    /**
     * Holds the parent record_call row's create_time value, which is the only link from a
     * participant back to its meeting.
     */
    String MEETING_CREATE_TIME = "meeting_create_time";
    String ACCOUNT = "account";

    String CREATE_TIME = "create_time";
    String CALL_TIME = "call_time";
    String CALL_TYPE = "call_type";
    String FREE_PP_ID = "free_pp_id";
    String EXCOL_1 = "excol_1";
    String EXCOL_2 = "excol_2";
    String EXCOL_3 = "excol_3";

    int INDEX_ID = 0;
    int INDEX_CONTACT_ID = 1;
    int INDEX_PINYIN_SPELL = 2;

    /**
     * Every column except _id is TEXT, and lowercasing with Locale.ROOT keeps the statement the
     * same whatever the device locale is.
     */
    String SQL_TABLE_CREATE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + STATUE_TYPE + " TEXT,"
            + PHONE + " TEXT,"
            + MEETING_CREATE_TIME + " TEXT,"
            + ACCOUNT + " TEXT,"
            + CREATE_TIME + " TEXT,"
            + CALL_TIME + " TEXT,"
            + CALL_TYPE + " TEXT,"
            + FREE_PP_ID + " TEXT,"
            + EXCOL_1 + " TEXT,"
            + EXCOL_2 + " TEXT,"
            + EXCOL_3 + " TEXT)").toLowerCase(Locale.ROOT);
}
