/*
 * Wires the contact, message, team and VoIP modules together and starts the messaging/calling SDK,
 * with this object acting as the SDK's event listener. onCreate gives each module an anonymous
 * "Need" callback object whose methods delegate to the other modules, the shared database and the
 * IMSDKModule settings, so the modules reach one another only through these bridges. Once the
 * modules and helper managers are set up, the SDK is initialized; its message events then go to
 * MessageModule, call events go to VoipModule and system events go to IMSDKModule's need object.
 * Finished VoIP calls come back through callResult and are stored as chat messages built from the
 * call record.
 */
package com.obvonix.wowchat.assemble;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Message;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.k.a.a_2;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.assemble.biz.SearchFreeppUserInfo;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.dao.ChatFrogDb;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.ContactModuleNeed;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.MessageModuleNeed;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.TeamModuleNeed;
import com.obvonix.wowchat.team.entity.DepartmentInfo;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;
import com.obvonix.wowchat.voip.callback.CallBackHttpClientManager;
import com.obvonix.wowchat.voip.callback.CallBackManager;
import com.obvonix.wowchat.voip.freepp.data.info.CallHangupReason;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.a.b.b.LogUtil;

public class ChatApplication implements EventListener {

    private static final String LOG_TAG = "CHAT_LOG";

    /**
     * Static so the call-record conversion can read localized strings long after construction;
     * each new ChatApplication overwrites it, so the constructor must run before onCreate.
     */
    private static Context context;

    public static final String IMSDK_FREE_PP_SYSTEM_ACTION = "imSdkFreePpSdkSystemAction";

    private static ChatApplication instance;

    public static DisplayImageOptions defaultHeadImage = null;

    public ChatApplication(Context context) {
        ChatApplication.context = context;
    }

