package com.obvonix.wowchat.message.data.entity;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

import java.io.Serializable;

/** 
 * @ClassName: MessageEntity 
 * @Description: 消息实体 
 */
public class MessageEntity implements Serializable {
	/**
	 * 消息日志主键ID
	 */
	private long id = -1;

	/**
	 * 消息ID
	 */
	private String messageId = null;

	/**
	 * 消息类型
	 */
	private String messageType = null;

	/**
	 * 消息创建者ID
	 */
	private String messageCreatorId = null;

	/**
	 * 所属会话ID
	 */
	private String messageSessionId = null;

	/**
	 * 所属会话Type
	 */
	private String messageSessionType = null;

	/**
	 * 消息状态
	 */
	private String messageStatue = null;

	/**
	 * 消息阅读状态
	 */
	private String messageReadStatue = null;

	/**
	 * 消息内容
	 */
	private String messageContent = null;

	/**
	 * 消息文件名称
	 */
	private String messageFileName = null;

	/**
	 * 消息文件状态
	 */
	private String messageFileStatue = null;

	/**
	 * 消息创建者信息
	 */
	private FreePpContactInfo creatorInfo = null;

	/**
	 * 消息发送时间
	 */
	private long messageSendTime = -1;

	/**
	 * 消息进度
	 */
	private int messageProgress = 0;

	/**
	 * 用户头像地址
	 */
	private String avatarPath = "";

	/**
	 * 获取用户头像
	 * 
	 * @return
	 */
	public String getAvatarPath() {
		// Defaults to an empty string, unlike the other string fields. So this returns null only
		// after null has been set explicitly.
		return avatarPath;
	}

	/**
	 * 设置用户头像
	 * 
	 * @param avatarPath
	 */
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	/**
	 * 获取消息进度
	 * 
	 * @return
	 */
	public int getMessageProgress() {
		// Starts at 0. Any int is accepted by the setter and no range is enforced here.
		return messageProgress;
	}

	/**
	 * 设置消息进度
	 * 
	 * @param messageProgress
	 */
	public void setMessageProgress(int messageProgress) {
		this.messageProgress = messageProgress;
	}

	/**
	 * 获取消息会话Type
	 * 
	 * @return
	 */
	public String getMessageSessionType() {
		return messageSessionType;
	}

	/**
	 * 设置消息会话Type
	 * 
	 * @param messageSessionType
	 */
	public void setMessageSessionType(String messageSessionType) {
		this.messageSessionType = messageSessionType;
	}

	/**
	 * 获取消息ID
	 * 
	 * @return
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * 设置消息ID
	 * 
	 * @param messageId
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * 获取消息类型
	 * 
	 * @return
	 */
	public String getMessageType() {
		return messageType;
	}

	/**
	 * 设置消息类型
	 * 
	 * @param messageType
	 */
	public void setMessageType(String messageType) {
		// Stored unchecked; the values this class defines for it are the MessageType constants.
		this.messageType = messageType;
	}

	/**
	 * 获取消息创建者ID
	 * 
	 * @return
	 */
	public String getMessageCreatorId() {
		return messageCreatorId;
	}

	/**
	 * 设置消息创建者ID
	 * 
	 * @param messageCreatorId
	 */
	public void setMessageCreatorId(String messageCreatorId) {
		this.messageCreatorId = messageCreatorId;
	}

	/**
	 * 获取所属会话ID
	 * 
	 * @return
	 */
	public String getMessageSessionId() {
		return messageSessionId;
	}

	/**
	 * 设置所属会话ID
	 * 
	 * @param messageSessionId
	 */
	public void setMessageSessionId(String messageSessionId) {
		this.messageSessionId = messageSessionId;
	}

	/**
	 * 获取消息状态
	 * 
	 * @return
	 */
	public String getMessageStatue() {
		return messageStatue;
	}

	/**
	 * 设置消息状态
	 * 
	 * @param messageStatue
	 */
	public void setMessageStatue(String messageStatue) {
		// Stored unchecked; the values this class defines for it are the MessageStatue constants.
		// Note that MessageStatue.READ and ReadStatue.READ are both "read", so compare each
		// against its own field only.
		this.messageStatue = messageStatue;
	}

