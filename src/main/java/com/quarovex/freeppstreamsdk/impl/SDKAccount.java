/*
 * A mutable holder for the bound account's five string fields, each null until set. It has no
 * synchronization, so callers on different threads must coordinate their access.
 */
package com.quarovex.freeppstreamsdk.impl;

/** 当前绑定的账号 */
public class SDKAccount {
    private String m_appAccount;
    private String m_freeppID;
    private String m_password;
    private String m_callerNumber;
    private String m_callerName;

    public String getAppAccount() { return m_appAccount; }
    public void setAppAccount(String v) { m_appAccount = v; }
    public String getFreeppID() { return m_freeppID; }
    public void setFreeppID(String v) { m_freeppID = v; }
    public String getPassword() { return m_password; }
    public void setPassword(String v) { m_password = v; }
    public String getCallerNumber() { return m_callerNumber; }
    public void setCallerNumber(String v) { m_callerNumber = v; }
    public String getCallerName() { return m_callerName; }
    public void setCallerName(String v) { m_callerName = v; }

    /**
     * After clear(), getFreeppID() returns null, which FreePPSDKContext.getFreePPID passes on to
     * its callers as not bound.
     */
    public void clear() {
        m_appAccount = null;
        m_freeppID = null;
        m_password = null;
        m_callerNumber = null;
        m_callerName = null;
    }
}
