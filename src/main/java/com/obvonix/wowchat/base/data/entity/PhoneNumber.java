/*
 * Ties one phone number of a contact to its normalized match form and, optionally, to the free
 * account behind it.
 */
package com.obvonix.wowchat.base.data.entity;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
    private String contactId;
    private String phoneNumber;
    private String matchNumber;
    /**
     * The nested FreePpAccountInfo is Serializable, so serializing this object carries the account
     * details along. A null value simply stays null.
     */
    private FreePpAccountInfo freePpAccountInfo;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getMatchNumber() { return matchNumber; }
    public void setMatchNumber(String matchNumber) { this.matchNumber = matchNumber; }
    public FreePpAccountInfo getFreePpAccountInfo() { return freePpAccountInfo; }
    public void setFreePpAccountInfo(FreePpAccountInfo freePpAccountInfo) { this.freePpAccountInfo = freePpAccountInfo; }
}