	/**
	 * 获取消息内容
	 * 
	 * @return
	 */
	public String getMessageContent() {
		return messageContent;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param messageContent
	 */
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/**
	 * 获取消息文件名称
	 * 
	 * @return
	 */
	public String getMessageFileName() {
		return messageFileName;
	}

	/**
	 * 设置消息文件名称
	 * 
	 * @param messageFileName
	 */
	public void setMessageFileName(String messageFileName) {
		this.messageFileName = messageFileName;
	}

	/**
	 * 获取文件状态
	 * 
	 * @return
	 */
	public String getMessageFileStatue() {
		return messageFileStatue;
	}

	/**
	 * 设置文件状态
	 * 
	 * @param messageFileStatue
	 */
	public void setMessageFileStatue(String messageFileStatue) {
		// Stored unchecked; the values this class defines for it are the FileStatue constants.
		this.messageFileStatue = messageFileStatue;
	}

	/**
	 * 获取发送时间
	 * 
	 * @return
	 */
	public long getMessageSendTime() {
		// Returns -1 until a send time is set, so a negative value marks an unset time.
		return messageSendTime;
	}

	/**
	 * 设置发送时间
	 * 
	 * @param messageSendTime
	 */
	public void setMessageSendTime(long messageSendTime) {
		this.messageSendTime = messageSendTime;
	}

	/**
	 * 获取阅读状态
	 * 
	 * @return
	 */
	public String getMessageReadStatue() {
		return messageReadStatue;
	}

	/**
	 * 设置阅读状态
	 * 
	 * @param messageReadStatue
	 */
	public void setMessageReadStatue(String messageReadStatue) {
		// Stored unchecked; the values this class defines for it are the ReadStatue constants,
		// which mix listen and show states in one field.
		this.messageReadStatue = messageReadStatue;
	}

	/**
	 * 获取创建者信息
	 * 
	 * @return
	 */
	public FreePpContactInfo getCreatorInfo() {
		// Null until set. Because this class is Serializable, a non-null value is serialized along
		// with the message, and serialization throws NotSerializableException if its type cannot
		// be serialized.
		return creatorInfo;
	}

	/**
	 * 设置创建者信息
	 * 
	 * @param creatorInfo
	 */
	public void setCreatorInfo(FreePpContactInfo creatorInfo) {
		this.creatorInfo = creatorInfo;
	}

	/**
	 * 获取消息KeyID
	 * 
	 * @return
	 */
	public long getId() {
		// Returns -1 until setId is called. The message table key is an AUTOINCREMENT integer, so
		// keys assigned by SQLite start at 1.
		return id;
	}

	/**
	 * 设置消息KeyID
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @ClassName: MessageStatue
	 * @Description: 消息状态
	 */
	public interface MessageStatue {
		/**
		 * 创建入库状态
		 */
		String FIELD = "field";

		/**
		 * sending状态
		 */
		String SENDING = "sending";

		/**
		 * receive状态
		 */
		String RECEIVED = "received";

		/**
		 * success状态
		 */
		String SUCCESS = "success";

		/**
		 * read状态
		 */
		String READ = "read";

		/**
		 * cancel状态
		 */
		String CANCEL = "cancel";

	}

	/**
	 * @ClassName: ReadStatue
	 * @Description: 消息阅读状态
	 */
	public interface ReadStatue {
		/**
		 * UnListen状态
		 */
		String UNLISTEN = "unlisten";

		/**
		 * Listen状态
		 */
		String LISTEN = "listen";

		/**
		 * Read状态
		 */
		String READ = "read";
		
		/**
		 * UNSHOW状态
		 */
		String UNSHOW = "unshown";
		
		/**
		 * SHOW状态
		 */
		String SHOW = "show";

	}

	/**
	 * @ClassName: MessageType
	 * @Description: 消息类型
	 */
	public interface MessageType {
		/**
		 * 文字消息
		 */
		String TEXT = "text";

		/**
		 * 图片消息
		 */
		String IMAGE = "image";

		/**
		 * 视频消息
		 */
		String VIDEO = "video";

		/**
		 * 语音消息
		 */
		String SOUND = "sound";

		/**
		 * 文件消息
		 */
		String FILE = "file";

		/**
		 * 草稿消息
		 */
		String DRAFT = "draft";

		/**
		 * 系统消息
		 */
		String SYSTEM = "system";
		
		/**
		 * 通话记录
		 */
		String CALL_RECORD = "callRecord";
	}

	/**
	 * @ClassName: FileStatue
	 * @Description: 文件下载状态
	 */
	public interface FileStatue {

		/**
		 * 缩略图下载成功
		 */
		String ThumbnailsDownload = "thumbnailsDownload";

		/**
		 * 下载失败
		 */
		String DownloadFault = "downloadFault";

		/**
		 * 下载成功
		 */
		String DidDownload = "didDownload";

		/**
		 * 不下载
		 */
		String DoNotDownload = "dotDownload";
		
		/**
		 * 原图和缩略图同时下载中
		 */
		String Downloading = "downloading";
		/**
		 * 原图和缩略图都下载成功
		 */
		String BothDownload = "bothDownload";

	}

	/** 
	 * @ClassName: SystemMessage 
	 * @Description: 系统消息 
	 */
	public interface SystemMessage {

		/**
		 * 离开消息
		 */
		String LEAVE_MESSAGE = "0";

		/**
		 * 加入消息1
		 */
		String JOIN_MESSAGE = "1";
		/**
		 * 临时消息2
		 */
		String TEMP_MESSAGE = "2";

		/**
		 * 音频通话3
		 */
		String AUDIO_RECORD_MESSAGE = "3";

		/**
		 * 视频通话4
		 */
		String VIDEO_RECORD_MESSAGE = "4";

		/**
		 * 音视频会议5
		 */
		String MEETING_RECORD_MESSAGE = "5";
	}

}
