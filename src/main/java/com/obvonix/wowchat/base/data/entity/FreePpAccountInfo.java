/*
 * Holds a contact's free-account details: id, phone number, account, nickname and avatar path.
 * PhoneNumber nests one of these, so it is serialized together with that number.
 */
package com.obvonix.wowchat.base.data.entity;

import java.io.Serializable;

public class FreePpAccountInfo implements Serializable {
    private String freePpId;
    private String phoneNumber;
    private String account;
    private String nickName;
    private String avatarPath;

    public String getFreePpId() { return freePpId; }
    public void setFreePpId(String freePpId) { this.freePpId = freePpId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
}