    /**
     * Must run once, after the constructor. Modules are initialized in the order contact, message,
     * team, VoIP, but their Need callbacks call each other only when invoked, so cross-module
     * calls assume all four initialize steps have finished.
     */
    public void onCreate() {

        instance = this;

        a_2.a(context, IMSDKModule.getAnalysisKey(), context.getPackageName());

        //初始化分组logo头像的工具
        GroupLogoUtil.initialize(context);
        // The image loader is set up with the configured cache path before any module is
        // initialized.
        org.a.b.a.ImageLoaderHolder.init(context, ChatConfig.getChatConfig().getCachePath() ,
                4194304);

        //初始化数据库管理类
        ChatFrogDatabaseManager.initInstance(context);

        //初始化联系人管理
        ContactModule.getInstance().initialize(context, new ContactModuleNeed() {
            // Every Need that asks for a database returns the same ChatFrogDb connection, so all
            // modules share one SQLiteDatabase.
            public SQLiteDatabase getSQLiteDatabase() {
                return ChatFrogDb.getInstance().getSqlDateBase();
            }
            public void makeAudioCallByPhone(String number, BaseActivity callActivity) {
                VoipModule.getInstance().audioCallByPhone(number, callActivity);
            }
            public void makeVideoCallByPhone(String number, BaseActivity callActivity) {
                VoipModule.getInstance().videoCallByPhone(number, callActivity);
            }
            public void enterSessionListActivity(Context context, FreePpContactInfo info) {
                MessageModule.getInstance().enterMessageListActivity(context , info);
            }
            public String getLogoIdByFreePPId(String freeppId) {
                return TeamModule.getInstance().getLogoIdByFreePPId(freeppId);
            }
        });

        //初始化消息模块
        MessageModule.getInstance().initialize(context, new MessageModuleNeed() {
            // A call is placed only when exactly one id is passed; an empty array or two or more
            // ids are ignored without any error.
            public void makeAudioCallByFreePpId(BaseActivity callActivity, String ... freepps) {
                if(freepps.length == 1) {
                    VoipModule.getInstance().audioCallByFreePpId(freepps[0], callActivity);
                }
            }

            public void makeVideoCallByFreePpId(BaseActivity callActivity, String ... freepps) {
                if(freepps.length == 1) {
                    VoipModule.getInstance().videoCallByFreePpId(freepps[0], callActivity);
                }
            }

            // synchronized locks this anonymous Need object, so the local lookup and the
            // listener-based overload below never overlap on it; the overload goes through
            // searchContact, which also locks the ChatApplication instance.
            public synchronized FreePpContactInfo getFreeppContactInfoByFreeppId(String freeppId) {
                return ContactModule.getInstance().getDataProvider().getFreePpContactByFreePpId(freeppId);
            }

            public synchronized void getFreeppContactInfoByFreeppId(ResultListener listener , String freeppId){
                searchContact(listener, freeppId);
            }

            public SQLiteDatabase getSQLiteDatabase() {
                return ChatFrogDb.getInstance().getSqlDateBase();
            }

            public List<FreePpContactInfo> getAllFreePpContactInfo() {
                return ContactModule.getInstance().getAllFreePpInfo();
            }

            public void getFreeppContactInfoByFreeppIds(ResultListener listener, String... freeppIds) {
                searchContact(listener, freeppIds);
            }

            //大图标
            public int getNotificationLargeIcon() {
                return IMSDKModule.getInstance().getNotificationLargeIcon();
            }

            //小图标
            public int getNotificationSmallIcon() {
                return IMSDKModule.getInstance().getNotificationSmallIcon();
            }

            // Each team id is looked up as a department and then converted, e.g. two ids matching
            // two departments yield two SessionGroupContactEntity objects in the order the team
            // module returns them.
            public List<SessionGroupContactEntity> setSessionTeamInfor(String ... teamIds){
                List<DepartmentInfo> departments = TeamModule.getInstance().searchDepartmentByGroupId(teamIds);
                return chengeDepartmentToSessionGroup(departments);
            }

            public void makeTeamMeetingCall(BaseActivity baseActivity, String teamId) {
                TeamModule.getInstance().enterTeamMeetingSelect(baseActivity, teamId);
            }

            public String getLogoIdByGroupNumber(String groupId) {
                return TeamModule.getInstance().getLogoIdByGroupNumber(groupId);
            }

            public int getSessionLogoIdByGroupId(String groupId) {
                return TeamModule.getInstance().getGroupLogoIdByGroupNumber(groupId);
            }

            public int getSessionLogoIdByFreeppId(String freeppId) {
                return TeamModule.getInstance().getGroupLogoIdByFreeppId(freeppId);
            }

            public Class getMessageNotificationIntentClass() {
                return IMSDKModule.getInstance().getMessageNotificationIntentClass();
            }

            // The message content is ignored; any system message simply triggers a full reload of
            // team info.
            public void receiveSystemMessage(String content) {
                TeamModule.getInstance().reloadTeamInfo();
            }

            public SessionGroupContactEntity searchGroupInfo(String groupId) {

                // Only the first matching department is used. With no match the method returns
                // null, so callers must handle null; e.g. a group id with two departments takes
                // the name and logo of the first.
                List<DepartmentInfo> departmentList = TeamModule.getInstance().searchDepartmentByGroupId(groupId);

                SessionGroupContactEntity sessionGroupContactEntity = null;
                if(departmentList != null && ! departmentList.isEmpty()) {
                    sessionGroupContactEntity = new SessionGroupContactEntity();
                    DepartmentInfo departmentInfo = departmentList.get(0);
                    sessionGroupContactEntity.setGroupId(groupId);
                    sessionGroupContactEntity.setGroupLogo(departmentInfo.getDepartmentLogo());
                    sessionGroupContactEntity.setGroupName(departmentInfo.getDepartmentName());
                }
                return sessionGroupContactEntity;
            }
        });
        TeamModule.getInstance().initialize(context, new TeamModuleNeed() {
            public List<FreePpContactInfo> getContactOnePersonOneNumberGetFromDB() {
                return ContactModule.getInstance().getContactOnePersonOneNumberGetFromDB();
            }

            public void makeAudioCallByPhone(String number, BaseActivity callActivity) {
                VoipModule.getInstance().audioCallByPhone(number, callActivity);
            }

            public void makeVideoCallByPhone(String number, BaseActivity callActivity) {
                VoipModule.getInstance().videoCallByPhone(number, callActivity);
            }

            public void sendMessageToPerson(BaseActivity baseActivity,FreePpContactInfo freePpContactInfo) {
                MessageModule.getInstance().enterMessageListActivity(baseActivity , freePpContactInfo);
            }

            public void sendMessageToGroup(BaseActivity activity ,String groupId) {
                MessageModule.getInstance().enterGroupMessage(activity, groupId);
            }

            public boolean isNewRegister() {
                return IMSDKModule.getInstance().isNewRegister();
            }

            // The meeting is announced in chat before dialing, and the text embeds the participant
            // count, e.g. three contacts give "会议通话3人". The content argument goes only to the VoIP
            // call, and the list must be non-null because size() is called on it.
            public void makeTeamMeetingCall(BaseActivity baseActivity, String meetingId,String content, List<FreePpContactInfo> freePpContactInfoList) {
                MessageModule.getInstance().sendMeetingMessage(meetingId, "会议通话" + freePpContactInfoList.size() + "人");
                VoipModule.getInstance().makeMeetingCall(content, baseActivity, freePpContactInfoList);
            }
        });
        
        //初始化VoIP模块
        VoipModule.getInstance().initialize(context, new VoipModuleNeed() {
            public List<ContactInfo> reloadAllContactInfo() {
                return ContactModule.getInstance().reloadAllContactInfo();
            }

            public SQLiteDatabase getSQLiteDatabase() {
                return ChatFrogDb.getInstance().getSqlDateBase();
            }

            public void getFreeppContactByFreePPId(ResultListener listener, String freepp) {
                searchContact(listener, freepp);
            }

            // This overload answers from local contact data at once, while the overload below
            // searches through SearchFreeppUserInfo and reports later through the listener.
            public FreePpContactInfo getFreeppContactByFreePPAcount(String account) {
                return ContactModule.getInstance().getFreePpContactByAccount(account);
            }

            public void getFreeppContactByFreePPAcount(ResultListener listener, String account) {
                searchContactByAccount(listener, account);
            }

            public FreePpContactInfo getFreeppContactByFreePPPhoneNumber(String phone) {
                return ContactModule.getInstance().getFreePpContactByPhone(phone);
            }

            public ContactInfo getContactInfoByPhoneNumber(String telephone) {
                return ContactModule.getInstance().getDataProvider().getContactInfoByPhoneNumber(telephone);
            }

            public List<ContactInfo> searchContactByKey(String key) {
                return ContactModule.getInstance().searchContactByKey(key);
            }

            public List<ContactInfo> getAllContacts() {
                return ContactModule.getInstance().getDataProvider().getAllContacts();
            }

            public List<FreePpContactInfo> getAllFreePpInfo() {
                return ContactModule.getInstance().getAllFreePpInfo();
            }

            public List<VoipRecordInfo> getAllFreeContactRecord() {
                return ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord();
            }

            // Only non-meeting records become chat messages. Any exception while building or
            // inserting the message is logged and swallowed, so the VoIP module never sees it, and
            // the "mscCallRecordFinish" broadcast is sent only after a successful insert.
            public void callResult(VoipRecordInfo akRecord) {
                if(!akRecord.getRecordStatue().getCallType().equals("meeting_type")) {
                    try {
                        MessageEntity messageEntity = getMessageEntityFromVoipRecore(akRecord);
                        MessageModule.getInstance().getDataProvider().insertMessageInfo(messageEntity);
                        //广播通话记录完成
                        Intent intent = new Intent("mscCallRecordFinish");
                        ActionTipsManager.getInstance().sendBroadCast(intent);
                    }catch (Exception e) {
                        LogUtil.e("insert record message", e);
                    }

                }else {
                    //多人通话类型
                    LogUtil.d("do not any thing");
                }
            }

            //大图标
            public int getNotificationLargeIcon() {
                return IMSDKModule.getInstance().getNotificationLargeIcon();
            }

            //小图标
            public int getNotificationSmallIcon() {
                return IMSDKModule.getInstance().getNotificationSmallIcon();
            }

            //点击通知栏的Intent类
            public Class getCallNotificationIntentClass() {
                return IMSDKModule.getInstance().getCallNotificationIntentClass();
            }

            //获得分组LOGO
            public String getLogoIdByFreePPId(String freeppId) {
                return TeamModule.getInstance().getLogoIdByFreePPId(freeppId);
            }

            //获得分组LOGO
            public String getLogoIdByGroupNumber(String groupId) {
                return TeamModule.getInstance().getLogoIdByGroupNumber(groupId);
            }
        });

        ActionTipsManager.initInstance(context);

        ContactUtil.initInstance(context);

        //初始化接口管理器
        CallBackHttpClientManager.initInstance(context);

        //设置回调context
        CallBackManager.getManager().setContext(context);

        //初始化SDK
        LogUtil.setTag(LOG_TAG);

        LogUtil.d("----------------------<<<<<<init start>>>>>>>-----------------------------" + IMSDKModule.getFreeppCode());
        //start freepp
        FreeppSDK.getInstance().initialize(context, IMSDKModule.getFreeppCode(), this);
        FreeppSDK.getInstance().setParameter("rootcs" , IMSDKModule.getFreeppHost());
        LogUtil.d("----------------------<<<<<<init end>>>>>>>-----------------------------" +IMSDKModule.getFreeppHost());
    }

