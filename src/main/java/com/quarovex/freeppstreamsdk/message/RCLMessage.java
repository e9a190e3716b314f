/*
 * Holds an "RCL" push message with caller name ("srcm"), source, call id and call type. It is
 * filled by PushMessage.build and written back to JSON by getJson using the same keys.
 */
package com.quarovex.freeppstreamsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class RCLMessage extends PushMessage {

	public static final String TYPE = "RCL";
	private String m_srcm;
	private String m_src;
	/**
	 * 呼叫类型
	 */
	private int m_callType;
	
	public RCLMessage(long createTime) {
		super(createTime);
	}

	@Override
	public String getJson() {
		 JSONObject j = new JSONObject();

	        try {
	            j.put("type",TYPE);
	            j.put("callid", getCallId());
	            // In org.json, putting a null value removes the key, so a null callid, srcm or src
	            // is left out of the output instead of appearing as null.
	            j.put("time", getCreateTime());
	            
	            j.put("srcm", getSrcm());
	            j.put("src", getSrc());
	            j.put("calltype", getCallType());
	            
	        } catch (JSONException e) {
	            // A failed put is only printed, and whatever keys were added before it are still
	            // returned.
	            e.printStackTrace();
	        }

	    return j.toString();
	}

	public String getSrcm() {
		return m_srcm;
	}

	public void setSrcm(String m_srcm) {
		this.m_srcm = m_srcm;
	}

	public String getSrc() {
		return m_src;
	}

	public void setSrc(String m_src) {
		this.m_src = m_src;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	public int getCallType() {
		return m_callType;
	}

	public void setCallType(int m_callType) {
		this.m_callType = m_callType;
	}

}
