package com.obvonix.wowchat.message.dataprovider.persistence;

import android.content.Context;
import android.database.Cursor;

import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>根据数据库中session_record表获取会话信息列表</p>
 *
 */
public class SessionListPersistence extends MessageDbPersistence {
    public SessionListPersistence(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {

        ArrayList<SessionEntity> list = new ArrayList<>();

        StringBuilder sqlStringBuilder = new StringBuilder();

        // Groups message_record by session and takes max(send_time) as sendtime, using
        // CURRENT_TIMESTAMP when send_time is null. In SQLite the bare b.* columns come from the
        // row holding that max, so each row carries the session's latest message. Rows with an
        // empty session_id are excluded, and sessions are sorted newest first.
        String sql = sqlStringBuilder.append("select * from (select a.").append("contact_type").append(" ,")
                .append("a.").append("contact_id").append(", ").append("b.* ").append(",max(ifnull(b.").append
                ("send_time").append(",CURRENT_TIMESTAMP)) ").append("sendtime").append(" ").append("FROM ").append
                ("message_record").append(" b LEFT JOIN  ").append
                ("session_record").append(" a ").append("ON a.").append("session_id").append(" = b.")
                .append("session_id").append(" where b.").append("session_id").append(" !=''").append(" GROUP BY a.")
                .append("session_id").append(") c ORDER BY c.").append("sendtime").append(" DESC ;").toString();

        Cursor cursor = sqlDB.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // 根据会话联系人内容
                final String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                String sessionType = cursor.getString(cursor.getColumnIndex("contact_type"));
                final String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                // 获取一条会话记录

                SessionEntity sessionEntity = new SessionEntity();
                // contact_id and contact_type come from the left-joined session_record, so they
                // are null when a session has no row there.
                sessionEntity.setSessionContactId(contactId);
                sessionEntity.setSessionType(sessionType);
                sessionEntity.setSessionId(sessionId);
                // 未读消息数量（根据会话id查询数据库）
                sessionEntity.setUnreadMessageCount(unreadMessageCount(sessionId));

                // 最新的消息内容和时间
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                messageEntity.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
                messageEntity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
                // record_id is stored as the creator id, the same mapping MessageListPersistence
                // uses.
                messageEntity.setMessageCreatorId(cursor.getString(cursor.getColumnIndex("record_id")));
                messageEntity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                messageEntity.setMessageFileStatue(cursor.getString(cursor.getColumnIndex("file_status")));
                messageEntity.setMessageFileName(cursor.getString(cursor.getColumnIndex("file_path")));
                messageEntity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                messageEntity.setMessageStatue(cursor.getString(cursor.getColumnIndex("message_status")));
                messageEntity.setMessageSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
                sessionEntity.setLastMessageEntity(messageEntity);

                list.add(sessionEntity);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * 查询会话未读消息数量
     *
     * @param sessionId 会话ID
     * @return 该会话未读消息数量
     */
    private int unreadMessageCount(String sessionId) {

        // The count is the number of rows whose read_status is 'unshown', and it is 0 when none
        // match.
        String sql = "select read_status from message_record where session_id =? and read_status ='unshown';";
        Cursor cursor = sqlDB.rawQuery(sql, new String[]{sessionId});
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 根据群ID获取群名称、群成員
     *
     * @param groupId 群ID
     * @return 群信息entity
     */
    private SessionGroupContactEntity getGroupInfo(String groupId) {

        String sql1 = "select * from session_group where session_group.group_id = ? ;";
        Cursor cursor = sqlDB.rawQuery(sql1, new String[]{groupId});
        // The group name stays empty when session_group has no row for this id.
        String groupName = "";
        if (cursor != null && cursor.moveToFirst()) {
            groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        }

        String sql2 = "select * from session_group_member where group_id =?;";
        Cursor cursor1 = sqlDB.rawQuery(sql2, new String[]{groupId});
        SessionGroupContactEntity groupEntity = new SessionGroupContactEntity();
        groupEntity.setGroupId(groupId);
        groupEntity.setGroupName(groupName);

        final ArrayList<FreePpContactInfo> list = new ArrayList<>();
        if (cursor1 != null && cursor1.moveToFirst()) {
            // Member rows are read from last to first.
            cursor1.moveToLast();
            do {
                String freeppId = cursor1.getString(cursor1.getColumnIndex("free_pp_id"));
                MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(new ResultListener() {
                    @Override
                    public void success(Object result) {
                        // Only successful lookups add a member. A failed lookup is dropped
                        // silently, so the list can be shorter than the member rows.
                        list.add(((List<FreePpContactInfo>) result).get(0));
                    }

                    @Override
                    public void fault(Exception e) {
                    }
                }, freeppId);
            } while (cursor1.moveToPrevious());
            cursor1.close();
        }
        groupEntity.setGroupId(groupId);
        groupEntity.setGroupMembers(list);
        return groupEntity;
    }
}
