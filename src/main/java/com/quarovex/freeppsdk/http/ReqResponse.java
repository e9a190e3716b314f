/*
 * Carries a request's type and id, two maps of values and an optional raw JSON string.
 * getResultCode derives the operation result from the JSON or from the HTTP value map. The
 * two-argument constructor starts both maps empty, while the four-argument one keeps whatever maps
 * it is given.
 */
package com.quarovex.freeppsdk.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqResponse {

	private String m_requestId;
	
	private int m_type;
	
	private Map<String, Object> m_transmissionValue;
	
	private Map<String, String> m_httpValue;
	
	private String m_jsonResult;

	public ReqResponse(int type, String requestId,Map<String, Object> transmissionValue,
			Map<String, String> httpValue) {
		this.m_type = type;
		this.m_requestId = requestId;
		this.m_transmissionValue = transmissionValue;
		this.m_httpValue = httpValue;
	}

	public ReqResponse(int type, String requestId) {
		this(type, requestId, new HashMap<String, Object>(), new HashMap<String, String>());
	}

	public void setTransmissionValue(Map<String, Object> transmissionValue) {
		this.m_transmissionValue = transmissionValue;
	}
	
	public void setHttpValue(Map<String, String> httpValue) {
		this.m_httpValue = httpValue;
	}
	
	public int getType(){
		return m_type;
	}
	
	public String getRequestId(){
		return m_requestId;
	}
	
	public Map<String, Object> getTransmissionValue() {
		return m_transmissionValue;
	}

	public Map<String, String> getHttpValue() {
		return m_httpValue;
	}
	
	public String getJsonResult(){
		return m_jsonResult;
	}
	
	public void setJsonResult(String jsonStr){
		this.m_jsonResult = jsonStr;
	}
	
	/**
	 * @return the operate result code
	 */
	public int getResultCode(){
		int resultCode = -1;
		// Read before the try, so a null map throws NullPointerException out of this method. The
		// value is only used when no JSON string is set.
		String result = m_httpValue.get("oper_result");
		try {
			// A non-empty JSON string takes priority. For example, {"oper_result":1011} yields
			// 1011. With no JSON and "0" in the map, the result is 0. A missing key or non-numeric
			// text yields SERVER_ERROR, so the initial -1 is never returned.
			if (!TextUtils.isEmpty(getJsonResult())) {
				JSONObject jobj;
				try {
					jobj = new JSONObject(getJsonResult());
					resultCode = jobj.getInt("oper_result");
				} catch (JSONException e) {
					resultCode = OpCode.SERVER_ERROR;
					e.printStackTrace();
				}
			}else {
				resultCode = Integer.parseInt(result);
			}
		} catch (Exception e) {
			resultCode = OpCode.SERVER_ERROR;
			e.printStackTrace();
		}
		return resultCode;
	}
}