    /**
     * The result is passed unchanged to MessageModule; the log adds the SDK's last error code as
     * read when this callback runs.
     */
    public final void onSendMessageEvent(String messageId, int result) {
        LogUtil.d("send message event id " + messageId  + " result is " + result +
                " error code is " + FreeppSDK.getInstance().getLastErrorCode());
        MessageModule.getInstance().receiveSendingMessageResult(messageId ,result);
    }

    public final void onUploadMessageAttachmentProgressEvent(String messageId, int result) {
        MessageModule.getInstance().uploadMessageAttachmentProgress(messageId, result);
    }

    public final void onReceiveMessageEvent(Message message) {
        MessageModule.getInstance().onReceiveMessage(message);
    }

    public final void onDownloadMessageAttachmentEvent(String messageId, int result) {
        LogUtil.d("message id is " + messageId + " result is " + result);
        MessageModule.getInstance().downloadAttachmentResult(messageId, result);
    }

    public final void onDownloadMessageAttachmentProgressEvent(String messageId, int result) {
        MessageModule.getInstance().downloadMessageAttachmentProgress(messageId, result);
    }

    /**
     * Call events are forwarded to VoipModule with all arguments unchanged, so this class does no
     * call-state logic itself.
     */
    public final void onReceiveCallEvent(String callId, String id, String phone, int sonNumberId, int callType) {
        VoipModule.getInstance().onReceiveCallEvent(callId , id , phone , sonNumberId, callType);
    }

