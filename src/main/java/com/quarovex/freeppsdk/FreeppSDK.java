package com.quarovex.freeppsdk;

import android.content.Context;
import android.view.View;

import com.quarovex.freeppstreamsdk.impl.FreeppStreamSDKImpl;

import java.util.List;
import java.util.Map;

/**
 * 
 * @brief 提供SDK的所有接口;
 */
abstract public class FreeppSDK {

	/**
	 * This is a public field with a default of 2. Callers can change it directly, without going
	 * through setParameter.
	 */
	public int mix_mode = 2;

	/**
	 * The listener passed here receives every callback in EventListener. Its own comment requires
	 * it to be supplied at initialization, so it cannot be attached later through this class.
	 */
	public abstract boolean initialize(Context context, String licenName, EventListener eventHandle);

	/**
	 * 取得FreeppSDK对象
	 */
	public static FreeppSDK getInstance() {
		// Every caller gets whatever FreeppStreamSDKImpl.getInstance() returns, so this abstract
		// class is bound to that one implementation.
		return FreeppStreamSDKImpl.getInstance();
	}

	/**
	 * 检测最后一次操作的错误码
	 */
	public abstract int getLastErrorCode();
	
	/*
	 * 设置是否启动预览
	 */
	public abstract int enablePreview(boolean enable);
	
	/*
	 * 获取本地视频显示控件
	 */
	public abstract View getVideoLocalDisplay();
	
	/*
	 * 获取远程视频显示控件
	 */
	public abstract View getVideoRemoteDisplay();
	
	/**
	 * Method Name: bindAppAccount Method Description: Bind application
	 * account
	 * 
	 * @param appAccount
	 *            application account
	 * @param callerNumber
	 *            caller number shown to the called side
	 * @param callerName
	 *            caller name shown to the called side
	 * @return the FREE_PP ID if bind success, null else.
	 */
	public abstract String bindAppAccount(String appAccount, String callerNumber,
			String callerName);
	
	/*
	 * 重新设置当前账号， 主要用于登录、取消登录时调用
	 */
	public abstract void resetCurrentAccount(boolean isLogin);

	/**
	 * Method Name: queryFreePPIDByAppAccount Method Description: Query
	 * FreePPID by appAccount
	 * 
	 * @param appAccounts
	 *            application accounts
	 * 
	 * @return Map<appAccount, FreePPID>
	 */
	public abstract Map<String, String> queryFreePPIDByAppAccount(
			String... appAccounts);
	
	/**
	 * Method Name: queryAppAccountByFreePPID Method Description: Query
	 * appAccount by FreePPID
	 * 
	 * @param freePPIDs
	 *            FreePP IDs
	 * 
	 * @return Map<freePPID, appAccount>
	 */
	public abstract Map<String, String> queryAppAccountByFreePPID(
			String... freePPIDs);


	/**
	 * Method Name: sendMessage Method Description: 发送单人消息
	 * 
	 * @param receiver
	 *            接收者
	 * @param messageType
	 *            mime类型
	 * @param text
	 *            description text
	 * @param extra
	 *            extra data sdk will not process it.
	 */
	public abstract String sendMessage(String receiver, String messageType, String text, String attachmentPath, String extra);



	/**
	 * Method Name: downloadMessageAttachment Method Description: 下载消息资源文件
	 * 
	 * @param messageId
	 *            消息ID
	 */
	public abstract int downloadMessageAttachment(String messageId, int mediaType, String filePath);

	/**
	 * Method Name: clearMessage Method Description: 清理消息
	 * 
	 * @param backgroundExtra
	 *            backgroundExtra是指本sdk发给后台执行删除指定消息时的扩展参数
	 */
	public abstract void clearMessage(String backgroundExtra);

	/**
	 * Method Name: reportMessageStatus Method Description: 报告状态
	 * 
	 * @param sender
	 *            发送者
	 * @param messageId
	 *            消息ID
	 * @param messageStatus
	 *            消息状态
	 */
	public abstract int reportMessageStatus(String sender, String messageId,
			int messageStatus);

	/**
	 * Method Name: sendGroupMessage Method Description: 发送群组消息
	 * 
	 * @param groupId
	 *            群组ID
	 * @param mimeType
	 *            消息mime类型
	 * @param text
	 *            description text
	 * @param extra
	 *            extra data sdk will not process it.
	 */
	public abstract String sendGroupMessage(String groupId, String mimeType,
			String text, String filename, String extra);


