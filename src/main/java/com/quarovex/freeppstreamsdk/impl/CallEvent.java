/*
 * Represents one call-related event as a value object. Each static factory creates an instance,
 * sets m_type to one kind and fills only the fields that kind needs. All other fields keep Java
 * defaults (null, 0, false), except the reject reason, which defaults to RejectReason.NORMAL. Push
 * messages are translated by create, which chooses the kind from the message's type string.
 * Readers should branch on getType before reading other getters, because a field the matching
 * factory did not set still holds its default. After creation, only the hangup reason, via, caller
 * number and caller name can change.
 */
package com.quarovex.freeppstreamsdk.impl;

import com.quarovex.freeppstreamsdk.message.BaseCallMessage;
import com.quarovex.freeppstreamsdk.message.NCLMessage;
import com.quarovex.freeppstreamsdk.message.RCKMessage;
import com.quarovex.freeppstreamsdk.message.RCLMessage;

public class CallEvent {

    /**
     * Event kinds are grouped by the prefix of their names (IAX, push, UI, HTTP), and the values
     * are not contiguous. The initial value of m_type, 0, matches none of them.
     */
    public static final int TYPE_IAX_REG = 11;
    public static final int TYPE_IAX_ANSWER = 12;
    public static final int TYPE_IAX_INCOMING = 13;
    public static final int TYPE_IAX_HANGUP = 14;
    public static final int TYPE_IAX_HOLD = 15;
    public static final int TYPE_IAX_VIDEO_INIT = 16;
    public static final int TYPE_IAX_REMOTE_VIDEO_START = 17;
    public static final int TYPE_IAX_REMOTE_VIDEO_STOP = 18;
    public static final int TYPE_IAX_REMOTE_VIDEO_NODEC = 19;
    
    public static final int TYPE_PUSH_INCOMING = 21;
    public static final int TYPE_PUSH_HANGUP = 22;
    /**
     * No factory here sets this kind by name. It can only arrive through createCallEvent or
     * createIaxVideoControl, which store whatever type they are given.
     */
    public static final int TYPE_TIMEOUT_HANGUP = 23;
    
    public static final int TYPE_UI_SUBSCRIBER = 27;
    public static final int TYPE_UI_CONFERENCE_VIDEO = 28;
    public static final int TYPE_UI_SUBCONFERENCE = 29;
    public static final int TYPE_UI_DIAL = 30;
    public static final int TYPE_UI_ANSWER = 31;
    public static final int TYPE_UI_HANGUP = 32;
    public static final int TYPE_UI_HOLD = 33;
    public static final int TYPE_UI_MUTE = 34;
    public static final int TYPE_UI_SPEARKER = 35;
    public static final int TYPE_UI_SWITCH_CAMERA = 36;
    public static final int TYPE_UI_ENABLE_PREVIEW = 37;
    public static final int TYPE_UI_OUTBOUND = 38;

    public static final int TYPE_HTTP_DIAL = 52;
    public static final int TYPE_HTTP_QUERY_CALLEE_RING = 53;
    public static final int TYPE_HTTP_FINDING_CALLING = 54;

    public static final int TYPE_CONFERENCE_QCS = 55;
    public static final int TYPE_RING_BACK = 56;
    
    public static final String TAG = CallEvent.class.getSimpleName();

    /**
     * Stays 0 when create receives a message whose type is not NCL, RCL or RCK.
     */
    private int m_type = 0;

    private String m_callerName;
    private String m_callerNumber;

    private String m_via;
    /**
     * Filled only from an NCL message's rs value and read back through getCallerRs, not through
     * getRsServer.
     */
    private String m_callServer;
    /**
     * m_rsServer and m_rsPort are set only by createFindingCallEvent.
     */
    private String m_rsServer;
    private String m_rsPort;
    private String m_callId;
    private String m_callName;
    private int m_callNo;
    private int m_registerId;
    /**
     * One success flag shared by register results, HTTP dial events and finding-call events; every
     * other event leaves it false.
     */
    private boolean isSucess;
    private int m_hold;
    private int m_mute;
    private int m_camera;
    private int m_callfrom;
    private int m_callto;
    private int m_hangupReason;

    private String m_callFreeppId;
    private int m_callType;
    private String m_ownAppAccount;
    private String m_ownFreeppId;
    /**
     * NORMAL is what an event reports unless something overwrites it: an RCK message or the HTTP
     * dial, finding-call and callee-ring factories. The HTTP factories store whatever reason they
     * receive, null included.
     */
    private RejectReason m_rejectReason = RejectReason.NORMAL;
    private long m_qcsTime;

    private String m_pubid;
    private boolean isPreview;
    private boolean isHold;
    private boolean isSpeakerOn;