    public final void onCallStateEvent(String callId, int state, int error) {
        VoipModule.getInstance().onCallStateEvent(callId , state , error);
    }

    public final void onConferenceStateEvent(String callId, String id, String phone, int sonNumberId, int callType) {
        VoipModule.getInstance().onConferenceStateEvent(callId , id , phone , sonNumberId, callType);
    }

    /**
     * PTT channel and remote video events exist only to satisfy the listener interface and are
     * dropped.
     */
    public void onPTTChannelStateEvent(int channelId, int pttStatue, String callId, int resultId) {
        //do nothing
    }

    public void onRemoteVideoStateEvent(String videoId, int state) {
        //do nothing
    }

    /**
     * IMSDKModule must have its need object set before the SDK raises system events, because the
     * state is passed straight to it.
     */
    public final void onSystemEvent(int state) {
        LogUtil.d("onSystemEvent " + state);
        IMSDKModule.getInstance().getImsdkModuleNeed().onChatSystemEvent(state);
    }

    /**
     * A new SearchFreeppUserInfo is made per call, so each search keeps its own listener. Locking
     * the ChatApplication instance serializes search setup requested by all modules; the varargs
     * accept one id or many.
     */
    final synchronized void searchContact(ResultListener listener,String ...freepp) {
        SearchFreeppUserInfo searchUserInfo = new SearchFreeppUserInfo();
        searchUserInfo.setResultListener(listener);
        searchUserInfo.searchContactInfoByFreeppId(freepp);
    }

    /**
     * Same as searchContact, but the values are treated as accounts rather than ids.
     */
    final synchronized void searchContactByAccount(ResultListener listener,String ...freepp) {
        SearchFreeppUserInfo searchUserInfo = new SearchFreeppUserInfo();
        searchUserInfo.setResultListener(listener);
        searchUserInfo.searchContactInfoByAcccount(freepp);
    }