	/**
	 * Method Name: createGroupChat Method Description: 创建群组
	 * 
	 * @param groupName
	 *            群组名
	 * @param freePPIDList
	 *            freepp id list
	 * @return the Group ID if create group success, null else.
	 */
	public abstract String createGroupChat(String groupName, String[] freePPIDList);

	/**
	 * Method Name: joinGroupChat Method Description: 加入群组
	 * 
	 * @param groupId
	 *            群组ID
	 * @param freePPIDList
	 *            freepp id list
	 */
	public abstract int joinGroupChat(String groupId, String[] freePPIDList);

	/**
	 * Method Name: leaveGroupChat Method Description: 退出群组
	 * 
	 * @param groupId
	 *            群组ID
	 * @param freePPIDList
	 *            freepp id list
	 */
	public abstract int leaveGroupChat(String groupId, String[] freePPIDList);

	/**
	 * Method Name: getGroupChatInfoList Method Description: 获取用户所在的群组信息列表
	 */
	public abstract List<Group> getGroupChatInfoList();

	/**
	 * Method Name: getGroupChatInfo Method Description: 获取单个群组信息
	 * 
	 * @param groupId
	 *            群组ID
	 */
	public abstract Group getGroupChatInfo(String groupId);

	/**
	 * The returned String is the call handle. answerCall, hangupCall, getCallState, sendDTMF,
	 * muteCall and holdCall all take a callId of that form, and onCallStateEvent reports against
	 * it.
	 */
	public abstract String makeCall(String destId, int callMode);
	/**
	 * The destination is a phone number rather than a FreePP ID, unlike makeCall.
	 */
	public abstract String makeOutboundCall(String destPhoneNumber, String callerId);
	public abstract int answerCall(String callId);
	public abstract int hangupCall(String callId);
	public abstract int getCallState(String callId);
	public abstract int sendDTMF(String callId, String pressedKeys,	int medthod, int duration);
	/**
	 * setOn is an int flag rather than a boolean, as it is in holdCall.
	 */
	public abstract int muteCall(String callId, int setOn);
	public abstract int holdCall(String callId, int setOn);

	public abstract int setCamera(int id);// 0:front 1:back
	
	/**
	 * @param audioMode: 见AudioMode
	 */
	public abstract int setAudioOutput(int audioMode);
	
	/**
	 * 发起一个会议，由此用户进入会议中，等待其他用户加入
	 * 
	 * @param destIdsToInvite
	 *            会议成员
	 * @param callModel
	 *            呼叫类型
	 */
	public abstract String joinConference(String[] destIdsToInvite, int callModel,
			String inviteResult, String[] extParamKeys, String extParamValue);
	
	/**
	 * @desc 参加发起的会议
	 * @param conferenceId 会议id
	 */
	public abstract int ConferenceSub(String conferenceId);
	
	/**
	 * @desc 订阅参加会议中人的视频
	 * @param conferenceId 会议id
	 */
	public abstract int subConferenceVideo(String conferenceId);

	/**
	 * @desc 挂断会议，主持人挂断会议等于结束会议，参加者挂断等于从会议中退出
	 * @param conferenceId 会议id
	 */
	public abstract int hangupConference(String conferenceId);
	
	/**
	 * @desc 手机上的交互，用于自己的会议控制
	 * @param conferenceId 会议id
	 */
	public abstract int ctrlConference(String conferenceId, int action, String operation);
	
	/**
	 * 开始视频共享
	 */
	public abstract int startVideoSend();

	/**
	 * 结束视频共享
	 */
	public abstract int stopVideoSend();
	
	/**
	 * Keys are the string constants in ParametersNames. Values travel as strings in both
	 * directions, even numeric settings such as MAX_GROUP_MEMBER.
	 */
	public abstract String getParameter(String key);
	/**
	 * Unlike getParameter, this returns an int result rather than the stored value.
	 */
	public abstract int setParameter(String key, String value);

	/**
	 * 获取会议通话状态
	 */
	public abstract int getConferenceCallState(String conferenceId);

	/**
	 * 禁用某些功能
	 */
	public abstract void DisableModule(int module);
	
}
