/*
 * Sends chat messages of four kinds through FreeppSDK, writes each one to the message store with
 * status "sending", and later changes it to "success" or "field" and broadcasts that change under
 * the action "mscSendingMessageResult". Every id returned from a group send or a session-based
 * one-to-one send goes into sendMap and starts the shared countdown. receiveSendingMessageResult
 * records results in receiveMap; the timer drops matched ids on each tick and fails the rest when
 * it finishes. Resending reuses a stored entity's id. Group creation runs its SDK call on a worker
 * thread and reports back through a Handler.
 */
package com.obvonix.wowchat.message.biz;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.MimeType;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.BitmapUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import junit.framework.Assert;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;

/**
 * MsgSender负责发送初始化消息，并将消息入对话表
 */
public class MessageSenderBiz {

    /**
     * Ids returned by the SDK that still await a send result; only the keys matter, and every
     * value put here is false.
     */
    ConcurrentHashMap<String, Boolean> sendMap = new ConcurrentHashMap<String, Boolean>();
    /**
     * Ids for which receiveSendingMessageResult got a result; every value put here is true, and an
     * id leaves this map only when the timer matches it to the same id in sendMap.
     */
    ConcurrentHashMap<String, Boolean> receiveMap = new ConcurrentHashMap<String, Boolean>();
    /**
     * One timer shared by all sends, created once in the constructor and started after each
     * tracked SDK call that yields a non-empty id.
     */
    CountDownTimer countDownTimer;
    private Context context;


