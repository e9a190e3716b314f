/*
 * Holds a phone number, the free-account id it belongs to and its match form.
 * AppCommonUtil.UserInformation.getCurrentUserFreeInfo fills one, deriving matchNumber from
 * phoneNumber through MatchRule.mathPhoneNumber.
 */
package com.obvonix.wowchat.base.data.entity;

import java.io.Serializable;

public class PhoneNumberInfo implements Serializable {
    private String freePpId;
    private String phoneNumber;
    private String matchNumber;

    public String getFreePpId() { return freePpId; }
    public void setFreePpId(String freePpId) { this.freePpId = freePpId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getMatchNumber() { return matchNumber; }
    public void setMatchNumber(String matchNumber) { this.matchNumber = matchNumber; }
}
