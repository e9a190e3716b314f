/*
 * Cancel-call message carrying a call id, a cause and a call type. It is either parsed by
 * PushMessage.build or made locally through create, and getJson writes it back to JSON.
 */
package com.quarovex.freeppstreamsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class RCKMessage extends PushMessage{

	/**
	 * Cause codes: 1 to 4 for specific reasons, 255 for any other reason.
	 */
	public static final int CAUSE_REJECT = 1;//拒绝
	public static final int CAUSE_IN_FREEPP_CALL = 2;//正和freepp通话
	public static final int CAUSE_IN_TIMEOUT = 3;//通话超时
	public static final int CAUSE_IN_WAIT = 4;//等待过程中，取消呼叫
	public static final int CAUSE_OTHER = 255;//其他
	
	public static final String TYPE = "RCK";
	/**
	 * 取消通话原因
	 */
	private int m_cause;
	/**
	 * 呼叫类型
	 */
	private int m_callType;

	public RCKMessage(long createTime) {
		super(createTime);
	}

	@Override
	public String getJson() {
		
		 JSONObject j = new JSONObject();

	        try {
	            j.put("type",TYPE);
	            j.put("callid", getCallId());
	            j.put("time", getCreateTime());
	            // The cause is written as a string, for example "3" rather than 3. build reads it
	            // back with optInt, which also accepts a numeric string.
	            j.put("cause", String.valueOf(getCause()));
	            j.put("calltype", getCallType());
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }

	    return j.toString();
	}

	public int getCause() {
		return m_cause;
	}

	public void setCause(int m_cause) {
		this.m_cause = m_cause;
	}

	@Override
	public String getType() {
		return TYPE;
	}
	
	public static RCKMessage create(String callId, int cause){
		
		// The creation time is in seconds (milliseconds / 1000). The call type is not set here, so
		// it stays 0 unless setCallType is called.
		RCKMessage message = new RCKMessage(System.currentTimeMillis()/1000);
		message.setCallId(callId);
		message.setCause(cause);
		
		return message;
	}

	public int getCallType() {
		return m_callType;
	}

	public void setCallType(int m_callType) {
		this.m_callType = m_callType;
	}

}
