package com.obvonix.wowchat.message.dataprovider.persistence;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.a.b.b.LogUtil;

/**
 * <P>根据sessionId查询消息记录,
 * 根据timeLong(unix时间戳)查询下10条数据(若timeLong为0则默认查询前10条)</p>
 *
 */
public class MessageListPersistence extends MessageDbPersistence {
    public MessageListPersistence(Context context) {
        super(context);
    }

    private String sessionId;

    /**
     * Zero means no paging anchor, so the newest ten records of the session are returned.
     */
    private long timeLong = 0;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    @Override
    protected Object onExecute() throws Exception {

        // A null or empty session id fails the task before any query runs.
        if (TextUtils.isEmpty(sessionId)) {
            throw new Exception("session id is null");
        }
        LogUtil.d("start search message ");
        ArrayList<MessageEntity> messageList = new ArrayList<>();
        Cursor cursor = null;
        if (timeLong == 0) {
            cursor = sqlDB.rawQuery("select * from message_record where session_id =? "
                    + " order by send_time desc limit 0,10;", new String[]{sessionId});
        } else {
            // Paging: only records strictly older than timeLong come back, newest first, ten at
            // most. Pass the send_time of the oldest message already shown.
            cursor = sqlDB.rawQuery("select * from message_record where session_id =? " +
                    " and send_time < " + timeLong + " order by send_time desc limit 10;", new String[]{sessionId});
        }
        // No matching rows gives an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {

            while (true) {
                MessageEntity messageEntity = new MessageEntity();
                final String id = cursor.getString(cursor.getColumnIndex("record_id"));
                messageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                messageEntity.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
                messageEntity.setMessageType(cursor.getString(cursor.getColumnIndex("message_type")));
                messageEntity.setMessageCreatorId(id);
                messageEntity.setMessageId(cursor.getString(cursor.getColumnIndex("message_id")));
                messageEntity.setMessageFileStatue(cursor.getString(cursor.getColumnIndex("file_status")));
                messageEntity.setMessageFileName(cursor.getString(cursor.getColumnIndex("file_path")));
                messageEntity.setMessageSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                messageEntity.setMessageStatue(cursor.getString(cursor.getColumnIndex("message_status")));
                messageEntity.setMessageReadStatue(cursor.getString(cursor.getColumnIndex("read_status")));
                messageEntity.setMessageSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
                // Creator info is looked up only for system messages not sent by the current user.
                // It is set only if the lookup reports success; a fault leaves it unset.
                if (!messageEntity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId())) {
                    if ("system".equals(messageEntity.getMessageType())) {
                        MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(new ResultListener() {
                            @Override
                            public void success(Object result) {
                                messageEntity.setCreatorInfo(((List<FreePpContactInfo>) result).get(0));
                            }

                            @Override
                            public void fault(Exception e) {
                            }
                        }, id);
                    }
                }
                // Drafts are left out. Inserting at index 0 reverses the descending query order,
                // so the result runs oldest to newest.
                if (!messageEntity.getMessageType().equals("draft")) {
                    messageList.add(0, messageEntity);
                }
                // Stops at the end of the cursor or once more than ten messages have been
                // collected.
                if (!cursor.moveToNext() || messageList.size() > 10) {
                    break;
                }
            }
            cursor.close();
        }
        LogUtil.d("end search message ");
        return messageList;
    }
}
