package com.obvonix.wowchat.message;

import android.database.sqlite.SQLiteDatabase;

import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.util.List;

/**
 * Supplied by the host app to MessageModule.initialize, which fails unless it is non-null. It
 * provides the database, contacts, group info, logos, calls and the notification target class. For
 * setSessionTeamInfor, only the first element of the returned list is used. A null or empty list
 * makes enterGroupMessage return without opening the chat.
 */
public interface MessageModuleNeed {
    /**
     * 获取聊天消息提醒,跳转的intent的事件
     */
    Class getMessageNotificationIntentClass();

    /**
     * 通知显示的小图标
     */
    int getNotificationSmallIcon();

    /**
     * 通知显示的大图标
     */
    int getNotificationLargeIcon();

    /**
     * 发起语音通话
     *
     * @param context
     * @param freePpIds
     */
    void makeAudioCallByFreePpId(BaseActivity context, String... freePpIds);

    /**
     * @return 本地所有联系人
     */
    List<FreePpContactInfo> getAllFreePpContactInfo();

    /**
     * 发起视频通话
     *
     * @param context
     * @param freePpIds
     */
    void makeVideoCallByFreePpId(BaseActivity context, String... freePpIds);

    /**
     * @return 提供SQLiteDatabase给messageSDK使用
     */
    SQLiteDatabase getSQLiteDatabase();

    /**
     * 根据FreePpId获取联系人信息
     *
     * @param freePpId
     */
    FreePpContactInfo getFreeppContactInfoByFreeppId(String freePpId);

    /**
     * 接受系统消息
     */
    void receiveSystemMessage(String message);

    /**
     * 根据group_id获取群组信息
     *
     * @param groupId
     */
    SessionGroupContactEntity searchGroupInfo(String groupId);

    /**
     * 发起群组会议通话
     *
     * @param activity
     * @param groupId
     */
    void makeTeamMeetingCall(BaseActivity activity, String groupId);

    /**
     * 异步获取联系人信息
     *
     * @param freeppId
     */
    void getFreeppContactInfoByFreeppId(ResultListener listener, String freeppId);

    /**
     * 异步获取联系人信息
     *
     * @param freeppIds
     */
    void getFreeppContactInfoByFreeppIds(ResultListener listener, String... freeppIds);

    /**
     * 通过班级/群组id获取头像
     *
     * @param groupId 注册数据的groupId （数据库中）
     * @return 头像资源ID
     */
    int getSessionLogoIdByGroupId(String groupId);
    /**
     * 通过FreePpId号获取头像
     *
     * @param freePpId
     * @return 头像资源ID
     */
    int getSessionLogoIdByFreeppId(String freePpId);
    /**
     * 通过班级/群组号获取头像
     *
     * @param groupNumber 群组号
     */
    String getLogoIdByGroupNumber(String groupNumber);

    /**
     * 设置群组成员信息
     * @param groupId
     * @return 成员列表
     */
    List<SessionGroupContactEntity> setSessionTeamInfor(String ... groupId);
}