    /**
     * Via and caller name stay null here. The outbound variant below fills both and uses
     * TYPE_UI_OUTBOUND instead of TYPE_UI_DIAL.
     */
    public static CallEvent createDialEvent(String toFreeppID, int callType, String ownFreepp,
                                            String ownAccount, String callerNumber) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_DIAL;
        event.m_callFreeppId = toFreeppID;
        event.m_callType = callType;
        event.m_ownFreeppId = ownFreepp;
        event.m_ownAppAccount = ownAccount;
        event.m_callerNumber = callerNumber;
        return event;
    }

    public static CallEvent createOutBountDialEvent(String via, String toFreeppID, int callType,
                                                    String ownFreepp, String ownAccount,
                                                    String callerNumber, String callerName) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_OUTBOUND;
        event.m_via = via;
        event.m_callFreeppId = toFreeppID;
        event.m_callType = callType;
        event.m_ownFreeppId = ownFreepp;
        event.m_ownAppAccount = ownAccount;
        event.m_callerNumber = callerNumber;
        event.m_callerName = callerName;
        return event;
    }

    /**
     * IAX events identify the call by its numeric callNo; UI events use the string callId instead.
     */
    public static CallEvent createIaxHangup(int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_IAX_HANGUP;
        event.m_callNo = callNo;

        return event;
    }

    /**
     * Carries the same two fields as createRingBack; the two differ only in m_type.
     */
    public static CallEvent createIaxNewCall(String callId, int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_IAX_INCOMING;
        event.m_callNo = callNo;
        event.m_callId = callId;

        return event;
    }

    public static CallEvent createRingBack(String callId, int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_RING_BACK;
        event.m_callNo = callNo;
        event.m_callId = callId;

        return event;
    }

    /**
     * The type is stored unchecked, so the caller chooses which constant the event carries.
     */
    public static CallEvent createIaxVideoControl(int type, int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = type;
        event.m_callNo = callNo;

        return event;
    }

    public static CallEvent createIaxHold(boolean isHold, int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_IAX_HOLD;
        event.m_callNo = callNo;
        event.isHold = isHold;

        return event;
    }

    public static CallEvent createIaxAnswer(int callNo) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_IAX_ANSWER;
        event.m_callNo = callNo;

        return event;
    }

    public static CallEvent createIAXRegisterResult(int registerId, boolean status) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_IAX_REG;
        event.m_registerId = registerId;
        event.isSucess = status;

        return event;
    }

    /**
     * Own identity is stamped before the type check, so every result carries it, including an
     * unrecognised one. Each branch casts to the subclass its type string names; a mismatched
     * object throws ClassCastException, and a null type string throws NullPointerException from
     * equals.
     */
    public static CallEvent create(BaseCallMessage message, String ownFreeppId, String ownAppAccount) {

        CallEvent event = new CallEvent();
        event.m_ownFreeppId = ownFreeppId;
        event.m_ownAppAccount = ownAppAccount;

        String msgType = message.getType();
        // NCL becomes an incoming-call event. It is the only branch that fills m_callServer.
        if (msgType.equals("NCL")) {
            NCLMessage nclMessage = (NCLMessage) message;
            event.m_type = TYPE_PUSH_INCOMING;
            event.m_callFreeppId = nclMessage.getSrc();
            event.m_callServer = nclMessage.getRs();
            event.m_callId = nclMessage.getCallId();
            event.m_callName = nclMessage.getCallName();
            event.m_callType = nclMessage.getCallType();
            return event;
        }

        // RCL becomes a hangup that carries the sender's id and name, while the reject reason
        // stays NORMAL.
        if (msgType.equals("RCL")) {
            RCLMessage rclMessage = (RCLMessage) message;
            event.m_type = TYPE_PUSH_HANGUP;
            event.m_callId = rclMessage.getCallId();
            event.m_callType = rclMessage.getCallType();
            event.m_callName = rclMessage.getSrcm();
            event.m_callFreeppId = rclMessage.getSrc();
            return event;
        }
        // RCK also becomes TYPE_PUSH_HANGUP, but it carries no sender fields and always sets a
        // reject reason. For example, cause 2 gives IN_FREEPP_CALL, and cause 1 or any other value
        // gives REJECT.
        if (msgType.equals("RCK")) {
            RCKMessage rckMessage = (RCKMessage) message;
            event.m_type = TYPE_PUSH_HANGUP;
            event.m_callId = rckMessage.getCallId();
            event.m_callType = rckMessage.getCallType();

            // cause 2: the callee is already in a call
            if (2 == rckMessage.getCause()) {
                event.m_rejectReason = RejectReason.IN_FREEPP_CALL;
            } else {
                event.m_rejectReason = RejectReason.REJECT;
            }
            return event;
        }
        // For an unrecognised type, the event has m_type 0 and only the two own-identity fields
        // set.
        return event;
    }

    public static CallEvent createUiHangup(String callId, int reason) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_HANGUP;
        event.m_callId = callId;
        event.m_hangupReason = reason;

        return event;
    }

    public static CallEvent createUiMute(String callId, int mute) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_MUTE;
        event.m_callId = callId;
        event.m_mute = mute;

        return event;
    }

    public static CallEvent createUiSwitchCamera(int camera) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_SWITCH_CAMERA;
        event.m_camera = camera;

        return event;
    }

    public static CallEvent createUiSubscriber(int callfrom, int callto) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_SUBSCRIBER;
        event.m_callfrom = callfrom;
        event.m_callto = callto;

        return event;
    }

    /**
     * The callto argument lands in m_videoConferenceMode, read by getVideoConferenceMode, so
     * getCallto returns 0 for this event.
     */
    public static CallEvent createUiSubConference(String pubid, int callto) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_SUBCONFERENCE;
        event.m_pubid = pubid;
        event.m_videoConferenceMode = callto;

        return event;
    }

    public static CallEvent createUiConferenceVideo() {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_CONFERENCE_VIDEO;
        return event;
    }

    public static CallEvent createUiEnablePreview(boolean preview) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_ENABLE_PREVIEW;
        event.isPreview = preview;

        return event;
    }

    public static CallEvent createQCSEvent(long time, int role) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_CONFERENCE_QCS;
        event.m_qcsTime = time;
        return event;
    }

    public static CallEvent createUiHold(String callId, int hold) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_HOLD;
        event.m_callId = callId;
        event.m_hold = hold;

        return event;
    }

    public static CallEvent createUiAnswer(String callId) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_ANSWER;
        event.m_callId = callId;

        return event;
    }

    /**
     * Success flag and reason travel together; a caller can check isSucess and getRejectReason on
     * the same event.
     */
    public static CallEvent createHttpDialEvent(boolean sucess, RejectReason reason) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_HTTP_DIAL;
        event.m_rejectReason = reason;
        event.isSucess = sucess;
        return event;
    }

    /**
     * The rs server and port given here are the only source of getRsServer and getRsPort.
     */
    public static CallEvent createFindingCallEvent(boolean sucess, RejectReason reason, String rs, String port) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_HTTP_FINDING_CALLING;
        event.m_rejectReason = reason;
        event.isSucess = sucess;
        event.m_rsServer = rs;
        event.m_rsPort = port;
        return event;
    }

    /**
     * Produces an event with only a type, accepting any int.
     */
    public static CallEvent createCallEvent(int type) {
        CallEvent event = new CallEvent();
        event.m_type = type;

        return event;
    }

    /**
     * Only the reason is set, so isSucess reads false for this event.
     */
    public static CallEvent creatQueryCalleeRingEvent(RejectReason reason) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_HTTP_QUERY_CALLEE_RING;
        event.m_rejectReason = reason;
        return event;
    }

    public static CallEvent createSpeakerOnEvent(boolean isSpeakerOn) {
        CallEvent event = new CallEvent();
        event.m_type = TYPE_UI_SPEARKER;
        event.isSpeakerOn = isSpeakerOn;
        return event;
    }

    public int getType() {
        return m_type;
    }

    public String getCallerRs() {
        return m_callServer;
    }

    public String getCallId() {
        return m_callId;
    }

    public RejectReason getRejectReason() {
        return m_rejectReason;
    }

    public String getCallFreeppId() {
        return m_callFreeppId;
    }

    public int getCallType() {
        return m_callType;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public String getCallName() {
        return m_callName;
    }

    public int getCallNo() {
        return m_callNo;
    }

    public int getMute() {
        return m_mute;
    }

    /**
     * UI hold events store an int read here, while IAX hold events store a boolean read by isHold;
     * each getter is meaningful only for its own kind.
     */
    public int getHold() {
        return m_hold;
    }

    public boolean isHold() {
        return isHold;
    }

    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    public int getRegisterId() {
        return m_registerId;
    }

    public int getCamera() {
        return m_camera;
    }

    public String getPubID() {
        return m_pubid;
    }

    public boolean getPreview() {
        return isPreview;
    }

    public String getOwnAppAccount() {
        return m_ownAppAccount;
    }

    public String getOwnFreeppId() {
        return m_ownFreeppId;
    }

    public int getHangupReason() {
        return m_hangupReason;
    }

    /**
     * Overwrites the reason given to createUiHangup. Events from other factories start at 0.
     */
    public void setHangupReason(int reason) {
        this.m_hangupReason = reason;
    }

    public String getRsServer() {
        return m_rsServer;
    }

    public long getQCSTime() {
        return m_qcsTime;
    }

    public String getRsPort() {
        return m_rsPort;
    }

    public int getCallfrom() {
        return m_callfrom;
    }

    public int getCallto() {
        return m_callto;
    }

    public int getVideoConferenceMode() {
        return m_videoConferenceMode;
    }

    /**
     * Declared among the getters, but it is an ordinary field that only createUiSubConference
     * sets.
     */
    private int m_videoConferenceMode;

    public String getVia() {
        return m_via;
    }

    public void setVia(String via) {
        this.m_via = via;
    }

    public String getCallerNumber() {
        return m_callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.m_callerNumber = callerNumber;
    }

    public String getCallerName() {
        return m_callerName;
    }

    public void setCallerName(String callerName) {
        this.m_callerName = callerName;
    }

}
