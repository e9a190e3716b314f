/*
 * Singleton access object that reads and writes call history through the mSqlDB handle inherited
 * from DataProvider. insertContactRecord stores one record_call row per call, plus one
 * meeting_record_call row per participant when the call type is "meeting_type", and then reports
 * the record through the module's callResult. getAllFreeContactRecord reads back the last two
 * weeks of calls, newest first, re-attaches each meeting's participants by timestamp, and fills in
 * names and avatars from ChatConfig's contact list. deleteRecord empties both tables.
 */
package com.obvonix.wowchat.voip.freepp.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.base.data.dao.DataProvider;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;
import com.obvonix.wowchat.voip.freepp.data.table.MeetingRecordColumns;
import com.obvonix.wowchat.voip.freepp.data.table.RecordCallColumns;

import java.util.ArrayList;

import org.a.b.b.LogUtil;

public class RecordDataProvider extends DataProvider {
    /**
     * Created eagerly when the class loads, and the private constructor makes it the only
     * instance.
     */
    private static RecordDataProvider recordDataProvider = new RecordDataProvider();

    public static RecordDataProvider getInstance() {
        return recordDataProvider;
    }

    private RecordDataProvider() {

    }

    /**
     * Inserts only when no row shares this record's timestamp and call type, so a second call for
     * the same record stores nothing and does not fire callResult again. An exception from
     * insertOrThrow propagates to the caller, and if the parent insert fails, no participant rows
     * are written.
     */
    public void insertContactRecord(VoipRecordInfo info) throws Exception {
        String hangup = "hangup here is test to insert RECORD";
        LogUtil.d(hangup);

        String createTime = RecordCallColumns.CREATE_TIME;

        // The timestamp is bound as its decimal string, for example 1234567890 becomes
        // "1234567890".
        String findSql = "select * from " + RecordCallColumns.TABLE_NAME + " where " + createTime + " = ? and " + RecordCallColumns.CALL_TYPE + " = ?;";

        Cursor mCursor = mSqlDB.rawQuery(findSql, new String[]{info.getRecordStatue().getTimeLong() + "", info.getRecordStatue().getCallType()});
        // Finding a matching row means the record is already stored, so nothing is done.
        if (mCursor != null && mCursor.moveToFirst()) {
        } else {
            ContentValues values = new ContentValues();
            values.put(RecordCallColumns.FREE_PP_ID, info.getFreePpId());
            values.put(RecordCallColumns.PHONE, info.getContactPhone());
            values.put(RecordCallColumns.ACCOUNT, info.getAccount());
            values.put(RecordCallColumns.CREATE_TIME, info.getRecordStatue().getTimeLong()
            );
            values.put(RecordCallColumns.CALL_TYPE, info.getRecordStatue().getCallType());
            values.put(RecordCallColumns.STATUE_TYPE, info.getRecordStatue().getStatueType());
            values.put(RecordCallColumns.CALL_TIME, info.getRecordStatue().getCallTime());
            // Because the ordinal is stored, reordering the enum's constants would change the
            // meaning of rows already saved.
            values.put(RecordCallColumns.HANGUP_REASON, info.getRecordStatue().getHangupReason().ordinal());
            mSqlDB.insertOrThrow(RecordCallColumns.TABLE_NAME, null, values);

            if (info.getRecordStatue().getCallType().equals("meeting_type")) {
                for (VoipRecordInfo mVoipRecordInfo : info.getMeetingRecordList()) {
                    values = new ContentValues();
                    // Each participant carries the parent's timestamp, and getAllFreeContactRecord
                    // uses it to find the participants again.
                    values.put(MeetingRecordColumns.MEETING_CREATE_TIME, info.getRecordStatue().getTimeLong());
                    values.put(MeetingRecordColumns.FREE_PP_ID, mVoipRecordInfo.getFreePpId());
                    values.put(MeetingRecordColumns.PHONE, mVoipRecordInfo.getContactPhone());
                    values.put(MeetingRecordColumns.ACCOUNT, mVoipRecordInfo.getAccount());
                    values.put(MeetingRecordColumns.CREATE_TIME, mVoipRecordInfo.getRecordStatue().getTimeLong());
                    values.put(MeetingRecordColumns.CALL_TYPE, mVoipRecordInfo.getRecordStatue().getCallType());
                    values.put(MeetingRecordColumns.STATUE_TYPE, mVoipRecordInfo.getRecordStatue().getStatueType());
                    values.put(MeetingRecordColumns.CALL_TIME, mVoipRecordInfo.getRecordStatue().getCallTime());
                    mSqlDB.insertOrThrow(MeetingRecordColumns.TABLE_NAME, null, values);
                }
            }

            // This callback runs only after a new record has actually been inserted.
            VoipModule.getInstance().getModuleNeed().callResult(info);
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * A null where clause removes every row. The two deletes run one after the other as separate
     * statements.
     */
    public void deleteRecord() {
        String whereClause = null;

        mSqlDB.delete(RecordCallColumns.TABLE_NAME,
                whereClause, null);

        mSqlDB.delete(MeetingRecordColumns.TABLE_NAME,
                whereClause, null);
    }

    /**
     * Each row becomes a VoipRecordInfo, with meeting participants nested under it and display
     * fields taken from the contact list.
     */
    public ArrayList<VoipRecordInfo> getAllFreeContactRecord() {
        //record within 2 weeks
        long twoWeeksDay = (long) (1000 * 60 * 60 * 24 * 14);
        long time = System.currentTimeMillis();
        long limitDay = time - twoWeeksDay;

        // The bounds are concatenated into the SQL as numbers. BETWEEN includes both ends, and
        // with the descending order and the limit, the result holds at most the 100 newest
        // records.
        String querySql = "select * from " + RecordCallColumns.TABLE_NAME +
                " where " + RecordCallColumns.CREATE_TIME + " between " + limitDay + " and " + time + " order by " + RecordCallColumns.CREATE_TIME + " desc" +
                " limit 100;";
        LogUtil.d("sqlite is " + querySql);
        Cursor mCursor = mSqlDB.rawQuery(querySql, null);
        ArrayList<VoipRecordInfo> list = new ArrayList<>();
        // When no row matches, the method returns an empty list rather than null.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String contactPhone = mCursor.getString(mCursor
                        .getColumnIndex(RecordCallColumns.PHONE));
                String freePpId = mCursor.getString(mCursor.getColumnIndex(RecordCallColumns.FREE_PP_ID));
                String account = mCursor.getString(mCursor.getColumnIndex(RecordCallColumns.ACCOUNT));
                VoipRecordInfo mVoipRecordInfo = new VoipRecordInfo();
                mVoipRecordInfo.setContactPhone(contactPhone);
                mVoipRecordInfo.setFreePpId(freePpId);
                mVoipRecordInfo.setAccount(account);
                VoipRecordInfo.RecordStatue recordStatue = new VoipRecordInfo.RecordStatue();
                recordStatue.setTimeLong(mCursor.getLong(mCursor
                        .getColumnIndex(RecordCallColumns.CREATE_TIME)));
                recordStatue.setCallTime(mCursor.getLong(mCursor
                        .getColumnIndex(RecordCallColumns.CALL_TIME)));

                recordStatue.setCallType(mCursor.getString(mCursor
                        .getColumnIndex(RecordCallColumns.CALL_TYPE)));
                recordStatue.setStatueType(mCursor.getString(mCursor
                        .getColumnIndex(RecordCallColumns.STATUE_TYPE)));
                recordStatue.setHangupReason(mCursor.getInt(mCursor
                        .getColumnIndex(RecordCallColumns.HANGUP_REASON)));
                mVoipRecordInfo.setRecordStatue(recordStatue);

                if (recordStatue.getCallType().equals("meeting_type")) {
                    // Finds this meeting's participants by matching their meeting_create_time to
                    // the parent's timestamp.
                    String meetingquerySql = "select * from " + MeetingRecordColumns.TABLE_NAME +
                            " where " + MeetingRecordColumns.MEETING_CREATE_TIME + " = " + mVoipRecordInfo.getRecordStatue().getTimeLong();

                    Cursor mCursor1 = mSqlDB.rawQuery(meetingquerySql, null);
                    if (mCursor1 != null && mCursor1.moveToFirst()) {
                        // The cursor starts at the last row and steps back with moveToPrevious, so
                        // participants are added in the reverse of the order the query returns
                        // them.
                        mCursor1.moveToLast();
                        do {
                            VoipRecordInfo mVoipRecordInfo1 = new VoipRecordInfo();
                            mVoipRecordInfo1.setContactPhone(mCursor1.getString(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.PHONE)));
                            mVoipRecordInfo1.setAccount(mCursor1.getString(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.ACCOUNT)));
                            mVoipRecordInfo1.setFreePpId(mCursor1.getString(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.FREE_PP_ID)));
                            VoipRecordInfo.RecordStatue recordStatue1 = new VoipRecordInfo.RecordStatue();
                            recordStatue1.setTimeLong(mCursor1.getLong(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.CREATE_TIME)));

                            recordStatue1.setCallTime(mCursor1.getLong(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.CALL_TIME)));
                            recordStatue1.setCallType(mCursor1.getString(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.CALL_TYPE)));
                            recordStatue1.setStatueType(mCursor1.getString(mCursor1
                                    .getColumnIndex(MeetingRecordColumns.STATUE_TYPE)));
                            mVoipRecordInfo1.setRecordStatue(recordStatue1);
                            // Whichever branch runs, the participant's stored phone is
                            // overwritten: an unknown FreePP id blanks name, avatar and phone,
                            // while a known one supplies the contact's match number.
                            FreePpContactInfo contact = ChatConfig.isFreeppIdInList(mVoipRecordInfo1.getFreePpId());
                            if (contact == null) {
                                mVoipRecordInfo1.setContactName("");
                                mVoipRecordInfo1.setContactAvatar("");
                                mVoipRecordInfo1.setContactPhone("");
                            } else {
                                mVoipRecordInfo1.setContactName(contact.getContactName());
                                mVoipRecordInfo1.setContactAvatar(contact.getContactAvatarPath());
                                mVoipRecordInfo1.setContactPhone(contact.getPhoneNumberInfo().getMatchNumber());
                            }
                            mVoipRecordInfo.addMeetingRecord(mVoipRecordInfo1);
                        } while (mCursor1.moveToPrevious()); // 遍历完成跳出循环
                    }
                    if (mCursor1 != null) {
                        mCursor1.close();
                    }
                }


                // The parent record keeps its stored phone, and only its name and avatar come from
                // the contact list, or are blank when the id is not listed.
                FreePpContactInfo contact = ChatConfig.isFreeppIdInList(mVoipRecordInfo.getFreePpId());
                if (contact != null) {
                    mVoipRecordInfo.setContactName(contact.getContactName());
                    mVoipRecordInfo.setContactAvatar(contact.getContactAvatarPath());
                } else {
                    mVoipRecordInfo.setContactName("");
                    mVoipRecordInfo.setContactAvatar("");
                }
                list.add(mVoipRecordInfo);
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return list;
    }
}
