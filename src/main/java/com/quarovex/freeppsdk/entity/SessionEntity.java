/*
 * Holds one session's id, server address and port, type code and owner as mutable fields with
 * plain accessors. The only logic is isGroupSession, which tests the type code.
 */
package com.quarovex.freeppsdk.entity;

public class SessionEntity {
	private String m_sessionId;

	private String m_serverIp;

	private int m_serverPort;

	private int m_sessionType;
	
	private String m_owner;

	public String getSessionID() {
		return m_sessionId;
	}

	public void setSessionID(String m_sessionId) {
		this.m_sessionId = m_sessionId;
	}

	public String getServerIP() {
		return m_serverIp;
	}

	public void setServerIP(String m_serverIp) {
		this.m_serverIp = m_serverIp;
	}

	public int getServerPort() {
		return m_serverPort;
	}

	public void setServerPort(int m_serverPort) {
		this.m_serverPort = m_serverPort;
	}

	/**
	 * get entity type
	 * @return 0:1V1  1:group session
	 */
	public int getSessionType() {
		return m_sessionType;
	}

	public void setSessionType(int m_sessionType) {
		this.m_sessionType = m_sessionType;
	}
	
	public String getOwner() {
		return m_owner;
	}

	public void setOwner(String m_owner) {
		this.m_owner = m_owner;
	}

	/**
	 * Only a type of exactly 1 counts as a group session; 0, which is the default for a new
	 * object, and any other value return false.
	 */
	public boolean isGroupSession(){
		if (m_sessionType==1) {
			return true;
		}
		else {
			return false;
		}
	}
}
