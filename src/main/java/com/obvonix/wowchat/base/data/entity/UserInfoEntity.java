/*
 * Holds the signed-in user's profile. AppCommonUtil stores it as JSON through Gson under the
 * "userInfo" preference, so the field names here are the JSON keys, and renaming a field drops
 * that value from JSON already stored.
 */
package com.obvonix.wowchat.base.data.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    private String account;
    private String phoneNumber;
    private String freeppId;
    /**
     * AppCommonUtil.UserInformation.getToken does not read this field. It reads the separate
     * "token" preference kept by SecretInformation.
     */
    private String token;
    private String nickName;
    private String avatar;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getFreeppId() { return freeppId; }
    public void setFreeppId(String freeppId) { this.freeppId = freeppId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
