/*
 * Process-wide entry point of the messaging feature: a single, eagerly created instance that the
 * host app sets up with initialize, passing a Context and a MessageModuleNeed callback object.
 * initialize builds the MessageBiz, MessageConfigProvider and MessageDataProvider that the other
 * methods delegate to, so it must succeed before they are used. Navigation helpers look up or
 * create session records through the data provider and then open SessionDetailActivity. SDK
 * callbacks about sending, receiving and attachment progress are forwarded to MessageBiz, while
 * host-specific data such as group members and logos comes from the MessageModuleNeed.
 */
package com.obvonix.wowchat.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.Message;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.message.biz.MessageBiz;
import com.obvonix.wowchat.message.config.MessageConfigProvider;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionRecordFragment;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.obvonix.wowchat.message.dataprovider.MessageDataProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;

public final class MessageModule {
    /**
     * Created when the class loads, so getInstance never returns null, but the fields stay null
     * until initialize succeeds.
     */
    private static MessageModule ourInstance = new MessageModule();
    private Context context;

    private MessageModuleNeed messageModuleNeed = null;
    private MessageBiz messageBiz;
    private SessionRecordFragment sessionRecordFragment;
    private MessageConfigProvider configProvider = null;
    private MessageDataProvider dataProvider = null;

    private MessageModule() {
    }

    public static MessageModule getInstance() {
        return ourInstance;
    }

    /**
     * @param context    app环境
     * @param moduleNeed message需要和外界交流内容的接口
     */
    public void initialize(Context context, MessageModuleNeed moduleNeed) {
        // If either argument is null, nothing is assigned and only an error is logged, so methods
        // that delegate to messageBiz or dataProvider would then hit a null reference.
        if (context == null || moduleNeed == null) {
            LogUtil.e("MessageGuide init error", new Exception("Context and MessageActionInterface must not null"));
            return;
        }
        this.context = context;
        this.messageModuleNeed = moduleNeed;
        messageBiz = new MessageBiz(context);
        configProvider = new MessageConfigProvider(context);
        // The data provider works on the database that the host hands out, so that database has to
        // be available when initialize runs.
        dataProvider = new MessageDataProvider(moduleNeed.getSQLiteDatabase());
    }

    /**
     * Created on first request and then reused, so callers share one fragment instance.
     */
    public SessionRecordFragment getSessionRecordFragment() {
        if (sessionRecordFragment == null) {
            sessionRecordFragment = new SessionRecordFragment();
        }
        return sessionRecordFragment;
    }

    /**
     * 进入消息列表
     */
    public void enterMessageListActivity(Context context, FreePpContactInfo freePpContactInfo) {
        // Uses mode freePp with the contact object as its data, whereas enterGroupMessage uses
        // mode session with a SessionEntity.
        Intent intent = new Intent(context, SessionDetailActivity.class);
        IntentUtils.putExtra(intent, "mode", "freePp");
        IntentUtils.putExtra(intent, "data", freePpContactInfo);
        context.startActivity(intent);
    }

    /**
     * 进入群组聊天
     *
     * @param activity 当前界面
     * @param groupId  群组ID
     */
    public void enterGroupMessage(BaseActivity activity, String groupId) {
        LogUtil.d("message module groupId =" + groupId);
        // The literal string null is rejected as well as an empty id. In either case, a toast is
        // shown and an error report is sent instead of opening a screen.
        if (TextUtils.isEmpty(groupId) || "null".equals(groupId)) {
            activity.showToast(R.string.tip_groupId_null);
            WarmingReportUtil.reportError(activity, "groupId null", "grouId:" + groupId);
            return;
        }

        SessionEntity sessionEntity = dataProvider.getSessionInfoByGroupId(groupId);
        // A group seen for the first time gets a new group_type session inserted, and the entity
        // returned by insertGroupSession replaces the local one.
        if (sessionEntity == null) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionType("group_type");
            sessionEntity.setSessionContactId(groupId);
            sessionEntity = dataProvider.insertGroupSession(sessionEntity);
        }

        // If the host returns no member info, the method returns without opening anything, after
        // any new session has already been inserted. Otherwise the first list element is attached
        // to the session.
        if (messageModuleNeed.setSessionTeamInfor(groupId) == null || messageModuleNeed.setSessionTeamInfor(groupId).isEmpty()) {
            return;
        }
        sessionEntity.setGroupContactInfo(messageModuleNeed.setSessionTeamInfor(groupId).get(0));

