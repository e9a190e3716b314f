/*
 * Receives the notifications the SDK raises, and an implementation is handed to
 * FreeppSDK.initialize. A received message arrives typed as Message, and its concrete class
 * (one-to-one, group, join-group or leave-group) tells the handler which getters apply. Numeric
 * arguments draw on the shared constant interfaces: system event types, conference states and
 * ErrorCode values, where zero means success.
 */
package com.quarovex.freeppsdk;

/**
 * 监听事件接口，外部需要实现这些回调，并在初始化freepp接口时传入
 */
public interface EventListener {

	/**
	 * SystemEventType.KICK_OUT,用户被踢,登录网络被断开
	 * SystemEventType.USER_FORBIDDEN,用户权限被禁止,客户端可以允许注销
     */
	public abstract void onSystemEvent(int type);
	
	/**
	 * 当前通道状态
	 */
	public abstract void onPTTChannelStateEvent(int result, int errorCode, String account, int duration);
	
	/**
	 * 发送消息成功或失败
	 * @param messageId 消息ID
	 * @param errorCode 如果发送失败，错误码，参考ErrorCode.java。
	 */
	public abstract void onSendMessageEvent(String messageId, int errorCode);

	
	/**
	 * 会议状态通知
	 * state:ConferenceState.INITIATE：表示会议被发起
	 * 	     ConferenceState.ANSWER：表示有人参与会议
	 *       ConferenceState.HANGUP：表示有人挂断会议
	 * callState:通话状态
	 */
	public abstract void onConferenceStateEvent(String conferenceId, String user, String from, int state, int callState);
	
	/**
     * 收到消息
     */
    public abstract void onReceiveMessageEvent(Message msg);
    
    /**
	 * callId:会话ID
	 * state:通话状态
	 * reason:失败原因
	 */
    public abstract void onCallStateEvent(String callId, int state, int reason);

	/**
	 * 收到新电话
	 */
	public abstract void onReceiveCallEvent(String callId, String callerId, String callerNumber, int inviteCount, int mediaMode);
	
	/**
	 * 下载消息附件事件
	 */
	public abstract void onDownloadMessageAttachmentEvent(String messageId, int result);
	
	/**
	 * Reports attachment download progress for one message, keyed by the same message id that
	 * downloadMessageAttachment takes.
	 */
	public abstract void onDownloadMessageAttachmentProgressEvent(String messageId, int progress);
	
	/**
	 * Upload counterpart of the download progress callback, also reported per message id.
	 */
	public abstract void onUploadMessageAttachmentProgressEvent(String messageId, int progress);
	
	/**
	 * 通知收不到对端视频
	 * @param callId 会话ID
	 * @param errorCode 错误信息，参考ErrorCode.java
	 */
	public abstract void onRemoteVideoStateEvent(String callId, int errorCode);
}
