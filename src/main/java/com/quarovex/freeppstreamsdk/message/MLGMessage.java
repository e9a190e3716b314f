/*
 * Holds the fields of an "MLG" push message as PushMessage.build fills them from JSON: the sender
 * id from "src", the caller name from "srcm", the call id, and a call type that defaults to 1.
 */
package com.quarovex.freeppstreamsdk.message;

public class MLGMessage extends PushMessage {

	public static final String TYPE = "MLG";
	private String m_freeppId;
	private String m_callName;
	/**
	 * The call id is kept in this field instead of BaseCallMessage's field, so getCallId and
	 * setCallId are overridden below to read and write it here.
	 */
	private String m_callId;
	private int m_callType;
	
	public MLGMessage(long createTime) {
		super(createTime);
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.quarovex.freeppstreamsdk.message.BaseCallMessage#getJson()
	 */
	@Override
	public String getJson() {
		
		return null;
	}

	public String getFreeppId() {
		return m_freeppId;
	}

	public void setFreeppId(String m_freeppId) {
		this.m_freeppId = m_freeppId;
	}

	public String getCallName() {
		return m_callName;
	}

	public void setCallName(String m_callName) {
		this.m_callName = m_callName;
	}

	@Override
	public String getCallId() {
		return m_callId;
	}

	@Override
	public void setCallId(String m_callId) {
		this.m_callId = m_callId;
	}

	public int getCallType() {
		return m_callType;
	}

	public void setCallType(int m_callType) {
		this.m_callType = m_callType;
	}

}
