/*
 * Holds the mutable state of one call, written through setters and partly reset by clean so the
 * same instance can be reused for the next call. The call type drives the local and server
 * conference checks.
 */
package com.quarovex.freeppstreamsdk.impl;

public class CallInfor {

    private String             m_callId;
    private String             m_callFreeppId;
    private String             m_callName;
    private String             m_callServer;
    private int                m_callType;
    private String             m_via;
    /**
     * -1 is both the initial and the reset value for the IAX number and the register id, so
     * callers can tell an unassigned value from a real one. getCallNo and setCallNo read and write
     * m_iaxNo.
     */
    private int m_iaxNo = -1;
    private int                m_registerId = -1;
    private String			   m_ownFreePPId;
    private String             m_ownAppAccount;
    private boolean            isCalling;

    /**
     * Resets only the remote identity, name, server, IAX number and register id. Call type, via,
     * own ids, app account and isCalling survive, so the conference checks keep answering for the
     * previous call type until setCallType runs again.
     */
    public void clean() {
        m_callFreeppId = null;
        m_callId = null;
        m_callName = null;
        m_callServer = null;
        m_iaxNo = -1;
        m_registerId = -1;
    }

    public int getCallType() {
        return m_callType;
    }

    public void setCallType(int callType) {
        m_callType = callType;
    }

    public String getCallId() {
        return m_callId;
    }

    public void setCallId(String callId) {
        m_callId = callId;
    }

    public String getCallFreeppId() {
        return m_callFreeppId;
    }

    public void setCallFreeppId(String callFreeppId) {
        m_callFreeppId = callFreeppId;
    }

    public String getCallName() {
        return m_callName;
    }

    public void setCallName(String callName) {
        m_callName = callName;
    }

    public String getCallServer() {
        return m_callServer;
    }

    public void setCallServer(String server) {
        m_callServer = server;
    }

    /**
     * Returns m_iaxNo, which is -1 after construction or clean.
     */
    public int getCallNo() {
        return m_iaxNo;
    }

    public void setVia(String via) {
        this.m_via = via;
    }

    public String getVia() {
        return m_via;
    }

    public void setCallNo(int no) {
        m_iaxNo = no;
    }
    
    public int getRegisterID() {
        return m_registerId;
    }
    
    public void setRegisterId(int registerId){
        this.m_registerId = registerId;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean isCalling) {
        this.isCalling = isCalling;
    }
    
    public String getOwnFreePPId() {
        return m_ownFreePPId;
    }

    public void setOwnFreePPId(String ownFreePPId) {
        m_ownFreePPId = ownFreePPId;
    }
    
    // call types 3 and 4 are local conference root/sub calls
    public boolean isLocalConferenceCall() {
        return (m_callType == 3 )
                    || ( m_callType == 4);
    }
    
    // call types 5 and 6 are server conference root/sub calls
    public boolean isServerConferenceCall() {
        return (m_callType == 5 )
                    || ( m_callType == 6);
    }
    
    public String getOwnAppAccount() {
        return m_ownAppAccount;
    }

    public void setOwnAppAccount(String ownAppAccount) {
        m_ownAppAccount = ownAppAccount;
    }
}
