/*
 * Turns a raw push string into a typed call message. The "type" field of the JSON picks one of
 * four subclasses, and the matching fields are copied into it through the setters. Every failure
 * path ends in a null result rather than an exception, so callers must check the return value.
 */
package com.quarovex.freeppstreamsdk.message;

import android.text.TextUtils;

import com.quarovex.freeppsdk.util.FileLog;
import com.quarovex.freeppsdk.util.Print;

import org.json.JSONObject;

public abstract class PushMessage extends BaseCallMessage{
    private final static String TAG = PushMessage.class.getSimpleName();

	public PushMessage(long createTime) {
		super(createTime);
	}
	
	/**
	 * Example: {"type":"RCK","callid":"x","cause":2} yields an RCKMessage with cause 2, creation
	 * time 0 and call type 1. Empty input, an unknown type or malformed JSON all return null.
	 */
	public static PushMessage build(String message){
		
		PushMessage pushMessage = null;
        if(!TextUtils.isEmpty(message)){
	        try {
	            JSONObject jb = new JSONObject(message);
	            // getString throws when "type" is missing; the catch below logs that exception and
	            // null is returned.
	            String type = jb.getString("type");
	            if(type.equals(NCLMessage.TYPE)){//NCL
	            	
	            	// A missing "time" gives creation time 0, and missing string fields become
	            	// null rather than empty strings.
	            	NCLMessage nclMessage = new NCLMessage(jb.optLong("time",0));
	            	nclMessage.setCallName(jb.optString("srcm", null));
	            	nclMessage.setSrc(jb.optString("src", null));
	            	nclMessage.setRs(jb.optString("rs", null));
	            	nclMessage.setCallId(jb.optString("callid", null));
	            	nclMessage.setCallType(jb.optInt("calltype", -1));
	            	pushMessage = nclMessage;
	            }else if(type.equals(RCLMessage.TYPE)){//RCL
	            	
	            	RCLMessage rbaMessage = new RCLMessage(jb.optLong("time",0));
	            	rbaMessage.setSrcm(jb.optString("srcm", null));
	            	rbaMessage.setSrc(jb.optString("src", null));
	            	rbaMessage.setCallId(jb.optString("callid", null));
	            	rbaMessage.setCallType(jb.optInt("calltype", 1));
	            	pushMessage = rbaMessage;
	            }else if(type.equals(RCKMessage.TYPE)){//RCK
	            	
	            	RCKMessage rbaMessage = new RCKMessage(jb.optLong("time",0));
	            	// A missing cause becomes -1, which matches none of RCKMessage's CAUSE_
	            	// constants.
	            	rbaMessage.setCause(jb.optInt("cause", -1));
	            	rbaMessage.setCallId(jb.optString("callid", null));
	            	rbaMessage.setCallType(jb.optInt("calltype", 1));
	            	pushMessage = rbaMessage;
	            }else if(type.equals(MLGMessage.TYPE)){//MLG
	            	
	            	MLGMessage mlgMessage = new MLGMessage(jb.optLong("time",0));
	            	mlgMessage.setCallName(jb.optString("srcm", null));
	            	mlgMessage.setFreeppId(jb.optString("src", null));
	            	mlgMessage.setCallId(jb.optString("callid", null));
	            	mlgMessage.setCallType(jb.optInt("calltype", 1));
	            	pushMessage = mlgMessage;
	            }else{
	            	
	            	// An unknown type is only logged as a warning, and pushMessage stays null.
	            	FileLog.log_w(TAG, "unkonw message type = "+type);
	            }
	        } catch (Exception e) {
	            Print.e(TAG,e.toString(),e);
	        }
        }
		return pushMessage;
	}

}