    /**
     * Never returns null: a null list gives an empty list, and order is kept, e.g. departments A
     * and B become entities A and B with each group id, name and logo copied.
     */
    final List<SessionGroupContactEntity> chengeDepartmentToSessionGroup(List<DepartmentInfo> departments) {

        List<SessionGroupContactEntity> sessionGroupContactEntities = new ArrayList<SessionGroupContactEntity>();

        if(departments != null) {
            for(DepartmentInfo str:departments) {
                SessionGroupContactEntity entity = new SessionGroupContactEntity();
                entity.setGroupId(str.getGroupId());
                entity.setGroupName(str.getDepartmentName());
                entity.setGroupLogo(str.getDepartmentLogo());
                sessionGroupContactEntities.add(entity);
            }
        }
        return sessionGroupContactEntities;
    }

    /**
     * The call type picks the session and type code: "audio_type" gives "3" and "video_type" gives
     * "4", and the session id comes from checkAndInsertOneMessage for the remote id with that
     * code. Any other call type leaves both as empty strings.
     */
    final MessageEntity getMessageEntityFromVoipRecore(VoipRecordInfo akRecord) {
        MessageEntity entity = new MessageEntity();
        String sessionId = "";
        String messageType = "";
        if(akRecord.getRecordStatue().getCallType().equals("audio_type")) {
            sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertOneMessage(akRecord.getFreePpId() , "3");
            messageType = "3";
        }else if(akRecord.getRecordStatue().getCallType().equals("video_type")) {
            sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertOneMessage(akRecord.getFreePpId() , "4");
            messageType = "4";
        }

        entity.setMessageSessionId(sessionId);
        // The type code chosen above is stored through setMessageId.
        entity.setMessageId(messageType);

        LogUtil.d("voip get call status " + akRecord.getRecordStatue().getStatueType());

        // For "answered" and "missed" records the remote party is the creator; for every other
        // status the local user's id is used.
        if(akRecord.getRecordStatue().getStatueType().equals("answered") ||
                akRecord.getRecordStatue().getStatueType().equals("missed")) {
            entity.setMessageCreatorId(akRecord.getFreePpId());
        }else {
            entity.setMessageCreatorId(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
        }
        // Integer division by 1000 drops the remainder, e.g. 1500000000999 becomes 1500000000.
        entity.setMessageSendTime(akRecord.getRecordStatue().getTimeLong() / 1000L);
        // The record is stored as already sent successfully and already read.
        entity.setMessageStatue("success");
        entity.setMessageReadStatue("read");

        entity.setMessageType("callRecord");

        LogUtil.d("unanswered reason is " + akRecord.getRecordStatue().getHangupReason());

        //content
        String contentValue = "";
        // Missed calls get the unconnected text. Unanswered calls are split by hangup reason:
        // offline gives the offline text, busy gives the refused text and any other reason gives
        // the cancel text. Every other status, including answered, gets the connect-time label
        // followed by the formatted call time.
        if(akRecord.getRecordStatue().getStatueType().equals("missed")) {
            contentValue = context.getString(R.string.imsdk_call_status_unconnected);
        }else if(akRecord.getRecordStatue().getStatueType().equals("unanswered")) {
            // For unanswered records the hangup reason must be non-null, since equals is called on
            // it.
            if(akRecord.getRecordStatue().getHangupReason().equals(CallHangupReason.imsdk_hangup_offline)) {
                contentValue = context.getString(R.string.imsdk_call_status_offline);
            }else if(akRecord.getRecordStatue().getHangupReason().equals(CallHangupReason.imsdk_hangup_busy)) {
                contentValue = context.getString(R.string.imsdk_call_status_refused);
            }else {
                contentValue = context.getString(R.string.imsdk_call_status_cancel);
            }
        }else {
            contentValue = context.getString(R.string.imsdk_call_status_connect_time) + AppCommonUtil.MatchRule.formatCallTime(akRecord.getRecordStatue().getCallTime());
        }
        entity.setMessageContent(contentValue);
        return entity;
    }
}