        Intent intent = new Intent(activity, SessionDetailActivity.class);
        IntentUtils.putExtra(intent, "mode", "session");
        IntentUtils.putExtra(intent, "data", sessionEntity);
        activity.startActivity(intent);
    }

    /**
     * @param groupId 群组ID
     * @param content 内容
     */
    public void sendMeetingMessage(String groupId, String content) {
        // Looks up or creates the group session in the same way as enterGroupMessage, but with no
        // member lookup, and then sends the content as a text message on it.
        SessionEntity sessionEntity = dataProvider.getSessionInfoByGroupId(groupId);
        if (sessionEntity == null) {
            sessionEntity = new SessionEntity();
            sessionEntity.setSessionContactId(groupId);
            sessionEntity.setSessionType("group_type");
            sessionEntity.setLastMessageId("5");
            dataProvider.insertGroupSession(sessionEntity);
        }
        messageBiz.sendTextMessage(sessionEntity, content);
    }

    public int getUnreadMessageCount() {
        return dataProvider.getUnreadMessageCount();
    }

    public void initChatGroupInfo(List<Group> groupInfos) {
        if (groupInfos == null)
            return;

        // Builds three collections keyed by group id in a single pass. If a group id appears twice
        // in the list, the name and members of its last occurrence win.
        HashMap<String, Set<String>> groupMap = new HashMap<String, Set<String>>();
        HashMap<String, String> groupNameMap = new HashMap<String, String>();
        HashSet<String> groupIds = new HashSet<String>();

        for (Group groupInfo : groupInfos) {
            String groupId = groupInfo.getGroupId();
            groupIds.add(groupId);
            groupNameMap.put(groupId, groupInfo.getGroupName());
            groupMap.put(groupId, groupInfo.getMemberList());
        }

        dataProvider.checkGroupMemberList(groupIds, groupNameMap, groupMap);
    }

    public void receiveSendingMessageResult(String messageId, int status) {
        messageBiz.receiveSendingMessageResult(messageId, status);
    }

    public void uploadMessageAttachmentProgress(String messageId, int progress) {
        messageBiz.uploadMessageAttachmentProgress(messageId, progress);
    }

    public void downloadAttachmentResult(String messageId, int status) {
        messageBiz.downloadAttachmentResult(messageId, status);
    }

    /**
     * Synchronized on the module instance, so received messages reach MessageBiz one at a time,
     * whereas the other forwarding callbacks have no such serialization.
     */
    public synchronized void onReceiveMessage(Message message) {
        messageBiz.onReceiveMessage(message);
    }

    public void downloadMessageAttachmentProgress(String messageId, int progress) {
        messageBiz.downloadMessageAttachmentProgress(messageId, progress);
    }

    public void cleanData() {
        // getInstance returns this same singleton, so this asks its own data provider to delete
        // the stored sessions.
        MessageModule.getInstance().getDataProvider().deleteSession();
    }

    public void deleteSessionByGroupId(String groupId) {
        dataProvider.deleteSessionByGroupId(groupId);
    }

    public MessageModuleNeed getMessageModuleNeed() {
        return messageModuleNeed;
    }

    public MessageBiz getMessageBiz() {
        return messageBiz;
    }

    public MessageConfigProvider getConfigProvider() {
        return configProvider;
    }

    public MessageDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 添加组成员
     *
     * @param groupId    群组号
     * @param freeppIds  freeppId数组
     * @return FreeppSDK的返回值
     */
    public int addNewMemberToGroup(String groupId, String... freeppIds) {
        // Calls the SDK directly, bypassing MessageBiz, and returns its result code unchanged.
        return FreeppSDK.getInstance().joinGroupChat(groupId, freeppIds);
    }

    public String getLogoIdByGroupNumber(String groupNumber) {
        return messageModuleNeed.getLogoIdByGroupNumber(groupNumber);
    }
    static final public String IMSDK_MAIN_ACTIVITY_MISS_MESSAGE = "IMSDKTurnToMainActivityActionCall";
    static final public String IMSDK_NOTIFICATION = "IMSDKNOTIFICATION";
    /**
     * The host decides which activity class message notifications point to.
     */
    public Class getMessageNotificationIntentClass(){
        return messageModuleNeed.getMessageNotificationIntentClass();
    }
}
