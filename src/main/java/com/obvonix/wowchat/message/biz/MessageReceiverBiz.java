/*
 * Receives messages from the Freepp SDK and turns them into stored chat records, UI broadcasts and
 * notifications. onReceiveMessage picks a handler by the message's exact runtime class. Chat
 * messages are checked for duplicates, mapped to a MessageEntity, given a per-conversation file
 * path and saved through insertReceiveMessage. Join and leave events create the group session if
 * it is missing, or else update its members, and then store a system message. Read and received
 * receipts update the stored message status and broadcast it.
 */
package com.obvonix.wowchat.message.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.GroupMessage;
import com.quarovex.freeppsdk.JoinGroupMessage;
import com.quarovex.freeppsdk.LeaveGroupMessage;
import com.quarovex.freeppsdk.Message;
import com.quarovex.freeppsdk.MessageOfRead;
import com.quarovex.freeppsdk.MessageOfReciver;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.OneToOneMessage;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionRecordFragment;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;

public class MessageReceiverBiz {
    /**
     * Used for error reports, for the storage base directory and for the string resources that
     * fill media message content.
     */
    private Context context;


    protected MessageReceiverBiz(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so calls on one instance run one at a time and a duplicate check cannot
     * interleave with another message's insert on that instance. Matching uses getClass().equals,
     * not instanceof, so a subclass of a listed type lands in the unknown-type report. A null
     * message is reported and dropped.
     */
    protected synchronized void onReceiveMessage(Message msg) {
        if(msg == null){
            WarmingReportUtil.reportError(context,"ReceiveMessage","receive message is null");
            return;
        }
        if (msg.getClass().equals(GroupMessage.class)){
            receiveGroupMessage((GroupMessage) msg);
        }else if(msg.getClass().equals(OneToOneMessage.class)){
            receiveOneToOneMessage((OneToOneMessage) msg);
        }else if(msg.getClass().equals(LeaveGroupMessage.class)){
            receiveLeaveGroupMessage((LeaveGroupMessage) msg);
        }else if(msg.getClass().equals(MessageOfRead.class)){
            receiveMessageReadState((MessageOfRead) msg);
        }else if(msg.getClass().equals(MessageOfReciver.class)){
            receiveMessageReceivedState((MessageOfReciver) msg);
        }else if (msg.getClass().equals(JoinGroupMessage.class)){
            receiveJoinGroupMessage((JoinGroupMessage) msg);
        }else{
            WarmingReportUtil.reportError(context,"ReceiveMessage","unknown MESSAGE TYPE");
        }
    }

    /**
     * A read receipt updates the stored status and broadcasts it, both under the same message id
     * with the value "read". An empty id is only reported, and neither step runs.
     */
    private void receiveMessageReadState(MessageOfRead msg) {
        if (TextUtils.isEmpty(msg.getMessageId())){
            WarmingReportUtil.reportError(context,"MessageId","freeppsdk bug:MessageId is empty");
        } else {
            MessageModule.getInstance().getDataProvider().updateMessageStatue(msg.getMessageId(), "read");
            sendMessageStatue(msg.getMessageId(), "read");
        }
    }

    /**
     * Same as the read receipt path, but both the database and the broadcast get "received".
     */
    private void receiveMessageReceivedState(MessageOfReciver msg) {
        if (TextUtils.isEmpty(msg.getMessageId())){
            WarmingReportUtil.reportError(context,"MessageId","freeppsdk bug:MessageId is empty");
        } else {
            MessageModule.getInstance().getDataProvider().updateMessageStatue(msg.getMessageId(), "received");
            sendMessageStatue(msg.getMessageId(), "received");
        }
    }

    /**
     * Handles a group chat message in this order: validate the id, skip duplicates, prepare the
     * group's file folder, resolve the session, build the entity by MIME type, then store it.
     */
    private void receiveGroupMessage(GroupMessage msg) {
        String messageId = msg.getMessageId();
        if(TextUtils.isEmpty(messageId)){
            WarmingReportUtil.reportError(context,"receiveGroup","receive message id is null,groupid is "+msg.getGroupId()+",sender is "+msg.getSender());
            return;
        }
        // The duplicate check comes before the folder, session and download work, so a repeated id
        // creates nothing.
        if(MessageModule.getInstance().getDataProvider().checkMessageHasReceived(messageId)){
            WarmingReportUtil.reportError(context,"receiveGroup","repeat message id,groupid is "+msg.getGroupId()+",sender is "+msg.getSender());
            return;
        }
        // Media for a group goes under a folder named after the group id, for example base +
        // "/chat/g42". mkdirs creates any missing parent folders.
        String fileRootPath = StorageUtil.getBaseDir(context)+"/chat/"+msg.getGroupId();
        File file = new File(fileRootPath);
        if(!file.exists()){
            file.mkdirs();
        }
        // Group name and members are fetched from the SDK on every message.
        // checkAndInsertGroupMessage receives them, and its return value becomes the session id.
        Group groupInfo = FreeppSDK.getInstance().getGroupChatInfo(msg.getGroupId());
        SessionGroupContactEntity groupContact = new SessionGroupContactEntity();
        groupContact.setGroupId(groupInfo.getGroupId());
        groupContact.setGroupName(groupInfo.getGroupName());
        groupContact.setGroupMemberSet(groupInfo.getMemberList());

        String sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertGroupMessage(msg.getGroupId(), msg.getMessageId(),groupContact);
        MessageEntity message = new MessageEntity();
        message.setMessageCreatorId(msg.getSender());
        message.setMessageReadStatue("unshown");
        message.setMessageId(msg.getMessageId());
        message.setMessageSessionType("group_type");
        message.setMessageSessionId(sessionId);
        // The stored send time is one greater than the SDK create time, so 1000 is stored as 1001.
        // The one-to-one path keeps the time unchanged.
        message.setMessageSendTime(msg.getCreateTime()+1L);
        message.setMessageStatue("success");
        // Only image file names are URL-decoded; sound and video names are used as received. Image
        // and voice messages start their download here. Video is only marked "dotDownload", with
        // no download started.
        if(msg.getMimeType().equals(MimeType.IMAGE_JPG)){
            message.setMessageType("image");
            message.setMessageContent(context.getString(R.string.messageImage));
            message.setMessageFileName(fileInChatDir(fileRootPath, fileNameDecode(msg.getFilename())));
            message.setMessageFileStatue("dotDownload");
            MessageModule.getInstance().getMessageBiz().messageDownloadImage(message,1);
        }else if(msg.getMimeType().equals(MimeType.AUDIO_AMR)){
            message.setMessageType("sound");
            message.setMessageContent(context.getString(R.string.messageSound));
            message.setMessageFileName(fileInChatDir(fileRootPath, msg.getFilename()));
            message.setMessageFileStatue("dotDownload");
            MessageModule.getInstance().getMessageBiz().messageDownloadVoice(message);
        }else if(msg.getMimeType().equals(MimeType.VIDEO_MP4)){
            message.setMessageType("video");
            message.setMessageContent(context.getString(R.string.messageVideo));
            message.setMessageFileName(fileInChatDir(fileRootPath, msg.getFilename()));
            message.setMessageFileStatue("dotDownload");
        }else if(msg.getMimeType().equals(MimeType.TEXT_PLAIN)){
            message.setMessageType("text");
            message.setMessageContent(msg.getTextContent());
            // The text broadcast goes out before insertReceiveMessage runs, so listeners hear
            // about the text even if the insert later fails.
            sendReceiveTextMessageBroadcast(message);
        }
        insertReceiveMessage(message);
    }

    /**
     * A join event with no existing session creates one through createNewGroupSession with marker
     * "1", and takes its members from the SDK's group info. With an existing session, only the
     * invited ids are added through addNewMemberToGroup.
     */
    private void receiveJoinGroupMessage(JoinGroupMessage msg) {
        String groupId = msg.getGroupId();
        String sessionId;
        SessionEntity sessionEntity = MessageModule.getInstance().getDataProvider().getSessionInfoByGroupId(groupId);
        // The invited list is copied into an array because addNewMemberToGroup takes a String[].
        String[] members = new String[msg.getInvitedList().size()];
        msg.getInvitedList().toArray(members);
        if(sessionEntity == null){
            sessionEntity = new SessionEntity();
            Group groupInfo = FreeppSDK.getInstance().getGroupChatInfo(groupId);
            SessionGroupContactEntity groupContact = new SessionGroupContactEntity();
            groupContact.setGroupId(groupInfo.getGroupId());
            groupContact.setGroupName(groupInfo.getGroupName());
            groupContact.setGroupMemberSet(groupInfo.getMemberList());
            sessionId = MessageModule.getInstance().getDataProvider().createNewGroupSession(groupContact, "1");
            sessionEntity.setSessionContactId(groupInfo.getGroupId());
            sessionEntity.setGroupContactInfo(groupContact);
            sessionEntity.setSessionType("group_type");
            sessionEntity.setLastMessageId("1");
            sessionEntity.setSessionId(sessionId);
        }else{
            MessageModule.getInstance().getDataProvider().addNewMemberToGroup(msg.getGroupId(), members);
        }
        String invitor = msg.getInvitorId();
        MessageEntity message = new MessageEntity();
        message.setMessageType("system");
        message.setMessageSendTime(msg.getCreateTime());
        // Every join system message uses the id "1". Duplicates are therefore detected by session,
        // group id and create time in isJoinMessageHasRecord, not by message id.
        message.setMessageId("1");
        message.setMessageSessionId(sessionEntity.getSessionId());
        message.setMessageCreatorId(groupId);
        // The list's toString, such as "[alice, bob]", has its brackets cut off. With invitor
        // "carol" the content becomes "carol,alice, bob". An empty list gives "carol,".
        String topString = String.valueOf(msg.getInvitedList());
        message.setMessageContent(invitor+","+topString.substring(1, topString.length() - 1));
        message.setMessageStatue("success");
        message.setMessageReadStatue("show");
        // An insert failure is only logged; the system broadcast is still sent afterwards.
        if(!MessageModule.getInstance().getDataProvider().isJoinMessageHasRecord(sessionEntity.getSessionId(),groupId,msg.getCreateTime())){
            try{
                MessageModule.getInstance().getDataProvider().insertMessageInfo(message);
            }catch(Exception e){
                LogUtil.e("insert join message error", e);
            }
            sendReceiveSystemMessageBroadcast(message);
        }else{
            WarmingReportUtil.reportError(context,"receiveJoinGroup","repeat message id,groupid is "+groupId);
        }
    }

    /**
     * Mirrors the join handling, using marker and id "0" and removePersonFromGroup. The content
     * holds only the members who left, with no invitor prefix.
     */
    private void receiveLeaveGroupMessage(LeaveGroupMessage msg) {
        SessionEntity sessionEntity = MessageModule.getInstance().getDataProvider().getSessionInfoByGroupId(msg.getGroupId());
        String sessionId;
        String groupId = msg.getGroupId();
        String[] members = new String[msg.getLeavedList().size()];
        msg.getLeavedList().toArray(members);

        if(sessionEntity == null){
            sessionEntity = new SessionEntity();
            Group groupInfo = FreeppSDK.getInstance().getGroupChatInfo(msg.getGroupId());
            SessionGroupContactEntity groupContact = new SessionGroupContactEntity();
            groupContact.setGroupId(groupInfo.getGroupId());
            groupContact.setGroupName(groupInfo.getGroupName());
            groupContact.setGroupMemberSet(groupInfo.getMemberList());
            sessionId = MessageModule.getInstance().getDataProvider().createNewGroupSession(groupContact, "0");
            sessionEntity.setSessionContactId(groupInfo.getGroupId());
            sessionEntity.setGroupContactInfo(groupContact);
            sessionEntity.setSessionType("group_type");
            sessionEntity.setLastMessageId("0");
            sessionEntity.setSessionId(sessionId);
        }else{
            MessageModule.getInstance().getDataProvider().removePersonFromGroup(groupId, members);
        }
        MessageEntity message = new MessageEntity();
        message.setMessageType("system");
        message.setMessageSendTime(msg.getCreateTime());
        message.setMessageId("0");
        message.setMessageSessionId(sessionEntity.getSessionId());
        message.setMessageCreatorId(groupId);
        String topString = String.valueOf(msg.getLeavedList());
        // For example "[carol, dan]" becomes "carol, dan", and an empty list becomes an empty
        // string.
        message.setMessageContent(topString.substring(1, topString.length() - 1));
        message.setMessageStatue("success");
        message.setMessageReadStatue("show");
        // The duplicate test uses session, group id and create time, because every leave message
        // shares the id "0".
        if(!MessageModule.getInstance().getDataProvider().isLeaveMessageHasRecord(sessionEntity.getSessionId(),groupId,msg.getCreateTime())){
            try{
                MessageModule.getInstance().getDataProvider().insertMessageInfo(message);
            }catch(Exception e){
                LogUtil.e("insert join message error", e);
            }
            sendReceiveSystemMessageBroadcast(message);
        }else{
            WarmingReportUtil.reportError(context,"receiveLeaveGroup","repeat message id,group id is "+groupId);
        }
    }

    /**
     * Handles a direct message with the same id validation and duplicate skip as the group path.
     * It also supports plain files and ends by acknowledging receipt to the sender.
     */
    private void receiveOneToOneMessage(OneToOneMessage msg) {
        String messageId = msg.getMessageId();
        if(TextUtils.isEmpty(messageId)){
            WarmingReportUtil.reportError(context,"receiveOneToOne","receive message id is null,sender is "+msg.getSender());
            return;
        }
        if(MessageModule.getInstance().getDataProvider().checkMessageHasReceived(messageId)){
            WarmingReportUtil.reportError(context,"receiveOneToOne","repeat message id,sender is "+msg.getSender());
            return;
        }
        // Media from a direct conversation is stored in a folder named after the sender id.
        String fileRootPath = StorageUtil.getBaseDir(context)+"/chat/"+msg.getSender();
        File file = new File(fileRootPath);
        if(!file.exists()){
            file.mkdirs();
        }
        // checkAndInsertOneMessage returns the session id for this sender, which the entity below
        // is linked to.
        String sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertOneMessage(msg.getSender(), msg.getMessageId());
        MessageEntity message = new MessageEntity();
        message.setMessageCreatorId(msg.getSender());
        message.setMessageReadStatue("unshown");
        message.setMessageId(msg.getMessageId());
        message.setMessageSendTime(msg.getCreateTime());
        message.setMessageSessionId(sessionId);
        message.setMessageSessionType("one_type");
        message.setMessageStatue("success");
        if(msg.getMimeType().equals(MimeType.IMAGE_JPG)){
            message.setMessageType("image");
            String shortName = fileNameDecode(msg.getFilename());
            message.setMessageContent(context.getString(R.string.messageImage));
            message.setMessageFileName(fileInChatDir(fileRootPath, shortName));
            message.setMessageFileStatue("dotDownload");
            MessageModule.getInstance().getMessageBiz().messageDownloadImage(message, 1);
        }else if(msg.getMimeType().equals(MimeType.APPLICATION_OCTET_STREAM)){
            message.setMessageType("file");
            message.setMessageContent(context.getString(R.string.messageFile));
            message.setMessageFileName(fileInChatDir(fileRootPath, fileNameDecode(msg.getFilename())));
            message.setMessageFileStatue("dotDownload");
            sendReceiveFileMessageBroadcast(message);
        }else if(msg.getMimeType().equals(MimeType.AUDIO_AMR)){
            message.setMessageType("sound");
            message.setMessageContent(context.getString(R.string.messageSound));
            message.setMessageFileName(fileInChatDir(fileRootPath, msg.getFilename()));
            message.setMessageFileStatue("dotDownload");
            MessageModule.getInstance().getMessageBiz().messageDownloadVoice(message);
        }else if(msg.getMimeType().equals(MimeType.VIDEO_MP4)){
            message.setMessageType("video");
            message.setMessageContent(context.getString(R.string.messageVideo));
            message.setMessageFileName(fileInChatDir(fileRootPath, msg.getFilename()));
            message.setMessageFileStatue("dotDownload");
        }else if(msg.getMimeType().equals(MimeType.TEXT_PLAIN)){
            message.setMessageType("text");
            message.setMessageContent(msg.getTextContent());
            sendReceiveTextMessageBroadcast(message);
        }else{
            // The report goes out before the common insert step below.
            WarmingReportUtil.reportError(context,"receiveOneToOne","unknown message type");
        }
        insertReceiveMessage(message);
        // Runs after insertReceiveMessage whether or not a row was stored, since that method
        // returns nothing.
        MessageModule.getInstance().getMessageBiz().reportMessageReceived(msg.getSender(),msg.getMessageId());//回执
    }

    /**
     * Final storage step shared by both chat paths. It checks isMessageHasRecord once more,
     * inserts, broadcasts "mrcReceiveNewMessage" with the session id, and then decides on a
     * notification. On an insert exception it reports and returns before the broadcast and the
     * notification.
     */
    private void insertReceiveMessage(MessageEntity msgEntity){
        if(!MessageModule.getInstance().getDataProvider().isMessageHasRecord(msgEntity.getMessageId())){
            try{
                MessageModule.getInstance().getDataProvider().insertMessageInfo(msgEntity);
            }catch(Exception e){
                LogUtil.e("insert message error ", e);
                WarmingReportUtil.reportError(context,"insert message error ","insert message error");
                return;
            }
            Intent refreshIntent = new Intent("mrcReceiveNewMessage");
            refreshIntent.putExtra("sessionId", msgEntity.getMessageSessionId());
            ActionTipsManager.getInstance().sendBroadCast(refreshIntent);
            // No notification while the session list is visible, or while the detail screen is
            // open on this same session. Otherwise sendMissMessageNotification is called.
            if(SessionRecordFragment.isOnshown() || (SessionDetailActivity.isOnshown() && msgEntity.getMessageSessionId()
                    .equals(SessionDetailActivity.getSessionId()))){
                LogUtil.d("notification return");
            }else{
                MessageModule.getInstance().getMessageBiz().sendMissMessageNotification();
            }
        }
    }

    /**
     * Broadcasts a receipt status under "mscSendingMessageResult", with the message id and status
     * as extras.
     */
    private void sendMessageStatue(String messageId, String statue){
        Intent intent = new Intent("mscSendingMessageResult");
        intent.putExtra("messageId", messageId);
        intent.putExtra("messageStatue", statue);
        ActionTipsManager.getInstance().sendBroadCast(intent);
    }

    /**
     * URL-decodes a received file name as UTF-8, so "my%20pic.jpg" becomes "my pic.jpg". Null is
     * returned as null. A name that cannot be decoded, such as one ending in "%", is returned
     * unchanged because both exceptions are ignored.
     */
    private String fileNameDecode(String filename){
        if (filename == null) {
            return null;
        }
        try {
            filename = URLDecoder.decode(filename,"UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        return filename;
    }

    /**
     * Joins a file name to the chat folder. Forward and back slashes become underscores, so the
     * name stays one path segment under rootPath, and a name of exactly "." or ".." becomes "_" or
     * "__". For example "../a/b.jpg" becomes rootPath + "/.._a_b.jpg". A null name becomes the
     * text "null" through String.valueOf.
     */
    private String fileInChatDir(String rootPath, String filename){
        String name = String.valueOf(filename).replace('/', '_').replace('\\', '_');
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return rootPath + "/" + name;
    }

    /**
     * Sends the whole text entity to listeners under the "message" extra.
     */
    private void sendReceiveTextMessageBroadcast(MessageEntity message){
        Intent intent = new Intent("mrcReceiveTextMessage");
        IntentUtils.putExtra(intent,"message",message);
        ActionTipsManager.getInstance().sendBroadCast(intent);
    }

    /**
     * Sends a received file entity under "mrcReceiveFileMessage", with no download started.
     */
    private void sendReceiveFileMessageBroadcast(MessageEntity message){
        Intent intent = new Intent("mrcReceiveFileMessage");
        IntentUtils.putExtra(intent,"message",message);
        ActionTipsManager.getInstance().sendBroadCast(intent);
    }

    /**
     * Besides the broadcast, passes the system message id ("1" for join, "0" for leave) to the
     * module's receiveSystemMessage callback.
     */
    private void sendReceiveSystemMessageBroadcast(MessageEntity message){
        Intent intent = new Intent("mrcReceiveSystemMessage");
        IntentUtils.putExtra(intent,"message",message);
        ActionTipsManager.getInstance().sendBroadCast(intent);
        MessageModule.getInstance().getMessageModuleNeed().receiveSystemMessage(message.getMessageId());
    }

}
