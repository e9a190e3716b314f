/*
 * Holds a session id and a message id as a plain mutable pair; each getter returns what its setter
 * last stored, or null before any set.
 */
package com.quarovex.freeppsdk.entity;

public class MessageEntity {
	
	private String m_sessionId;
	
	private String m_messageId;

	public String getSessionID() {
		return m_sessionId;
	}

	public void setSessionID(String m_sessionId) {
		this.m_sessionId = m_sessionId;
	}

	public String getMessageID() {
		return m_messageId;
	}

	public void setMessageID(String m_messageId) {
		this.m_messageId = m_messageId;
	}
}
