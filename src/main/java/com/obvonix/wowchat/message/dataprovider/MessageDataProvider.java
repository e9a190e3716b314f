/*
 * Stores and reads chat data in SQLite across four tables: messages, sessions, session groups and
 * group members. Sessions are keyed by contact id and type, and joined to their last message
 * through message_id. Group tables are joined to sessions because a session's contact_id is the
 * group_id. Contact details are looked up through MessageModule while rows are mapped to entities,
 * and two list loaders hand off to asynchronous persistence tasks. The synchronized methods share
 * this provider's monitor, so each check-then-insert pair runs without another synchronized call
 * in between. checkGroupMemberList brings the local groups in line with a given set of group ids,
 * names and members.
 */
package com.obvonix.wowchat.message.dataprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.obvonix.wowchat.message.data.table.MessageColumns;
import com.obvonix.wowchat.message.data.table.SessionColumns;
import com.obvonix.wowchat.message.data.table.SessionGroupColumns;
import com.obvonix.wowchat.message.data.table.SessionGroupMemberColumns;
import com.obvonix.wowchat.message.dataprovider.persistence.MessageListPersistence;
import com.obvonix.wowchat.message.dataprovider.persistence.SessionListPersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class MessageDataProvider {
	/**
	 * Callback used by the asynchronous loaders. Exactly one of its methods is called per task,
	 * with the task's result or the exception it failed with.
	 */
	public interface ResultListener {
		void onSuccess(Object result);

		void onFault(Exception e);
	}

    /**
     * The one database handle used by every query here. It is given to the constructor and kept
     * for the provider's whole life.
     */
    private SQLiteDatabase database;

    public MessageDataProvider(SQLiteDatabase database) {
        this.database = database;
        // Table creation runs inside the constructor, so each method can query the four tables as
        // soon as the provider exists.
        onCreate();
    }

    public SQLiteDatabase getDatabase(){
        return database;
    }

    /**
     * 处理sqlite表创建
     */
    private void onCreate() {
        // Runs the four create statements in sequence: messages, groups, group members, then
        // sessions.
        database.execSQL(MessageColumns.SQL_TABLE_CREATE);
        database.execSQL(SessionGroupColumns.SQL_TABLE_CREATE);
        database.execSQL(SessionGroupMemberColumns.SQL_TABLE_CREATE);
        database.execSQL(SessionColumns.SQL_TABLE_CREATE);
    }

    /**
     * 判断用户消息是否已经处理过，是否已经是数据库中已经存在的
     *
     * @param messageId 消息id
     * @return 是否处理过
     */
    public boolean checkMessageHasReceived(String messageId) {
        // Only the row count is used. Any row with this message_id gives true, and a null cursor
        // gives false.
        Cursor cursor = database.rawQuery("select * from message_record where message_id=?;", new String[]{messageId});
        boolean result = cursor!=null && cursor.getCount() > 0;
        if(cursor != null){
            cursor.close();
        }
        return result;
    }

    /**
     * 删除消息会话一条群记录
     *
     * @param groupId 群组id
     */
    public void deleteTempGroup(String groupId) {
        // Removes the group, its members and its session row, but leaves message_record alone,
        // unlike deleteSessionByGroupId.
        database.execSQL("delete from session_group where group_id=?;", new String[]{groupId});
        database.execSQL("delete from session_group_member where group_id=?;", new String[]{groupId});
        database.execSQL("delete from session_record where contact_id=?;", new String[]{groupId});
    }

    /**
     * 删除消息会话一条记录
     *
     * @param groupId 群组id
     */
    public void deleteSessionByGroupId(String groupId) {
        // Messages must be deleted first, because the subquery finds their session ids through
        // session_record. If the session row were deleted first, the subquery would match nothing
        // and the messages would stay.
        database.execSQL("delete from message_record where session_id in (select session_id from session_record where contact_id=?);", new String[]{groupId});
        database.execSQL("delete from session_record where contact_id=?;", new String[]{groupId});
    }

    public void deleteSessionByGroupIds(String groupId) {
        // The argument is placed into the statement text as given, so it must already be a valid
        // SQL list, for example 'g1','g2'.
        database.execSQL("delete from session_record where contact_id IN (" + groupId + ");");
    }

    /**
     * 插入消息记录
     *
     * @param sessionEntity 会话实体
     * @return 会话实体
     */
    public SessionEntity insertGroupSession(SessionEntity sessionEntity) {
        ContentValues values = new ContentValues();
        values.put("contact_id", sessionEntity.getSessionContactId());
        // A null or empty last message id is stored as a single space, so the column holds a
        // non-empty value.
        values.put("message_id", TextUtils.isEmpty(sessionEntity.getLastMessageId()) ? " " : sessionEntity.getLastMessageId());
        values.put("contact_type", sessionEntity.getSessionType());
        // The generated session_id is not taken from insert's return value. It is read back by
        // contact id on the next line, so the returned entity carries the id the row actually got.
        database.insert("session_record", null, values);
        return getSessionInfoByGroupId(sessionEntity.getSessionContactId());

    }

    /**
     * 查询数据库中的会话列表
     *
     * @param callback 回调函数
     */
    public void getSessionListList(Context context, final ResultListener callback) {
        // Builds a session list task, routes its result to the callback, and starts it
        // asynchronously. The method returns before the data is available.
        SessionListPersistence persistence = new SessionListPersistence(context);
        persistence.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
            @Override
            public void onSuccess(BaseTask task, Object result) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null)
                    callback.onSuccess(result);

            }
        });
        persistence.setOnFaultHandler(new BaseTask.OnFaultHandler() {
            @Override
            public void onFault(BaseTask task, Exception exception) {
                if (callback != null)
                    callback.onFault(exception);
            }
        });
        persistence.asyncExecute();

    }

    /**
     * 根据sessionid查找聊天记录
     *
     * @param sessionId 会话id
     * @param timeLong  查询的时间点
     * @param callback  回调
     */
    public void getSessionMessageList(Context context, String sessionId, long timeLong, final ResultListener callback) {
        // Both parameters are set on the task before asyncExecute, so the background query sees
        // them.
        MessageListPersistence persistence = new MessageListPersistence(context);
        persistence.setTimeLong(timeLong);
        persistence.setSessionId(sessionId);
        persistence.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
            @Override
            public void onSuccess(BaseTask task, Object result) {
                if (callback != null)
                    callback.onSuccess(result);

            }
        });
        persistence.setOnFaultHandler(new BaseTask.OnFaultHandler() {
            @Override
            public void onFault(BaseTask task, Exception exception) {
                if (callback != null)
                    callback.onFault(exception);
            }
        });
        persistence.asyncExecute();

    }

    /**
     * 分页查询数据库中的会话以及最近的聊天记录
     *
     * @param curIndex 起始位置
     * @param perItems 条数
     * @return 会话列表
     */

    public ArrayList<SessionEntity> getSessionRecordList(int curIndex, int perItems) {
        ArrayList<SessionEntity> sessionEntities = new ArrayList<SessionEntity>();
        // The left join keeps sessions that have no matching message. In a descending sort SQLite
        // puts a null send_time last, so such sessions come after every session that has a
        // message. The session_id order then breaks ties. With curIndex 20 and perItems 10, "limit
        // 20,10" skips 20 rows and returns up to 10.
        String sql = "select a.*,b.record_id,b.send_time,b.message_type,b.content,b.file_path,b.file_status,b.read_status,b.message_status,b._id from session_record a left join  message_record b on a.message_id =b.message_id order by b.send_time desc,a.session_id desc limit " + curIndex + "," + perItems;
        LogUtil.d("message session sql = " + sql);
        Cursor cursor = database.rawQuery(sql, null);
        String contactId, contactType, sessionId;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                contactType = cursor.getString(cursor.getColumnIndex("contact_type"));
                // session_id and message_id come from the session row (a.*), because the join
                // selects no b.session_id or b.message_id.
                sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                LogUtil.d("message data session sessionid =" + sessionId);
                SessionEntity sessionEntity = new SessionEntity();
                sessionEntity.setSessionContactId(contactId);
                sessionEntity.setSessionType(contactType);
                sessionEntity.setSessionId(sessionId);
                //获取未读消息信息，获取最新聊天消息
                sessionEntity.setUnreadMessageCount(TextUtils.isEmpty(sessionId) ? 0 : unreadMessageCount(sessionId));
                Long sendTime = cursor.getLong(cursor.getColumnIndex("send_time"));
                MessageEntity lastMessageEntity = new MessageEntity();
                lastMessageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                lastMessageEntity.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
                lastMessageEntity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
                lastMessageEntity.setMessageCreatorId(cursor.getString(cursor.getColumnIndex("record_id")));
                lastMessageEntity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                lastMessageEntity.setMessageFileStatue(cursor.getString(cursor.getColumnIndex("file_status")));
                lastMessageEntity.setMessageFileName(cursor.getString(cursor.getColumnIndex("file_path")));
                lastMessageEntity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                lastMessageEntity.setMessageStatue(cursor.getString(cursor.getColumnIndex("message_status")));
                lastMessageEntity.setMessageSendTime(sendTime);
                // When no message joined, send_time is null and reads as 0 here, so the session
                // gets no last message entity.
                if (0 != sendTime)
                    sessionEntity.setLastMessageEntity(lastMessageEntity);
                // Only the two known contact types get extra details. Any other type leaves both
                // the group info and the contact info unset.
                if ("group_type".equals(contactType)) {//群组聊天
                    sessionEntity.setGroupContactInfo(getGroupInfo(sessionEntity.getSessionContactId()));

                } else if ("one_type".equals(contactType)) {//个人聊天
                    sessionEntity.setFreePpContactInfo(MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(contactId));
                }
                sessionEntities.add(sessionEntity);
                LogUtil.d("message data session info =" + sessionEntity.getSessionId());
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return sessionEntities;
    }

    public SessionEntity refreshSession(String sessionid) {
        // Uses the same join as getSessionRecordList but filters by session id. It returns a new
        // empty SessionEntity when nothing matches, never null.
        String sql = "select * from (select a.*,b.record_id,b.send_time,b.message_type,b.content,b.file_path,b.file_status,b.read_status,b.message_status,b._id from session_record a left join  message_record b on a.message_id =b.message_id) c where c.session_id=? ";
        LogUtil.d("message session sql = " + sql);
        SessionEntity sessionEntity = new SessionEntity();
        Cursor cursor = database.rawQuery(sql, new String[]{sessionid});
        String contactId, contactType, sessionId;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                contactType = cursor.getString(cursor.getColumnIndex("contact_type"));
                sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                LogUtil.d("message data session sessionid =" + sessionId);
                // If more than one row matched, each pass overwrites the same entity, so the last
                // row's values win.
                sessionEntity.setSessionContactId(contactId);
                sessionEntity.setSessionType(contactType);
                sessionEntity.setSessionId(sessionId);
                //获取未读消息信息，获取最新聊天消息
                sessionEntity.setUnreadMessageCount(TextUtils.isEmpty(sessionId) ? 0 : unreadMessageCount(sessionId));
                MessageEntity lastMessageEntity = new MessageEntity();
                lastMessageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                lastMessageEntity.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
                lastMessageEntity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
                lastMessageEntity.setMessageCreatorId(cursor.getString(cursor.getColumnIndex("record_id")));
                lastMessageEntity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                lastMessageEntity.setMessageFileStatue(cursor.getString(cursor.getColumnIndex("file_status")));
                lastMessageEntity.setMessageFileName(cursor.getString(cursor.getColumnIndex("file_path")));
                lastMessageEntity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                lastMessageEntity.setMessageStatue(cursor.getString(cursor.getColumnIndex("message_status")));
                lastMessageEntity.setMessageSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
                // Unlike the paged list, the last message is attached even when no message joined,
                // so its fields may be empty.
                sessionEntity.setLastMessageEntity(lastMessageEntity);
                if ("group_type".equals(contactType)) {//群组聊天
                    sessionEntity.setGroupContactInfo(getGroupInfo(sessionEntity.getSessionContactId()));

                } else if ("one_type".equals(contactType)) {//个人聊天
                    sessionEntity.setFreePpContactInfo(MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(contactId));
                }
                LogUtil.d("message data session info =" + sessionEntity.getSessionId());
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return sessionEntity;
    }


    /**
     * 获取sessionId消息会话未读消息个数
     *
     * @param sessionid 会话id
     * @return 未读个数
     */
    private int unreadMessageCount(String sessionid) {
        // Counts only rows still marked 'unshown'. Rows set to 'show' or 'read' by the update
        // methods below are not counted.
        Cursor cursor = database.rawQuery("select read_status from message_record where session_id =? and read_status ='unshown';", new String[]{sessionid});
        cursor.moveToFirst();
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * 插入消息记录
     *
     * @param messageEntity 消息记录实体
     */
    public synchronized void insertMessageInfo(final MessageEntity messageEntity) throws Exception {
        ContentValues values = new ContentValues();
        values.put("message_id", messageEntity.getMessageId());
        values.put("record_id", messageEntity.getMessageCreatorId());
        values.put("session_id", messageEntity.getMessageSessionId());
        values.put("send_time", messageEntity.getMessageSendTime());
        values.put("message_type", messageEntity.getMessageType());
        values.put("content", messageEntity.getMessageContent());
        values.put("file_path", messageEntity.getMessageFileName());
        values.put("file_status", messageEntity.getMessageFileStatue());
        values.put("read_status", messageEntity.getMessageReadStatue());
        values.put("message_status", messageEntity.getMessageStatue());

        ContentValues values1 = new ContentValues();
        values1.put("message_id", messageEntity.getMessageId());
        database.insertOrThrow("message_record", null, values);
    }


    /**
     * 删除草稿
     *
     * @param sessionId 会话id
     */
    public void deleteDraftMessage(String sessionId) {
        // Deletes every draft row of the session, so a later update finds nothing to change.
        database.delete("message_record", "session_id=? and message_type=?", new String[]{sessionId, "draft"});
    }

    /**
     * 存储草稿
     */
    public void updateDraftMessage(String sessionId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("message_type", "draft");
        values.put("send_time", System.currentTimeMillis() / 1000); //单位为秒
        // update changes only an existing draft row. If the session has no draft yet, nothing is
        // stored, so a draft row must first be inserted with message type draft, for example
        // through insertMessageInfo. The send time is stored in seconds, such as 1000000 for
        // 1000000500 ms.
        database.update("message_record", values, "session_id=? and message_type=?", new String[]{sessionId, "draft"});
    }

    /**
     * 获取草稿信息
     */
    public String getDraftMessageBySessionId(String sessionId) {
        // Returns "" for an empty session id or when no draft exists. If several drafts exist, the
        // first row's content is used.
        String content = "";
        if (!TextUtils.isEmpty(sessionId)) {
            Cursor cursor = database.rawQuery("select content from message_record" +
                    " where session_id=? and message_type=?", new String[]{sessionId, "draft"});
            if (cursor.moveToFirst()) {
                content = cursor.getString(cursor.getColumnIndex("content"));
            }
            cursor.close();
        }
        return content;
    }

    /**
     * 查询群组成员
     *
     * @param groupId 群组id
     * @return 成员列表
     */
    public ArrayList<FreePpContactInfo> getSessionGroupMemberList(String groupId) {
        Cursor cursor = database.rawQuery("select free_pp_id from session_group_member" +
                " where group_id=?", new String[]{groupId});
        ArrayList<FreePpContactInfo> contactInfos = new ArrayList<FreePpContactInfo>();
        if (cursor.moveToFirst()) {
            String fppId;
            do {
                fppId = cursor.getString(cursor.getColumnIndex("free_pp_id"));
                // Each member id is resolved through MessageModule. Ids it cannot resolve are left
                // out, so the list can be shorter than the member rows.
                FreePpContactInfo contactInfo = MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(fppId);
                if (contactInfo != null) {
                    contactInfos.add(contactInfo);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactInfos;
    }

    /**
     * 检查消息是否存在数据库，防止重复插入或者查询不存在的会话（即已经删除的会话）
     *
     * @param messageId 消息id
     * @return 是否存在数据库中
     */
    public synchronized boolean isMessageHasRecord(String messageId) {
        Cursor cursor = database.rawQuery("select message_id from message_record where message_id=?;", new String[]{messageId});
        // moveToFirst is true only when at least one row matched.
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * 检查消息是否存在数据库，防止重复插入或者查询不存在的会话（即已经删除的会话）
     *
     * @param sessionId 会话id
     * @return 是否存在数据库中
     */
    public synchronized boolean isJoinMessageHasRecord(String sessionId, String recordId, long sendTime) {
        // Matches a row that has a fixed message_id together with the session, the creator id and
        // the exact send time. The send time is passed as its decimal text, so 1234 becomes
        // "1234".
        Cursor cursor = database.rawQuery(
                "select * from message_record" +
                        " where message_id=?" +
                        " and session_id=?" +
                        " and record_id=?" +
                        " and send_time=?" +
                        " ;",
                new String[]{"1", sessionId, recordId, sendTime + ""});
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * 检查消息是否存在数据库，防止重复插入或者查询不存在的会话（即已经删除的会话）
     *
     * @param sessioId 会话id
     * @return 是否存在数据库中
     */
    public synchronized boolean isLeaveMessageHasRecord(String sessioId, String recordId, long sendTime) {
        // Same test as isJoinMessageHasRecord but with a different fixed message_id. The two
        // checks never match the same row.
        Cursor cursor = database.rawQuery("select * from message_record" +
                        " where message_id=?" +
                        " and session_id=?" +
                        " and record_id=?" +
                        " and send_time=?" +
                        ";",
                new String[]{"0", sessioId, recordId, sendTime + ""});
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;

    }


    /**
     * 根据free pp id获取消息会话
     *
     * @return 会话实体，不存在时为null
     */
    public SessionEntity getSessionInfoByFreePpId(String freePpId) {
        SessionEntity sessionEntity = null;
        // Only the first session row with this contact id is read. The entity carries just its id,
        // type and contact id, with no last message or unread count.
        Cursor cursor = database.rawQuery("select * from session_record where contact_id=?;", new String[]{freePpId});
        if (cursor.moveToFirst()) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
            sessionEntity.setSessionType(cursor.getString(cursor.getColumnIndex("contact_type")));
            sessionEntity.setSessionContactId(cursor.getString(cursor.getColumnIndex("contact_id")));
        }
        cursor.close();
        return sessionEntity;
    }

    /**
     * 获取群信息
     *
     * @param groupId 群组id
     * @return 返回群详细信息
     */
    public SessionGroupContactEntity getGroupInfo(String groupId) {
        // Defaults to "" when the group has no row, so the returned entity always has a non-null
        // name field.
        String groupName = "";
        Cursor groupNameCursor = database.rawQuery("select * from session_group where session_group.group_id = ? ;", new String[]{groupId});
        if (null != groupNameCursor && groupNameCursor.moveToFirst()) {
            groupName = groupNameCursor.getString(groupNameCursor.getColumnIndex("group_name"));
        }
        if (null != groupNameCursor) {
            groupNameCursor.close();
        }
        //获取群组成员
        Cursor groupMemberCursor = database.rawQuery("select * from session_group_member where group_id =?;", new String[]{groupId});
        SessionGroupContactEntity groupContactEntity = new SessionGroupContactEntity();
        groupContactEntity.setGroupId(groupId);
        groupContactEntity.setGroupName(groupName);
        ArrayList<FreePpContactInfo> groupFreePpContactInfos = new ArrayList<FreePpContactInfo>();
        if (null != groupMemberCursor && groupMemberCursor.moveToFirst()) {
            // After confirming the cursor is not empty, it jumps to the last row and walks back
            // with moveToPrevious. The member list therefore comes out in reverse cursor order;
            // members that cannot be resolved are skipped.
            groupMemberCursor.moveToLast();
            do {
                String id = groupMemberCursor.getString(groupMemberCursor.getColumnIndex("free_pp_id"));
                FreePpContactInfo memberInfo = MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(id);
                if (memberInfo != null) {
                    groupFreePpContactInfos.add(memberInfo);
                }
            } while (groupMemberCursor.moveToPrevious());
        }
        if (null != groupMemberCursor) {
            groupMemberCursor.close();
        }
        groupContactEntity.setGroupId(groupId);
        groupContactEntity.setGroupMembers(groupFreePpContactInfos);
        return groupContactEntity;
    }

    /**
     * 根据groupID获取session信息
     *
     * @param groupId 群组id
     * @return 会话实体，不存在时为null
     */
    public synchronized SessionEntity getSessionInfoByGroupId(String groupId) {
        SessionEntity sessionEntity = null;
        // Runs the same query as getSessionInfoByFreePpId, since both persons and groups are
        // stored as contact_id. It is synchronized so that insertGroupSession's read-back can't
        // interleave with other synchronized writers.
        Cursor cursor = database.rawQuery("select * from session_record where contact_id=?;", new String[]{groupId});
        if (cursor.moveToFirst()) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
            sessionEntity.setSessionType(cursor.getString(cursor.getColumnIndex("contact_type")));
            sessionEntity.setSessionContactId(cursor.getString(cursor.getColumnIndex("contact_id")));
        }
        cursor.close();
        return sessionEntity;
    }

    /**
     * 修改消息阅读状态
     *
     * @param sessionId 会话id
     */
    public void updateMessageReadStatueToShow(String sessionId) {
        String sql = "update message_record set read_status = ? where session_id=? and read_status!= ?;";
        // Changes every message of the session that is not already 'read' to 'show'. This takes
        // 'unshown' rows out of the unread counts and never turns 'read' back.
        database.execSQL(sql, new String[]{"show", sessionId, "read"});
    }

    /**
     * 修改消息完成状态
     *
     * @param messageId
     * @param messageStatus
     */
    public void updateMessageStatue(String messageId, String messageStatus) {
        String sql = "update message_record set message_status = ? where message_id=?;";
        database.execSQL(sql, new String[]{messageStatus, messageId});
    }

    /**
     * 修改消息阅读状态
     *
     * @param messageId 消息id
     */
    public void updateMessageReadStatue(String messageId, String readStatus) {
        // Sets any read status on one message, while updateMessageReadStatueToShow updates a whole
        // session.
        String sql = "update message_record set read_status = ? where message_id=?;";
        database.execSQL(sql, new String[]{
                readStatus, messageId
        });
    }

    public void updateMessageAttachmentStatue(String messageId, String fileStatus) {
        String sql = "update message_record set file_status = ? where message_id=?;";
        database.execSQL(sql, new String[]{
                fileStatus, messageId
        });
    }


    /**
     * 删除群组及其成员
     *
     * @param groupId
     */
    public void deletePersonFromGroup(String groupId) {
        // Removes all member rows and the group row for this id. The session row and the messages
        // stay.
        database.delete("session_group_member", "group_id = ?;", new String[]{groupId});
        database.delete("session_group", "group_id = ?;", new String[]{groupId});
    }

    public void deleteSessionBySessionId(String sessionId) {
        // Deletes the session row and its messages. Any group rows for the session's contact are
        // not touched; deleteSessionItem handles those.
        database.delete("session_record", "session_id = ?;", new String[]{sessionId});
        database.delete("message_record", "session_id = ?;", new String[]{sessionId});
    }


    /**
     * 删除聊天会话记录
     *
     * @param sessionId 会话id
     */
    public void deleteSessionItem(String sessionId) {
        // The contact id and type have to be read before session_record is deleted, because that
        // row is the only place they are found.
        Cursor cursor = database.rawQuery(
                "select contact_id,contact_type from session_record where session_id=?;",
                new String[]{sessionId}
        );
        String groupId = null;
        boolean isGroupChat = false;
        if (cursor != null && cursor.moveToFirst()) {
            groupId = cursor.getString(cursor.getColumnIndex("contact_id"));
            if (cursor.getString(cursor.getColumnIndex("contact_type")).equals("group_type")) {
                isGroupChat = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Group tables are cleared only for group sessions. For a one-to-one session only the
        // session and message rows below are removed.
        if (isGroupChat && groupId != null) {
            database.delete("session_group", "group_id=?;", new String[]{groupId});
            database.delete("session_group_member", "group_id=?;", new String[]{groupId});
        }
        database.delete("session_record", "session_id=?;", new String[]{sessionId});
        database.delete("message_record", "session_id=?;", new String[]{sessionId});
    }

    /**
     * 清空全部聊天记录
     */
    public void deleteSession() {
        // Wipes all four tables, leaving no sessions, groups, members or messages.
        database.delete("session_record", null, null);
        database.delete("session_group", null, null);
        database.delete("message_record", null, null);
        database.delete("session_group_member", null, null);

    }

    /**
     * 更新群组信息，该方法主要在创建新群组时起作用或者说是更新新的群组信息使用
     *
     * @param sessionGroupContactEntity
     */
    public void insertSessionGroup(SessionGroupContactEntity sessionGroupContactEntity) {
        ContentValues content = new ContentValues();
        content.put("group_id", sessionGroupContactEntity.getGroupId());
        content.put("group_name", sessionGroupContactEntity.getGroupName());
        // The group row comes first, then one member row per id in the member set. Duplicate rows
        // are not checked for here, and a failed insert only makes insert return -1.
        database.insert("session_group", null, content);
        for (String freePpId : sessionGroupContactEntity.getGroupMemberSet()) {
            ContentValues values = new ContentValues();
            values.put("group_id", sessionGroupContactEntity.getGroupId());
            values.put("free_pp_id", freePpId);
            database.insert("session_group_member", null, values);
        }
    }

    /**
     * 从群组中删除成员
     *
     * @param groupId
     * @param freePpId
     */
    public void removePersonFromGroup(String groupId, String... freePpId) {
        // Runs one delete per member id. With no ids passed, nothing happens.
        for (String tempFreePp : freePpId) {
            database.execSQL("delete from session_group_member where group_id=? and free_pp_id=?;", new String[]{groupId, tempFreePp});
        }
    }

    /**
     * 查找群组会话，不存在时创建会话并写入群组信息
     *
     * @param groupId
     * @param member
     * @return 会话id
     */
    public synchronized String checkAndInsertGroupMessage(String groupId, String messageId, SessionGroupContactEntity member) {
        // If the group already has a session, its id is returned and the group tables are left as
        // they are. Group info is written only when the session is created here.
        Cursor groupCursor = database.rawQuery("select session_id from session_record where contact_type=? and contact_id=?;", new String[]{"group_type", groupId});
        String sessionId;
        if (null != groupCursor && groupCursor.moveToFirst()) {
            sessionId = groupCursor.getString(groupCursor.getColumnIndex("session_id"));
            groupCursor.close();
        } else {
            if (null != groupCursor) {
                groupCursor.close();
            }
            ContentValues security = new ContentValues();
            security.put("contact_id", groupId);
            security.put("message_id", messageId);
            security.put("contact_type", "group_type");
            // The new row id returned by insert becomes the session id string, so row 42 gives
            // "42". A failed insert would give "-1".
            sessionId = database.insert("session_record", null, security) + "";
            // Writes the group row and its members after the session row, so the group exists
            // locally once it has a session.
            insertSessionGroup(member);
        }
        return sessionId;
    }

    public synchronized String checkAndInsertOneMessage(String freepp, String messageId) {
        // Same lookup-or-create as the group version, but for one-to-one sessions. No group tables
        // are written.
        Cursor oneCursor = database.rawQuery("select session_id from session_record where contact_type=? and contact_id=?", new String[]{"one_type", freepp});
        String sessionId;
        if (null != oneCursor && oneCursor.moveToFirst()) {
            sessionId = oneCursor.getString(oneCursor.getColumnIndex("session_id"));
            oneCursor.close();
        } else {
            if (null != oneCursor) {
                oneCursor.close();
            }
            ContentValues security = new ContentValues();
            security.put("contact_id", freepp);
            security.put("message_id", messageId);
            security.put("contact_type", "one_type");
            sessionId = database.insert("session_record", null, security) + "";
        }
        return sessionId;
    }


    /**
     * 检查本地群组成员信息，如果本地缺少当前groupId的信息，则插入新的群组成员信息，否则以新的成员信息替换本地群成员
     *
     * @param groupIds       群组id集合
     * @param package_group  群名
     * @param package_person 群成员
     */
    public synchronized void checkGroupMemberList(HashSet<String> groupIds, HashMap<String, String> package_group, HashMap<String, Set<String>> package_person) {
        HashSet<String> compare_groups = new HashSet<String>();
        HashSet<String> delete_groups = new HashSet<String>();
        StringBuilder groupIdBuffer = new StringBuilder();
        // The placeholder string built from these ids is only logged; the queries below do not use
        // it.
        String[] groupIdArgs = groupIds.toArray(new String[groupIds.size()]);
        for (int i = 0; i < groupIdArgs.length; i++) {
            groupIdBuffer.append(",").append("?");
        }
        if (groupIdBuffer.length() > 0) {
            groupIdBuffer.deleteCharAt(0);
        }
        LogUtil.d("raw query result is " + groupIdBuffer.toString());
        // Temporary groups exist only locally until their first message, so the server never lists them.
        Cursor groupIdCursor = database.rawQuery("select group_id from session_group where group_id not like '%temp%';", null);
        if (groupIdCursor != null && groupIdCursor.moveToFirst()) {
            do {
                String groupId = groupIdCursor.getString(groupIdCursor.getColumnIndex("group_id"));
                if (groupIds.contains(groupId)) {
                    // This removes ids from the caller's own set. After the loop it holds only ids
                    // that have no local group row, and those are then inserted.
                    groupIds.remove(groupId);
                    compare_groups.add(groupId);
                } else {
                    delete_groups.add(groupId);
                }
            } while (groupIdCursor.moveToNext());
            groupIdCursor.close();
            if (delete_groups.size() > 0) {
                String[] delGroupArgs = delete_groups.toArray(new String[delete_groups.size()]);
                StringBuilder delGroupBuffer = new StringBuilder();
                // Builds one "?" per group to delete, joined by commas, so three groups give
                // "?,?,?" bound to delGroupArgs.
                for (int i = 0; i < delGroupArgs.length; i++) {
                    if (i > 0) {
                        delGroupBuffer.append(",");
                    }
                    delGroupBuffer.append("?");
                }
                String del_groups = delGroupBuffer.toString();
                // Members, groups and sessions of groups missing from the given set are removed.
                // Their message_record rows are not deleted here.
                database.execSQL("delete from session_group_member where group_id in (" + del_groups + ");", delGroupArgs);
                database.execSQL("delete from session_group where group_id in (" + del_groups + ");", delGroupArgs);
                database.execSQL("delete from session_record where contact_id in (" + del_groups + ");", delGroupArgs);
            }
            if (groupIds.size() > 0) {
                // Groups that are new locally are created along with their sessions. This goes
                // through checkAndInsertGroupMessage, which re-enters the monitor this thread
                // already holds.
                insertGroupMemberList(groupIds, package_group, package_person);
            }
            if (compare_groups.size() > 0) {
                for (String groupId : compare_groups) {
                    // Groups that exist on both sides get their member lists re-synced. A group
                    // missing from either map gets null for its name or members.
                    compareGroupMembers(groupId, package_group.get(groupId), package_person.get(groupId));
                }
            }
        } else {
            if (groupIdCursor != null) {
                groupIdCursor.close();
            }
            // With no local non-temp groups, every given group is inserted.
            insertGroupMemberList(groupIds, package_group, package_person);
        }
    }


    /**
     * 群组会话存在时替换群成员，否则插入新的群组信息
     *
     * @param groupId
     */
    private void compareGroupMembers(String groupId, String groupName, Set<String> friendgroupMembers) {
        Cursor groupRecord = database.rawQuery("select session_id from session_record where contact_type=? and contact_id=?;",
                new String[]{"group_type", groupId}
        );
        // When the group already has a session, its member rows are replaced wholesale, by
        // deleting them and inserting the new set. The group name is not updated on this path.
        if (groupRecord.getCount() > 0 && groupRecord.moveToFirst()) {
            groupRecord.close();
            database.execSQL("delete from session_group_member where group_id=?;", new String[]{groupId});
            for (String friendgroup : friendgroupMembers) {
                ContentValues content = new ContentValues();
                content.put("group_id", groupId);
                content.put("free_pp_id", friendgroup);
                database.insert("session_group_member", null, content);
            }
        } else {
            groupRecord.close();
            // Without a session, it creates the session and writes the group row and members
            // through the same path used for new groups.
            insertGroupMemberList(groupId, groupName, friendgroupMembers);
        }
    }

    /**
     * 向本地插入指定的群组成员信息
     *
     * @param groupId 群组id
     * @param members
     */
    private void insertGroupMemberList(String groupId, String groupName, Set<String> members) {
        SessionGroupContactEntity groupPojo = new SessionGroupContactEntity();
        groupPojo.setGroupId(groupId);
        groupPojo.setGroupName(groupName);
        groupPojo.setGroupMemberSet(members);
        // Uses the same fixed message id as the one-argument createNewGroupSession. An existing
        // session is kept as it is.
        checkAndInsertGroupMessage(groupId, "2", groupPojo);
    }

    /**
     * 向本地插入全部群组成员信息
     *
     * @param groupIds
     * @param package_group
     * @param package_person
     */
    private void insertGroupMemberList(HashSet<String> groupIds, HashMap<String, String> package_group, HashMap<String, Set<String>> package_person) {
        for (String groupId : groupIds) {
            // A group id missing from either map passes null for its name or member set.
            insertGroupMemberList(groupId, package_group.get(groupId), package_person.get(groupId));
        }
    }

    /**
     * 修改此群组id
     *
     * @param newGroupId
     * @param oldGroupId
     */
    public synchronized void updateSessionGroup(String newGroupId, String oldGroupId) {
        // Renames the group id in the group, member and session tables. Messages point to the
        // session_id, which stays the same, so they need no change.
        database.execSQL("update session_group set group_id=? where group_id=?;", new String[]{newGroupId, oldGroupId});
        database.execSQL("update session_group_member set group_id=? where group_id=?;", new String[]{newGroupId, oldGroupId});
        database.execSQL("update session_record set contact_id=? where contact_id=?;", new String[]{newGroupId, oldGroupId});
    }

    public synchronized String createNewGroupSession(SessionGroupContactEntity groupPojo) {
        // Creates the group session with the same fixed message id that insertGroupMemberList
        // uses.
        return createNewGroupSession(groupPojo, "2");
    }

    /**
     * 创建新的群聊
     *
     * @param groupPojo 群组实体
     */
    public synchronized String createNewGroupSession(SessionGroupContactEntity groupPojo, String messageId) {
        // Returns the existing session id if the group already has one. In that case the entity's
        // name and members are not written.
        return checkAndInsertGroupMessage(groupPojo.getGroupId(), messageId, groupPojo);

    }


    /**
     * 向新的或者已经存在的群组中添加新成员
     *
     * @param groupId
     * @param freePpIds 可变参数
     */
    public synchronized void addNewMemberToGroup(String groupId, String... freePpIds) {
        for (String freePpId : freePpIds) {
            ContentValues content = new ContentValues();
            content.put("group_id", groupId);
            content.put("free_pp_id", freePpId);
            // Inserts one member row per id and does not check for members already in the group.
            database.insert("session_group_member", null, content);
        }
    }

    /**
     * 统计未阅读消息数
     *
     * @return 未读消息数
     */
    public int getUnreadMessageCount() {
        // Counting over the join means only unread messages whose session row still exists are
        // counted. Messages left over from deleted sessions are not counted.
        Cursor cursor = database.rawQuery(
                "select * from message_record , session_record" +
                        " where message_record.read_status ='unshown' and " +
                        "message_record.session_id = session_record.session_id;", null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 根据消息id判断消息类型，是否是系统消息，还是普通的消息
     *
     * @param messageId
     * @return
     */
    public MessageEntity checkMessageType(String messageId) {
        // Returns null when the message is unknown; otherwise the entity carries only its id,
        // session id and type.
        MessageEntity messageEntity = null;
        Cursor cursor = database.rawQuery("select * from message_record where message_id=?;", new String[]{messageId});
        if (cursor.moveToFirst()) {
            messageEntity = new MessageEntity();
            messageEntity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
            messageEntity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
            messageEntity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
        }
        cursor.close();
        return messageEntity;
    }

    public SessionEntity checkSessionType(String sessionId) {
        SessionEntity sessionEntity = null;
        // Returns null for an unknown session. Otherwise only the session id and contact type are
        // set.
        Cursor cursor = database.rawQuery("select * from session_record where session_id=?;", new String[]{sessionId});
        if (cursor.moveToFirst()) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
            sessionEntity.setSessionType(cursor.getString(cursor.getColumnIndex("contact_type")));
        }
        cursor.close();
        return sessionEntity;
    }

    /**
     * 获取指定的群聊信息
     *
     * @param sessionId 聊天会话id
     * @param time      以该时间点为基准，往前查找N条聊天记录
     * @return 返回聊天记录
     */
    public ArrayList<MessageEntity> getGroupMessageList(String sessionId, final Long time) throws Exception {
        // An empty or null session id is refused before any query runs.
        if (TextUtils.isEmpty(sessionId)) {
            throw new Exception("session id is null");
        }
        LogUtil.d("start search message ");
        final ArrayList<MessageEntity> messageEntities = new ArrayList<MessageEntity>();
        Cursor cursor;
        // A time of 0 loads the newest 10 messages. Any other time loads the 10 messages sent
        // strictly before it. For example, time 500 can return rows at 490, 480 and so on, newest
        // first.
        if (time == 0) {
            cursor = database.rawQuery("select * from message_record where session_id =?  order by send_time desc limit 0,10;", new String[]{sessionId});
        } else {
            cursor = database.rawQuery("select * from message_record where session_id =?  and send_time < " + time + " order by send_time desc limit 10;", new String[]{sessionId});

        }
        if (cursor != null && cursor.moveToFirst()) {
            while (true) {
                final MessageEntity entity = new MessageEntity();
                final String creatorId = cursor.getString(cursor.getColumnIndex("record_id"));
                final String messageType = cursor.getString(cursor.getColumnIndex("message_type"));
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
                entity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
                entity.setMessageCreatorId(creatorId);
                entity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                entity.setMessageFileStatue(cursor.getString(cursor.getColumnIndex("file_status")));
                entity.setMessageFileName(cursor.getString(cursor.getColumnIndex("file_path")));
                entity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                entity.setMessageStatue(cursor.getString(cursor.getColumnIndex("message_status")));
                entity.setMessageReadStatue(cursor.getString(cursor.getColumnIndex("read_status")));
                entity.setMessageSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
                // Creator details are fetched only for messages sent by another user that are not
                // of type system. Own messages and system messages keep no creator info.
                if (!entity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId())
                        && !"system".equals(messageType)) {
                    MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(new com.obvonix.wowchat.base.ResultListener() {
                        @Override
                        public void success(Object object) {
                            List<FreePpContactInfo> contactInfos = (List<FreePpContactInfo>) object;
                            // The first contact in the result list is taken as the creator.
                            entity.setCreatorInfo(contactInfos.get(0));
                        }

                        @Override
                        public void fault(Exception e) {
                        }
                    }, creatorId);
                    // The avatar is read right after the lookup call, so this path expects success
                    // to have been delivered before getFreeppContactInfoByFreeppId returns.
                    entity.setAvatarPath(entity.getCreatorInfo().getContactAvatarPath());
                }
                // Rows arrive newest first; inserting each at index 0 reverses them, so the list
                // is returned oldest first.
                messageEntities.add(0, entity);

                // The loop ends when the cursor runs out. Because the query is limited to 10 rows,
                // the size check does not stop it before then.
                if (cursor.moveToNext() && messageEntities.size() <= 10) {
                    continue;
                }
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        LogUtil.d("end search message ");

        return messageEntities;

    }

}