    /**
     * Keeps the context for string resources and error reports and builds the countdown: 8000 ms
     * in total, ticking every 1000 ms.
     */
    protected MessageSenderBiz(Context context) {
        this.context = context;

        // 超时后仍未收到发送结果的消息标记为发送失败
        countDownTimer = new CountDownTimer(8 * 1000, 1000) {
            // Removes every id found in both maps from both of them. For example, with sendMap {a,
            // b} and receiveMap {a}, a is removed from both and b keeps waiting; an id in
            // receiveMap with no match stays there. millisUntilFinished is never read, so onFinish
            // can call this with 0.
            public void onTick(long millisUntilFinished) {
                if (sendMap.size() > 0) {
                    Iterator sendKey = sendMap.keySet().iterator();
                    while (sendKey.hasNext()) {
                        String sendMessageId = (String) sendKey.next();
                        if (receiveMap.size() > 0) {
                            Iterator receiveKey = receiveMap.keySet().iterator();
                            while (receiveKey.hasNext()) {
                                String receiveMessageId = (String) receiveKey.next();
                                boolean isHasReceive = receiveMap.get(receiveMessageId);
                                if (sendMessageId.equals(receiveMessageId) && isHasReceive) {
                                    sendKey.remove();
                                    receiveKey.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Results that arrived since the last tick are matched first. Any id still in sendMap
            // after the 8-second countdown (ticks every 1000 ms) is marked "field" and broadcast
            // as failed. It is then removed, so it is not failed twice.
            public void onFinish() {
                onTick(0);
                if (sendMap.size() > 0) {
                    Iterator iterator = sendMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String messageID = (String) iterator.next();
                        putSendingFaultMessage(messageID);
                        iterator.remove();
                    }
                }
            }
        };
    }

    /**
     * 发送文字消息，并将消息入库
     */
    protected MessageEntity sendTextMessage(SessionEntity sessionEntity, String content) {
        String messageID = "";
        MessageEntity messageEntity = new MessageEntity();

        checkSessionInfo(sessionEntity);
        // Only "group_type" and "one_type" send anything; with any other type messageID stays ""
        // and the entity is still stored under that empty id.
        if ("group_type".equals(sessionEntity.getSessionType())) {
            messageID = sendGroupMessageBySdk(sessionEntity.getSessionContactId(), MimeType.TEXT_PLAIN, content, null, null);
        } else if ("one_type".equals(sessionEntity.getSessionType())) {
            messageID = sendOneToOneMessage(sessionEntity, MimeType.TEXT_PLAIN, content, null, null);
        }
        // The session remembers the SDK id as its last message, the same id later used to update
        // the stored status.
        sessionEntity.setLastMessageId(messageID);

        messageEntity.setMessageId(messageID);
        messageEntity.setMessageType("text");
        messageEntity.setMessageContent(content);
        // The creator is the signed-in user, read from the app's cached user info.
        messageEntity.setMessageCreatorId(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
        messageEntity.setMessageStatue("sending");

        // Stored only after the SDK call, because the id that keys the row comes from that call;
        // for one-to-one sends, sendOneToOneMessage has also filled in the session id that the
        // insert copies.
        insertMessageToDataBase(sessionEntity, messageEntity);
        return messageEntity;
    }

    /**
     * 发送发送图片消息，并将消息入库
     */
    protected MessageEntity sendImageMessage(SessionEntity sessionEntity, File file) {
        File compressimage = null;
        String messageID = "";
        MessageEntity messageEntity = new MessageEntity();

        // The SDK uploads the compressed copy; compressImage must return a non-null file, or
        // getAbsolutePath throws below.
        compressimage = BitmapUtil.compressImage(file);
        checkSessionInfo(sessionEntity);
        if ("group_type".equals(sessionEntity.getSessionType())) {
            messageID = sendGroupMessageBySdk(sessionEntity.getSessionContactId(), MimeType.IMAGE_JPG, null, compressimage.getAbsolutePath(), null);
        } else if ("one_type".equals(sessionEntity.getSessionType())) {
            messageID = sendOneToOneMessage(sessionEntity, MimeType.IMAGE_JPG, null, compressimage.getAbsolutePath(), null);
        }
        sessionEntity.setLastMessageId(messageID);

        messageEntity.setMessageId(messageID);
        messageEntity.setMessageType("image");
        messageEntity.setMessageContent(context.getString(R.string.messageImage));
        messageEntity.setMessageCreatorId(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
        messageEntity.setMessageStatue("sending");
        // The stored file name is the path of the uncompressed input, so a later resend of this
        // entity sends that file rather than the compressed one.
        messageEntity.setMessageFileName(file.getAbsolutePath());

        insertMessageToDataBase(sessionEntity, messageEntity);
        return messageEntity;
    }

    /**
     * 发送语音消息，并将消息入库
     */
    protected MessageEntity sendVoiceMessage(SessionEntity sessionEntity, String voicePath) {
        String messageID = "";
        MessageEntity messageEntity = new MessageEntity();

        checkSessionInfo(sessionEntity);
        if ("group_type".equals(sessionEntity.getSessionType())) {
            messageID = sendGroupMessageBySdk(sessionEntity.getSessionContactId(), MimeType.AUDIO_AMR, null, voicePath, null);
        } else if ("one_type".equals(sessionEntity.getSessionType())) {
            messageID = sendOneToOneMessage(sessionEntity, MimeType.AUDIO_AMR, null, voicePath, null);
        }
        sessionEntity.setLastMessageId(messageID);

        messageEntity.setMessageId(messageID);
        messageEntity.setMessageType("sound");
        messageEntity.setMessageContent(context.getString(R.string.messageSound));
        messageEntity.setMessageCreatorId(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
        messageEntity.setMessageStatue("sending");
        messageEntity.setMessageFileName(voicePath);

        insertMessageToDataBase(sessionEntity, messageEntity);
        return messageEntity;
    }

    /**
     * 发送文件消息，并将消息入库
     */
    protected MessageEntity sendFileMessage(SessionEntity sessionEntity, String filePath) {
        String messageID = "";
        MessageEntity messageEntity = new MessageEntity();

        // Files go only through the one-to-one path, whatever the session type; no session check
        // is made here because sendOneToOneMessage makes it.
        messageID = sendOneToOneMessage(sessionEntity, MimeType.APPLICATION_OCTET_STREAM, null, filePath, null);
        // With an empty id the returned entity is left blank, and nothing is stored or set on the
        // session.
        if (!TextUtils.isEmpty(messageID)) {
            sessionEntity.setLastMessageId(messageID);

            messageEntity.setMessageId(messageID);
            messageEntity.setMessageType("file");
            messageEntity.setMessageContent(context.getString(R.string.messageFile));
            messageEntity.setMessageCreatorId(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
            messageEntity.setMessageStatue("sending");
            messageEntity.setMessageFileName(filePath);

            insertMessageToDataBase(sessionEntity, messageEntity);
        }
        return messageEntity;
    }

    /**
     * 讲包装过的消息插入数据库
     */
    protected void insertMessageToDataBase(SessionEntity sessionEntity, MessageEntity messageEntity) {
        // Session id and type are copied from the session at insert time, so for one-to-one sends
        // the id set by sendOneToOneMessage is the one saved.
        messageEntity.setMessageSessionId(sessionEntity.getSessionId());
        messageEntity.setMessageSessionType(sessionEntity.getSessionType());
        // Send time is kept in whole seconds; for example, 12,345 ms becomes 12.
        messageEntity.setMessageSendTime(System.currentTimeMillis() / 1000);
        messageEntity.setMessageReadStatue("show");
        // A failed insert is logged and swallowed, so the caller still gets the entity back with
        // status "sending".
        try {
            MessageModule.getInstance().getDataProvider().insertMessageInfo(messageEntity);
        } catch (Exception e) {
            LogUtil.e("insert message error ", e);
        }
    }

    /**
     * Takes the SDK's result for a sent id: errorcode 0 means success and any other value means
     * failure. The status is written and broadcast right away; the receiveMap entry only keeps the
     * countdown from failing the same id again.
     */
    protected void receiveSendingMessageResult(String messageId, int errorcode) {
        if (!TextUtils.isEmpty(messageId)) {
            receiveMap.put(messageId, true);
        }

        if (errorcode == 0) {
            putSendingSuccessMessage(messageId);
        } else {
            putSendingFaultMessage(messageId);
        }
    }

    private void putSendingSuccessMessage(String messageId) {
        // Success is written and broadcast only for ids already stored, whereas the failure path
        // below writes without that check.
        if (MessageModule.getInstance().getDataProvider().isMessageHasRecord(messageId)) {
            MessageModule.getInstance().getDataProvider().updateMessageStatue(messageId, "success");
            Intent intent = new Intent("mscSendingMessageResult");
            IntentUtils.putExtra(intent, "messageId", messageId);
            IntentUtils.putExtra(intent, "messageStatue", "success");
            ActionTipsManager.getInstance().sendBroadCast(intent);
        }
    }

    /**
     * Used both for error results and for ids the countdown gave up on; "field" is the status
     * string that listeners of the broadcast receive.
     */
    final void putSendingFaultMessage(String messageId) {
        MessageModule.getInstance().getDataProvider().updateMessageStatue(messageId, "field");
        Intent intent = new Intent("mscSendingMessageResult");
        IntentUtils.putExtra(intent, "messageId", messageId);
        IntentUtils.putExtra(intent, "messageStatue", "field");
        ActionTipsManager.getInstance().sendBroadCast(intent);
    }


    /**
     * 重发消息
     */
    protected void resendMessage(MessageEntity messageEntity, boolean isGroup, String sendTo) {
        // Resends under the entity's own id, so the stored row keeps its key. Group resends go
        // through sendGroupMessageBySdk, which puts the id in sendMap and starts the timer;
        // one-to-one resends call the SDK directly and do neither.
        if (messageEntity.getMessageType().equals("text")) {
            if (isGroup) {
                sendGroupMessageBySdk(sendTo, MimeType.TEXT_PLAIN, messageEntity.getMessageContent(), null, messageEntity.getMessageId());
            } else {
                sendOneToOneMessageBySdk(sendTo, MimeType.TEXT_PLAIN, messageEntity.getMessageContent(), null, messageEntity.getMessageId());
            }
        } else if (messageEntity.getMessageType().equals("image")) {
            if (isGroup) {
                sendGroupMessageBySdk(sendTo, MimeType.IMAGE_JPG, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            } else {
                sendOneToOneMessageBySdk(sendTo, MimeType.IMAGE_JPG, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            }
        } else if (messageEntity.getMessageType().equals("sound")) {
            if (isGroup) {
                sendGroupMessageBySdk(sendTo, MimeType.AUDIO_AMR, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            } else {
                sendOneToOneMessageBySdk(sendTo, MimeType.AUDIO_AMR, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            }
        } else if (messageEntity.getMessageType().equals("file")) {
            if (isGroup) {
                sendGroupMessageBySdk(sendTo, MimeType.APPLICATION_OCTET_STREAM, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            } else {
                sendOneToOneMessageBySdk(sendTo, MimeType.APPLICATION_OCTET_STREAM, null, messageEntity.getMessageFileName(), messageEntity.getMessageId());
            }
        } else{
            // assertNotNull on a literal null always fails, so an unknown message type throws a
            // junit AssertionFailedError before the status is touched.
            Assert.assertNotNull("MessageType is error", null);
        }
        // Once the SDK call returns, the status goes back to "sending" in both the store and the
        // caller's entity.
        MessageModule.getInstance().getDataProvider().updateMessageStatue(messageEntity.getMessageId(), "sending");
        messageEntity.setMessageStatue("sending");
    }

    /**
     * Callers pass a null messageId for new messages and the stored id for resends.
     */
    private String sendOneToOneMessageBySdk(String sendto, MimeType type, String content, String file, String messageId) {
        return FreeppSDK.getInstance().sendMessage(sendto, type.toString(), content, file, messageId);
    }

    /**
     * Sends to the session's contact, puts the returned id in sendMap and starts the countdown,
     * then resolves the session id for that contact.
     */
    private String sendOneToOneMessage(SessionEntity sessionEntity, MimeType type, String content, String file, String messageId) {
        checkSessionInfo(sessionEntity);

        Runnable starrtCounter = new Runnable() {
            public void run() {
                countDownTimer.start();
            }
        };

        String sendMessageId = sendOneToOneMessageBySdk(sessionEntity.getSessionContactId(), type, content, file, messageId);
        checkMessageId(sendMessageId, sessionEntity.getSessionContactId());
        if (!TextUtils.isEmpty(sendMessageId)) {
            sendMap.put(sendMessageId, false);
            starrtCounter.run();
        }
        // The store finds or creates the one-to-one session for this contact and returns its id,
        // which insertMessageToDataBase later copies into the message.
        sessionEntity.setSessionId(MessageModule.getInstance().getDataProvider().checkAndInsertOneMessage(sessionEntity.getSessionContactId(), sendMessageId));

        return sendMessageId;
    }

    /**
     * Works like the one-to-one path but for group chats: sendTo is the group id, and no session
     * id is resolved here.
     */
    private String sendGroupMessageBySdk(String sendTo, MimeType type, String content, String filePath, String messageId) {
        checkGroupId(sendTo);
        Runnable starrtCounter = new Runnable() {
            public void run() {
                countDownTimer.start();
            }
        };

        String sendMessageId = FreeppSDK.getInstance().sendGroupMessage(sendTo, type.toString(), content, filePath, messageId);
        checkMessageId(sendMessageId, sendTo);
        if (!TextUtils.isEmpty(sendMessageId)) {
            sendMap.put(sendMessageId, false);
            starrtCounter.run();
        }

        return sendMessageId;
    }

    /**
     * Throws a junit AssertionFailedError when the session has no contact id, stopping the send
     * before the SDK is called.
     */
    private void checkSessionInfo(SessionEntity sessionEntity) {
        if (TextUtils.isEmpty(sessionEntity.getSessionContactId())) {
            Assert.assertNotNull("send user info is null", null);
        }
    }

    /**
     * On an empty id, reports an error with the SDK's last error code and the target, then throws,
     * so callers past this point hold a non-empty id.
     */
    private void checkMessageId(String sendMessageId, String sendTo) {
        if (TextUtils.isEmpty(sendMessageId)) {
            WarmingReportUtil.reportError(context, "sendMessageId", "freeppsdk bug:sendMessageId is empty" + FreeppSDK.getInstance().getLastErrorCode() + ",sendTo is " + sendTo);
            Assert.assertNotNull(" freeppsdk messageId is null last error is :" + FreeppSDK.getInstance().getLastErrorCode() + ",sendTo is " + sendTo, null);
        }
    }

    /**
     * Throws when the group id is empty, before any SDK call.
     */
    private void checkGroupId(String sendTo) {
        if (TextUtils.isEmpty(sendTo)) {
            Assert.assertNotNull(" freeppsdk groupId is null", null);
        }
    }

    /**
     * 创建群组
     */
    protected void createGroup(final SessionGroupContactEntity sessionGroupContactEntity, final String sessionId, final MessageBiz.CreateGroupListener listener) {
        // The Handler is created on the calling thread, so createGroup must run on a thread with a
        // Looper. The listener is then called on that thread with the new group id and the given
        // sessionId.
        final Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (listener != null) {
                    String[] ids = (String[]) msg.obj;
                    listener.finishCreateGroup(ids[0], ids[1]);
                }
                super.handleMessage(msg);
            }
        };

        // Member ids are taken in list order from each contact's phone number info, so every
        // member needs that info here.
        final String[] members = new String[sessionGroupContactEntity.getGroupMembers().size()];

        for (int k = 0; k < sessionGroupContactEntity.getGroupMembers().size(); k++) {
            members[k] = sessionGroupContactEntity.getGroupMembers().get(k).getPhoneNumberInfo().getFreePpId();
        }

        // The SDK call runs off the calling thread. The store maps the entity's current group id
        // to the id the SDK returned before the entity and the listener see the new id.
        Thread thread = new Thread() {
            public void run() {
                String groupId = FreeppSDK.getInstance().createGroupChat(sessionGroupContactEntity.getGroupName(), members);
                MessageModule.getInstance().getDataProvider().updateSessionGroup(groupId, sessionGroupContactEntity.getGroupId());
                sessionGroupContactEntity.setGroupId(groupId);
                Message msg = mhandler.obtainMessage();
                msg.obj = new String[]{groupId, sessionId};
                mhandler.sendMessage(msg);
            }
        };
        thread.start();
    }
}
