/*
 * Holds the identity fields a contact shares: account, ids, display name, avatar path and pinyin
 * spelling. Each field has a getter and setter and is kept protected, so subclasses can read and
 * write it directly. All six fields are serialized with the object.
 */
package com.obvonix.wowchat.base.data.entity;

import java.io.Serializable;

public class BaseContactInfo implements Serializable {
    protected String account;
    protected String contactAvatarPath;
    protected String freePpId;
    protected String contactId;
    protected String contactName;
    protected String pinYinSpell;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getContactAvatarPath() { return contactAvatarPath; }
    public void setContactAvatarPath(String contactAvatarPath) { this.contactAvatarPath = contactAvatarPath; }
    public String getFreePpId() { return freePpId; }
    public void setFreePpId(String freePpId) { this.freePpId = freePpId; }
    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public String getPinYinSpell() { return pinYinSpell; }
    public void setPinYinSpell(String pinYinSpell) { this.pinYinSpell = pinYinSpell; }
}
