/*
 * Sets up a conference as one call: a single state machine dialed toward the conference id, with
 * callees invited through one HTTP conference request. meeting() either reuses a conference
 * machine that is already active, only inviting the new callees, or creates, registers and moves a
 * new machine to HTTP_DIALING before sending the request with this object as callback.
 * threadCallback() reads the relay server from the type-104 reply, stores it on the machine and
 * starts the forwarded dial, reporting callee outcomes through the SDK listener's
 * onConferenceStateEvent. m_conferenceID, m_callID and m_dstIDs carry the request's context from
 * meeting() to that callback.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.text.TextUtils;

import com.quarovex.freeppmobile.call.CallHttpKit;
import com.quarovex.freeppmobile.call.CallHttpTread;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceService implements CallHttpTread.CallHttpTreadCallback {

    private static final String TAG = ConferenceService.class.getSimpleName();
    /**
     * Created lazily by getInstance(); clear() resets the fields but keeps this instance.
     */
    private static ConferenceService SINGLE = null;
    
    /**
     * Same registration constants as the local flow; here m_regStatus is only stored and reset,
     * and meeting() never reads it.
     */
    public static final int IAX_REGISTER_INIT = 0;
    public static final int IAX_REGISTER_ING = 1;
    public static final int IAX_REGISTER_COM = 2;
    
    /**
     * Callees awaiting the server's reply; meeting() appends without emptying it first, and the
     * reply handler or clear() empties it.
     */
    private List<String> m_dstIDs;
    private String m_conferenceID;
    /**
     * Call id the reply is matched against: newly made for a fresh machine, copied from the
     * running machine when joining an active conference.
     */
    private String m_callID;
    private int m_callType;
    private int m_regID;
    private int m_regStatus;

    private FreeppStreamSDKImpl m_sdkImpl;

    private ConferenceService() {
        m_dstIDs = new ArrayList<String>();
        m_sdkImpl = FreeppStreamSDKImpl.getInstanceInternalUse();
    }

    public static synchronized ConferenceService getInstance() {
        if (SINGLE == null) {
            SINGLE = new ConferenceService();
        }
        return SINGLE;
    }

    public static synchronized boolean isExist() {
        return SINGLE != null;
    }

    public String getCallID() {
        return m_callID;
    }

    public void setCallID(String callID) {
        this.m_callID = callID;
    }
    
    public int getCallType() {
        return m_callType;
    }
    public void setCallType(int callType) {
        this.m_callType = callType;
    }
    
    public int getRegID() {
        return m_regID;
    }

    public void setRegID(int regID) {
        this.m_regID = regID;
    }

    public int getRegStatus() {
        return m_regStatus;
    }

    public void setRegStatus(int regStatus) {
        this.m_regStatus = regStatus;
    }

    public String getConferenceID() {
        return m_conferenceID;
    }

    public void setConferenceID(String conferenceID) {
        this.m_conferenceID = conferenceID;
    }
    
    public void clear()
    {
        m_conferenceID = null;
        m_dstIDs.clear();
        m_callID = null;
        m_callType = 0;
        m_regStatus = 0;
        m_regID = 0;
    }
    
    /**
     * Returns false only when no callee is accepted; otherwise the request is sent on either path
     * and true is returned.
     */
    public boolean meeting(String conferenceID, String[] dstIDs, int callType)
    {
        List<String> callIDs = new ArrayList<String>();
        
        setConferenceID(conferenceID);
        setCallType(callType);
        
        // A callee with no SDK state is accepted and set to 1; one with any state other than 2 is
        // accepted without changing that state; state 2 drops it.
        for (String dstID : dstIDs) {
            if (!m_sdkImpl.getFreeppState().containsKey(dstID)) {
                m_sdkImpl.getFreeppState().put(dstID, 1);
                m_dstIDs.add(dstID);
                
                //被叫用户不存在各个状态，可以作为参与者呼叫
            } else if (m_sdkImpl.getFreeppState().get(dstID).intValue() != 2) {
                m_dstIDs.add(dstID);
            }
        }
        
        if (m_dstIDs.size() > 0) {
            
            //并且发起呼叫
            StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(conferenceID);
            // An active machine for this conference id means the conference is running, so only
            // the callees are invited and no new machine is made.
            if (machine != null && machine.getCallStateMachineState() != State.IDLE) {
                Print.i(TAG, conferenceID + " was in Meeting");
                for (String dstID : m_dstIDs) {
                    // These callee call ids go only into the request and are not registered with
                    // the SDK.
                    String callID = createCallId();
                    callIDs.add(callID);
                    Print.i(TAG, "joinConference call dstID = "+ dstID + ", callId = " + callID);
                }
    
                // Adopting the running machine's call id makes the m_callID check in
                // threadCallback() match that machine.
                m_callID = machine.getCallInfo().getCallId();
                CallHttpKit.getInstance().conference(conferenceID, m_dstIDs.toArray(new String[0]), callIDs.toArray(new String[0]), "", getCallType(), this);
                return true;
            }
            
            String srcID = m_sdkImpl.getSdkAccount().getFreeppID();
            // The machine dials the conference id itself, so every lookup in the reply uses
            // m_conferenceID rather than a callee id.
            StateMachine stateMachine = m_sdkImpl.createNewStateMachine();
            stateMachine.getCallInfo().clean();
            stateMachine.getCallInfo().setOwnFreePPId(srcID);
            stateMachine.getCallInfo().setOwnAppAccount(
                    m_sdkImpl.getSdkAccount().getAppAccount());
            stateMachine.getCallInfo().setCallFreeppId(conferenceID);
            stateMachine.getCallInfo().setCallType(callType);
            m_callID = createCallId();
            stateMachine.getCallInfo().setCallId(m_callID);
            stateMachine.getCallInfo().setCalling(true);
            // Call type 6 also gets a video view; other types get none.
            if (6 == callType) {
                stateMachine.createVideoView();
            }
            m_sdkImpl.setAudioMode(true);
            // No IAX registration step here: the machine goes straight to HTTP_DIALING, the
            // request carries an empty server string, and the server comes back in the reply.
            stateMachine.switchState(State.HTTP_DIALING);
            
            for (String dstID : m_dstIDs) {
                String callID = createCallId();
                callIDs.add(callID);
                Print.i(TAG, "joinConference call dstID = "+ dstID + ", callId = " + callID);
            }
            
            // Registered under m_callID so the SDK can find it by this call id.
            m_sdkImpl.addStateMachine(m_callID, stateMachine);
            m_sdkImpl.getEngin().setcallerid(srcID, srcID, "");
            CallHttpKit.getInstance().conference(conferenceID, m_dstIDs.toArray(new String[0]), callIDs.toArray(new String[0]), "", getCallType(), this);
        } else {
            Print.w(TAG, "dstIDs is null");
            return false;
        }
        return true;
    }
    
    /**
     * Same format as the local flow: own FreePP id, epoch seconds and two random characters joined
     * by dashes, e.g. "1001-1234567890-" followed by the two characters.
     */
    private String createCallId() {
        return new StringBuilder(
                String.valueOf(m_sdkImpl.getSdkAccount().getFreeppID())).append("-")
                .append(System.currentTimeMillis() / 1000).append("-")
                .append(RandomUtil.generatePassword(2)).toString();
    }
    
    @Override
    public void threadCallback(ReqResponse response) {
        // Only type-104 replies are handled; other types are ignored.
        switch (response.getType()) {
        case 104:
            m_sdkImpl.convertHttpResultCode(response.getResultCode());
            if (response.getResultCode() == 0) {
                
                String jsonResult = response.getJsonResult();
                String rs_server = null;
                String rs_port = null;
                StateMachine machine =  null;
                try {
                    JSONObject jobj = new JSONObject(jsonResult);
                    rs_server = jobj.optString("rs_server");
                    rs_port = jobj.optString("rs_port");
                    // Either value missing fails the conference machine with SYSTEM_ERR, resets
                    // all fields and skips the callee reports below.
                    if(TextUtils.isEmpty(rs_server) || TextUtils.isEmpty(rs_port)){//若没取到，则上报给UI
                        machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                        if(machine != null)
                        {
                            machine.process(CallEvent.createHttpDialEvent(
                                    false, RejectReason.SYSTEM_ERR));
                        }
                        clear();
                        return;
                    }
                    
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    // Without a machine for the conference nothing can be dialed, so the fields
                    // are reset without any event.
                    if (machine == null) {
                        clear();
                        return;
                    }
                    // Server S and port P are stored as "S:P" for the forwarded dial below.
                    machine.getCallInfo().setCallServer(new StringBuilder(rs_server).append(":").append(rs_port).toString());
                    JSONArray callee = jobj.optJSONArray("callee");
                    String fppId = "";
                    int ols = 0;
                    JSONObject jo = null;
                    // Each listed callee still pending leaves m_dstIDs; one whose ols is not 1 is
                    // also reported with event values 3 and 1, and names not pending are ignored.
                    for (int m = 0; m < callee.length(); m++) {
                        jo = callee.optJSONObject(m);
                        fppId = jo.optString("frp");
                        ols = jo.optInt("ols");
                        
                        if(m_dstIDs.contains(fppId))
                        {
                            //若onlineState不为1，上报该会员的状态
                            if(1 != ols){
                                m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(
                                        m_conferenceID, machine.getCallInfo().getCallId(), fppId, 3, 1);
                            }
                            m_dstIDs.remove(fppId);
                        }
                    }
                    
                    

                    // The dial starts only while the machine still holds the call id recorded by
                    // meeting(); otherwise it fails with SYSTEM_ERR and a warning is logged.
                    if(m_callID.equals(machine.getCallInfo().getCallId())){

                        // Skipped when the UI call state is 2; otherwise the machine moves to
                        // CONNECTING and the forwarded dial toward the conference id returns a
                        // call number kept on the call info.
                        if (machine.getUiCallState() != 2 && machine.getUiCallState() != 2) {
                            machine.switchState(State.CONNECTING);
                            int callNo = m_sdkImpl.forwardPPCallDail(machine.getCallInfo().getCallId(), machine.getCallInfo().getCallFreeppId(), machine.getCallInfo().getCallServer());
                            machine.getCallInfo().setCallNo(callNo);
                        }
                    }else{
                        if(machine != null)
                        {
                            machine.process(CallEvent.createHttpDialEvent(
                                    false, RejectReason.SYSTEM_ERR));
                        }
                        Print.w(TAG, "TYPE_UI_ANSWER processOnRingState error callid = " + m_callID + " currentCallid = " + machine.getCallInfo().getCallId());
                    }
                    
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                
                // Callees the server did not list are reported with 3 and 10; if parsing failed
                // before the machine was found, none are reported, though the list is still
                // emptied, and on success m_conferenceID and m_callID stay set.
                for (String fppId : m_dstIDs) {
                    if(machine != null)
                    {
                        m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(
                                m_conferenceID, machine.getCallInfo().getCallId(), fppId, 3, 10);
                    }
                }
                m_dstIDs.clear();
            } else {
                
                //需要将此次的所有被呼叫方都定义为同一报错。
                StateMachine machine = null;
                // Any nonzero code fails the conference machine with one reason: 1019 and 1011
                // give USER_UNAVAILABLE, 1012 UNFREEPP, 1000 SERVER_BUSY, 1007 MISSED_PARAMATER,
                // 9999 and 1038 SYSTEM_ERR, 4001 NCL_SEND_ERR, and anything else NETWORK.
                if (1019 == response.getResultCode()) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
                    }

                } else if (1011 == response.getResultCode()) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
                    }

                } else if (response.getResultCode() == 1012) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.UNFREEPP));
                    }

                } else if (response.getResultCode() == 1000) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.SERVER_BUSY));
                    }

                } else if (response.getResultCode() == 1007) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.MISSED_PARAMATER));
                    }

                } else if (response.getResultCode() == 9999) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.SYSTEM_ERR));
                    }
                } else if (response.getResultCode() == 4001) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.NCL_SEND_ERR));
                    }
                } else if (response.getResultCode() == 1038) {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.SYSTEM_ERR));
                    }
                } else {
                    machine = m_sdkImpl.findStateMachineByFreePPId(m_conferenceID);
                    if(machine != null){
                        machine.process(CallEvent.createHttpDialEvent(false, RejectReason.NETWORK));
                    }
                }
                // Failure resets all fields; callees get no per-callee event on this path.
                clear();
            }
            break;
        default:
            break;
        }
    }

}
