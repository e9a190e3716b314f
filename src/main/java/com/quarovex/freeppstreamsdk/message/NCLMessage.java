/*
 * Holds the fields of an "NCL" push message as PushMessage.build fills them: src, rs, the caller
 * name from "srcm", the call id and the call type.
 */
package com.quarovex.freeppstreamsdk.message;

public class NCLMessage extends PushMessage {

	public static final String TYPE = "NCL";
	private String m_src;
	private String m_rs;
	private String m_callName;
	/**
	 * 呼叫类型
	 */
	private int m_callType;
	
	public NCLMessage(long createTime) {
		super(createTime);
	}

	public String getSrc() {
		return m_src;
	}

	public void setSrc(String m_src) {
		this.m_src = m_src;
	}

	public String getRs() {
		return m_rs;
	}

	public void setRs(String m_rs) {
		this.m_rs = m_rs;
	}

	@Override
	public String getJson() {
		return null;
	}

	public int getCallType() {
		return m_callType;
	}

	public void setCallType(int m_callType) {
		this.m_callType = m_callType;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	public String getCallName() {
		return m_callName;
	}

	public void setCallName(String m_callName) {
		this.m_callName = m_callName;
	}
}
