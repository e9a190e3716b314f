/*
 * Dials a group of callees for a local conference by giving each callee its own state machine and
 * participant entry, then sending one conference request over HTTP and fanning the reply back out
 * to those machines. meeting() filters and prepares the callees, then either starts IAX
 * registration on first use or, once registration is complete, moves the machines to HTTP_DIALING
 * and sends the request with this object as callback. threadCallback() turns the type-104 reply
 * into one dial event per pending callee. m_dstIDs and m_dstCallIDs are shared by both and hold
 * callees and call ids in matching order.
 */
package com.quarovex.freeppstreamsdk.impl;

import com.quarovex.freeppmobile.call.CallHttpKit;
import com.quarovex.freeppmobile.call.CallHttpTread;
import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceLocal implements CallHttpTread.CallHttpTreadCallback {

    private static final String TAG = ConferenceLocal.class.getSimpleName();
    /**
     * Created lazily by getInstance(); clear() drops it, so the next getInstance() builds a fresh
     * instance with every field back at its start value.
     */
    private static ConferenceLocal SINGLE = null;
    /**
     * Values of m_regStatus: INIT until meeting() starts registration, ING while registering, COM
     * once registration is done; only COM lets meeting() send the conference request itself.
     */
    public static final int IAX_REGISTER_INIT = 0;
    public static final int IAX_REGISTER_ING = 1;
    public static final int IAX_REGISTER_COM = 2;
    
    /**
     * Callees of the current request, filled by meeting() and emptied as threadCallback() reports
     * each one; getDstIDs() hands out this live list, not a copy.
     */
    private List<String> m_dstIDs = new ArrayList<String>();
    private int m_callType;
    /**
     * Handle returned by startIaxRegister() when meeting() starts registration.
     */
    private int m_regID;
    private int m_regStatus;
    private String m_conferenceID;
    private FreeppStreamSDKImpl m_sdkImpl;
    /**
     * One call id per kept callee, appended in the same order as m_dstIDs, so position i in both
     * arrays sent to the server refers to the same callee.
     */
    private List<String> m_dstCallIDs = new ArrayList<String>();

    private ConferenceLocal() {
        m_sdkImpl = FreeppStreamSDKImpl.getInstanceInternalUse();
    }

    public static synchronized ConferenceLocal getInstance() {
        if (SINGLE == null) {
            SINGLE = new ConferenceLocal();
        }
        return SINGLE;
    }

    public static synchronized boolean isExist() {
        return SINGLE != null;
    }
    
    public List<String> getDstIDs() {
        return m_dstIDs;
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

    public List<String> getDstCallIDs() {
        return m_dstCallIDs;
    }

    /**
     * Resets the conference fields and drops the singleton; m_dstCallIDs is left as is until the
     * next meeting() call empties it.
     */
    public void clear()
    {
        m_conferenceID = null;
        m_dstIDs.clear();
        m_callType = 0;
        m_regStatus = 0;
        m_regID = 0;
        SINGLE = null;
    }

    public void clear(StateMachine machine)
    {
        
    }

    /**
     * Returns false when no callee survives filtering, and true once machines are set up, whether
     * the request went out now, registration was started, or registration is still pending. Both
     * lists are emptied first, so each call carries only its own callees.
     */
    public boolean meeting(String conferenceID, String[] dstIDs, int callType)
    {
        m_dstCallIDs.clear();
        m_dstIDs.clear();
        
        setConferenceID(conferenceID);
        setCallType(callType);
        // A callee is kept when the SDK has no state for it yet or its state is 3; any other state
        // drops it without a log.
        for (String dstID : dstIDs) {
            if (!m_sdkImpl.getFreeppState().containsKey(dstID)) {
                m_dstIDs.add(dstID);
                //被叫用户不存在各个状态，可以作为参与者呼叫
            }else if(m_sdkImpl.getFreeppState().get(dstID).intValue() == 3){
                m_dstIDs.add(dstID);
            }
        }
        
        if (m_dstIDs.size() > 0) {
            String srcID = m_sdkImpl.getSdkAccount().getFreeppID();
            
            // Iterator removal drops a callee with a busy machine from m_dstIDs in place without
            // breaking the loop.
            for (Iterator<String> iterator = m_dstIDs.iterator(); iterator.hasNext();) {
                String dstID = iterator.next();
                StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(dstID);
                if (machine != null) {
                    // A non-idle machine means the callee is already in a call, so it is skipped
                    // and gets no call id; an idle one is deleted along with its participant so a
                    // fresh machine replaces it.
                    if (machine.getCallStateMachineState() != State.IDLE) {
                        Print.i(TAG, dstID + " was in Meeting");
                        iterator.remove();
                        continue;
                    }else{
                        m_sdkImpl.deleteStateMachine(machine);
                        m_sdkImpl.removeParaticipant(dstID);
                        Print.i(TAG, dstID + " hangup and call again");
                    }
                }
                
                StateMachine stateMachine = m_sdkImpl.createNewStateMachine();
                stateMachine.getCallInfo().clean();
                stateMachine.getCallInfo().setOwnFreePPId(srcID);
                stateMachine.getCallInfo().setOwnAppAccount(
                        m_sdkImpl.getSdkAccount().getAppAccount());
                stateMachine.getCallInfo().setCallFreeppId(dstID);
                stateMachine.getCallInfo().setCallType(callType);
                // Ids made within the same second share their prefix and differ only in the two
                // random characters, so the loop retries until the id is new within this request.
                String callID = createCallId();
                while (m_dstCallIDs.contains(callID)) {
                    callID = createCallId();
                }
                stateMachine.getCallInfo().setCallId(callID);
                stateMachine.getCallInfo().setCalling(true);
                // Call type 4 also gets a video view; every other type is set up without one.
                if (4 == callType) {
                    stateMachine.createVideoView();
                }
                m_sdkImpl.setAudioMode(true);
                // Machines wait in REGISTERING and move to HTTP_DIALING only on the path that
                // actually sends the request.
                stateMachine.switchState(State.REGISTERING);
                m_dstCallIDs.add(callID);
                Print.i(TAG, "joinConference call dstID = "+ dstID + ", callId = " + callID);

                m_sdkImpl.addStateMachine(callID, stateMachine);               
                Participant participant = new Participant();
                participant.setFreeppId(dstID);
                participant.setStateMachine(stateMachine);
                // The callee becomes a participant and its SDK state is set to 1, so a later
                // meeting() skips it, since only absent or state-3 callees pass the filter.
                m_sdkImpl.getParaticipant().add(participant);
                m_sdkImpl.getFreeppState().put(dstID, 1);

            }

            // Reached when every requested callee was already in a call.
            if (m_dstIDs.size() <= 0) {
                Print.w(TAG, "dstIDs is null 1");
                return false;
            }

            m_sdkImpl.getEngin().setcallerid(srcID, srcID, "");
            // With registration still in progress (ING), neither branch runs and the machines stay
            // in REGISTERING.
            if (m_regStatus == IAX_REGISTER_INIT)
            {
                /*
                 *States::IAX_REGISTER获取session
                 */
                m_regStatus = IAX_REGISTER_ING;
                // The handle is kept in m_regID; no conference request is sent on this path.
                m_regID = m_sdkImpl.startIaxRegister();
            }

            else if (m_regStatus == IAX_REGISTER_COM)
            {
                for (Iterator<String> iterator = m_dstIDs.iterator(); iterator.hasNext();) {
                    String dstID = iterator.next();
                    StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(dstID);
                    if(machine != null)
                    {
                        machine.switchState(State.HTTP_DIALING);
                    }
                }
            
                // The relay server comes from stored profile values joined as host:port; server S
                // and port P give "S:P".
                String server = DBHelpUtil.getProfileValue("rs_server")
                        + ":" + DBHelpUtil.getProfileValue("rs_port");

                // The two arrays are paired by position, callee i with call id i; the reply
                // arrives in threadCallback().
                CallHttpKit.getInstance().conference(conferenceID,
                        m_dstIDs.toArray(new String[0]), m_dstCallIDs.toArray(new String[0]), server, getCallType(), this);
            }
        
        } else {
            Print.w(TAG, "dstIDs is null");
            
            return false;
        }

        return true;
    }

    /**
     * Joins own FreePP id, epoch seconds and two random characters with dashes; id 1001 at
     * 1234567890123 ms gives "1001-1234567890-" followed by the two characters.
     */
    private String createCallId() {
        return new StringBuilder(
                String.valueOf(m_sdkImpl.getSdkAccount().getFreeppID())).append("-")
                .append(System.currentTimeMillis() / 1000).append("-")
                .append(RandomUtil.generatePassword(2)).toString();
    }

    @Override
    public void threadCallback(ReqResponse response) {
        // Only replies of type 104 are handled; any other type is ignored.
        switch (response.getType()) {
        case 104:
            m_sdkImpl.convertHttpResultCode(response.getResultCode());
            // Code 0 is success; any other code fails every pending callee with one reason: 1019
            // and 1011 give USER_UNAVAILABLE, 1012 UNFREEPP, 1000 SERVER_BUSY, 1007
            // MISSED_PARAMATER, 9999 SYSTEM_ERR, 4001 and 1038 NCL_SEND_ERR, and anything else
            // NETWORK.
            if (response.getResultCode() == 0) {
                String jsonResult = response.getJsonResult();
                try {
                    JSONObject jobj = new JSONObject(jsonResult);
                    JSONArray callee = jobj.optJSONArray("callee");
                    // Each listed callee still pending gets an online dial event when ols is 1 or
                    // an OFFLINE rejection otherwise, then leaves m_dstIDs, so a repeated entry is
                    // handled once and unknown names are ignored; removal is from m_dstIDs while
                    // looping over the JSON array, so no iterator is disturbed.
                    for (int m = 0; m < callee.length(); m++) {
                        JSONObject jo = callee.optJSONObject(m);
                        String fppId = jo.optString("frp");
                        int ols = jo.optInt("ols");
                        if (m_dstIDs.contains(fppId)) {
                            // ols为1表示在线，否则按离线处理
                            if (1 == ols) {
                                StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(fppId);
                                if (machine != null) {
                                    machine.process(CallEvent.createHttpDialEvent(true, null));
                                }
                            } else {
                                StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(fppId);
                                if (machine != null) {
                                    machine.process(CallEvent.createHttpDialEvent(false, RejectReason.OFFLINE));
                                }
                            }
                            m_dstIDs.remove(fppId);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                
                //剩余没有被处理的用户，认为是系统错误
                for (String dstID : m_dstIDs) {
                    StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(dstID);
                    if (machine != null) {
                        machine.process(CallEvent.createHttpDialEvent(
                                false, RejectReason.SYSTEM_ERR));
                    }
                }
                m_dstIDs.clear();
            } else {

                // 需要将此次的所有被呼叫方都定义为同一报错。
                if (1019 == response
                        .getResultCode()) {
                    // Walking backwards by index visits each callee once; nothing is removed here,
                    // since clear() empties the list afterwards.
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
                        }
                    }
                } else if (1011 == response.getResultCode()) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
                        }
                    }
                } else if (response.getResultCode() == 1012) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.UNFREEPP));
                        }
                    }
                } else if (response.getResultCode() == 1000) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.SERVER_BUSY));
                        }
                    }
                } else if (response.getResultCode() == 1007) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.MISSED_PARAMATER));
                        }
                    }
                } else if (response.getResultCode() == 9999) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.SYSTEM_ERR));
                        }
                    }
                } else if (response.getResultCode() == 4001) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.NCL_SEND_ERR));
                        }
                    }
                } else if (response.getResultCode() == 1038) {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.NCL_SEND_ERR));
                        }
                    }
                } else {
                    for (int i = m_dstIDs.size() - 1; i >= 0; i--) {
                        StateMachine machine = m_sdkImpl.findStateMachineByFreePPId(m_dstIDs.get(i));
                        if(machine != null){
                            machine.process(CallEvent.createHttpDialEvent(false, RejectReason.NETWORK));
                        }
                    }
                }
                // After a failed request the singleton is dropped, so the next
                // getInstance().meeting() starts again from registration status INIT.
                clear();
            }

            break;
        default:
            break;
        }
    }
}
