/*
 * Sends call-ending push messages to another user through the CallHttpKit singleton. It builds the
 * RCK and RCL messages that CallEvent.create turns into TYPE_PUSH_HANGUP events.
 */
package com.quarovex.freeppstreamsdk.impl;

import com.quarovex.freeppmobile.call.CallHttpKit;
import com.quarovex.freeppstreamsdk.message.RCKMessage;
import com.quarovex.freeppstreamsdk.message.RCLMessage;

public class CallUtil {

    public static void pushRCKRejectMessage(String callId,
                                            String toFreeppId,
                                            int reason,
                                            int callType) {

        RCKMessage rckMessage = RCKMessage.create(callId, reason);
        rckMessage.setCallType(callType);
        CallHttpKit.getInstance().sendMessage(toFreeppId, rckMessage, null );
    }

    public static void pushRCLRejectMessage(String callId, String toFreeppId, String src, String srcm, int callType) {
        // The constructor receives the current time in whole seconds; for example, 12,345 ms
        // becomes 12.
        RCLMessage message = new RCLMessage(System.currentTimeMillis()/1000);
        message.setCallId(callId);
        message.setSrc(src);
        message.setSrcm(srcm);
        message.setCallType(callType);

        CallHttpKit.getInstance().sendMessage(toFreeppId, message, null);
    }
}
