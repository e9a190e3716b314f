/*
 * Holds one company-directory contact as plain fields with getters and setters. It has no
 * transient fields, so every field, including the selection flag, is serialized with it.
 */
package com.obvonix.wowchat.base.data.contact;

import java.io.Serializable;

public class CompanyContactInfo implements Serializable {
    private String contactId;
    /**
     * CompanyContactHeadView shows this as the card's name and also derives the logo's head
     * letters from it.
     */
    private String displayName;
    private String displayNamePinyin;
    private String pinYinSpell;
    /**
     * When this is empty or equals IMSDKModule.DEFAULT_AVATAR_URL, CompanyContactHeadView keeps
     * the logo and loads no image.
     */
    private String contactAvatarPath;
    private String account;
    private String mainNumber;
    private String otherNumber;
    private String numberCategory;
    private String freePpId;
    private String nickName;
    private String nickNameKey;
    private String email;
    private String companyId;
    private String departmentId;
    /**
     * CompanyContactHeadView shows this under the name.
     */
    private String position;
    private String companyTel;
    private String extensionTel;
    private String address;
    private String fullKey;
    private String shortKey;
    /**
     * AppCommonUtil.MatchRule.matchDepartmentContactInfoKey indexes department lists by the first
     * character of this value. It upper-cases that character if it is a Latin letter and uses "#"
     * otherwise, including when the value is null or blank.
     */
    private String firstKey;
    /**
     * A plain int that reads 0 until it is set.
     */
    private int issupper;
    /**
     * Reads false until it is set. It is serialized along with the contact data, so a copy passed
     * between screens keeps its selection state.
     */
    private boolean selected;
    private String departmentName;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayNamePinyin() { return displayNamePinyin; }
    public void setDisplayNamePinyin(String displayNamePinyin) { this.displayNamePinyin = displayNamePinyin; }
    public String getPinYinSpell() { return pinYinSpell; }
    public void setPinYinSpell(String pinYinSpell) { this.pinYinSpell = pinYinSpell; }
    public String getContactAvatarPath() { return contactAvatarPath; }
    public void setContactAvatarPath(String contactAvatarPath) { this.contactAvatarPath = contactAvatarPath; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getMainNumber() { return mainNumber; }
    public void setMainNumber(String mainNumber) { this.mainNumber = mainNumber; }
    public String getOtherNumber() { return otherNumber; }
    public void setOtherNumber(String otherNumber) { this.otherNumber = otherNumber; }
    public String getNumberCategory() { return numberCategory; }
    public void setNumberCategory(String numberCategory) { this.numberCategory = numberCategory; }
    public String getFreePpId() { return freePpId; }
    public void setFreePpId(String freePpId) { this.freePpId = freePpId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickNameKey() { return nickNameKey; }
    public void setNickNameKey(String nickNameKey) { this.nickNameKey = nickNameKey; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCompanyId() { return companyId; }
    public void setCompanyId(String companyId) { this.companyId = companyId; }
    public String getDepartmentId() { return departmentId; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getCompanyTel() { return companyTel; }
    public void setCompanyTel(String companyTel) { this.companyTel = companyTel; }
    public String getExtensionTel() { return extensionTel; }
    public void setExtensionTel(String extensionTel) { this.extensionTel = extensionTel; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFullKey() { return fullKey; }
    public void setFullKey(String fullKey) { this.fullKey = fullKey; }
    public String getShortKey() { return shortKey; }
    public void setShortKey(String shortKey) { this.shortKey = shortKey; }
    public String getFirstKey() { return firstKey; }
    public void setFirstKey(String firstKey) { this.firstKey = firstKey; }
    public int getIssupper() { return issupper; }
    public void setIssupper(int issupper) { this.issupper = issupper; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public boolean isSelected() { return selected; }
    /**
     * The setter is named setIsSelected, not setSelected, so bean-style tools that pair isSelected
     * with setSelected will not find it.
     */
    public void setIsSelected(boolean isSelected) { this.selected = isSelected; }
}
