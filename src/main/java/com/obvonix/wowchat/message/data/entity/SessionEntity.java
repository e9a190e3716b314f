package com.obvonix.wowchat.message.data.entity;

import android.text.TextUtils;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

/** 
 * @ClassName: SessionEntity 
 * @Description: 会话实体 
 */
public class SessionEntity {
	/**
	 * 会话ID
	 */
	private String sessionId = null;

	/**
	 * 会话关联ID
	 */
	private String sessionContactId = null;

	/**
	 * 会话类型
	 */
	private String sessionType = null;

	/**
	 * 会话名称
	 */
	private String sessionName = null;

	/**
	 * 最后一条消息ID
	 */
	private String lastMessageId = null;

	/**
	 * 未读消息数量
	 */
	private int unreadMessageCount = 0;

	/**
	 * 联系人信息
	 */
	private FreePpContactInfo freePpContactInfo = null;

	/**
	 * 联系人群组信息
	 */
	private SessionGroupContactEntity groupContactInfo = null;

	/**
	 * 最后一条消息体
	 */
	private MessageEntity lastMessageEntity = null;
	private long lastMessageTime;

	/**
	 * 获取会话ID
	 * @return
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置会话ID
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 获取会话关联ID
	 * @return
	 */
	public String getSessionContactId() {
		return sessionContactId;
	}

	/**
	 * 设置会话关联ID
	 * @param sessionContactId
	 */
	public void setSessionContactId(String sessionContactId) {
		this.sessionContactId = sessionContactId;
	}

	/**
	 * @param sessionType the sessionType to set
	 */
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * @return the sessionType
	 */
	public String getSessionType() {
		return sessionType;
	}

	/**
	 * @return the sessionName
	 */
	public String getSessionName() {
		// No setter exists for this name. It stays null until setFreePpContactInfo or
		// setGroupContactInfo derives it, and whichever of those ran last decides the value.
		return sessionName;
	}

	/**
	 * @return the freePpContactInfo
	 */
	public FreePpContactInfo getFreePpContactInfo() {
		return freePpContactInfo;
	}

	/**
	 * @param freePpContactInfo the freePpContactInfo to set
	 */
	public void setFreePpContactInfo(FreePpContactInfo freePpContactInfo) {
		this.freePpContactInfo = freePpContactInfo;
		// A null argument throws NullPointerException here. An empty or null contact name falls
		// back to the account, so a contact with no name shows its account.
		if (!TextUtils.isEmpty(freePpContactInfo.getContactName())) {
			sessionName = freePpContactInfo.getContactName();
		} else {
			sessionName = freePpContactInfo.getAccount();
		}
	}

	/**
	 * @return the unreadMessageCount
	 */
	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	/**
	 * @param unreadMessageCount the unreadMessageCount to set
	 */
	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	/**
	 * @return the lastMessageEntity
	 */
	public MessageEntity getLastMessageEntity() {
		return lastMessageEntity;
	}

	/**
	 * @param lastMessageEntity the lastMessageEntity to set
	 */
	public void setLastMessageEntity(MessageEntity lastMessageEntity) {
		this.lastMessageEntity = lastMessageEntity;
	}

	public long getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	/**
	 * @return the lastMessageId
	 */
	public String getLastMessageId() {
		return lastMessageId;
	}

	/**
	 * @param lastMessageId the lastMessageId to set
	 */
	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	/**
	 * @return the groupContactInfo
	 */
	public SessionGroupContactEntity getGroupContactInfo() {
		return groupContactInfo;
	}

	/**
	 * @param groupContactInfo the groupContactInfo to set
	 */
	public void setGroupContactInfo(SessionGroupContactEntity groupContactInfo) {
		this.groupContactInfo = groupContactInfo;
		// This overwrites any name derived from contact info. getGroupName never returns empty, so
		// an unnamed group yields the text "null".
		sessionName = groupContactInfo.getGroupName();
	}

	/** 
	 * @ClassName: SessionType 
	 * @Description: 会话Type 
	 */
	public interface SessionType {
		/**
		 * 单聊会话
		 */
		String ONE_TYPE = "one_type";

		/**
		 * 群聊会话
		 */
		String GROUP_TYPE = "group_type";
	}
}
