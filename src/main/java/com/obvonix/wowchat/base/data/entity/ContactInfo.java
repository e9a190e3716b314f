/*
 * Holds one address-book contact: its id, display name, avatar path, pinyin search keys, a phone
 * number list and two UI flags. Numbers are added one at a time through addPhoneNumber or replaced
 * as a whole through setContactPhoneList. hasFreePpAccount scans that list to tell whether any
 * number carries a FreePp id.
 */
package com.obvonix.wowchat.base.data.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 联系人信息（包含电话号码
 */

public class ContactInfo {

    private String contactId;

    private String contactName;

    private String contactAvatarPath;

    private String pinYin;

    //拼音首字母大写
    private String pinYinKey;

    //拼音首字母大写，在名字和姓拼音之间加一个空格的拼音首字母
    private String pinYinKeyWithSpc;

    //中文姓氏首字母拼音大写
    private String shortPinYinKey;

    /**
     * Stays null until addPhoneNumber or setContactPhoneList runs, so callers of the getter must
     * handle null.
     */
    private ArrayList<PhoneNumber> contactPhoneList;

    private int dataVersion;

    private boolean isSelected;

    /**
     * Starts true, so a new contact can be checked unless a caller turns it off.
     */
    private boolean enableChecked = true;

    public ArrayList<PhoneNumber> getContactPhoneList() {
        return contactPhoneList;
    }

    public void setContactPhoneList(ArrayList<PhoneNumber> contactPhoneList) {
        // Stores the caller's list reference, so later changes to that list show here. Passing
        // null clears the numbers, and hasFreePpAccount then returns false.
        this.contactPhoneList = contactPhoneList;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * Creates the list on first use, so adding to a fresh contact works without a prior setter
     * call. Duplicate numbers are not filtered out.
     */
    public void addPhoneNumber(PhoneNumber phoneNumber) {
        if (contactPhoneList == null) {
            contactPhoneList = new ArrayList<>();
        }
        contactPhoneList.add(phoneNumber);
    }

    /**
     * Returns true at the first number whose FreePp account info exists and has a non-empty id. A
     * null or empty list, or numbers whose info or id is missing, give false. For example, with
     * three numbers where only the third has an id, the loop returns true on the third.
     */
    public boolean hasFreePpAccount() {
        boolean result = false;
        if (contactPhoneList != null && !contactPhoneList.isEmpty()) {
            for (int i = 0; i < contactPhoneList.size(); i++) {
                if (contactPhoneList.get(i).getFreePpAccountInfo() != null && !TextUtils.isEmpty(contactPhoneList.get(i).getFreePpAccountInfo().getFreePpId())) {
                    return true;
                }
            }
        }
        return result;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactAvatarPath() {
        return contactAvatarPath;
    }

    public void setContactAvatarPath(String contactAvatarPath) {
        this.contactAvatarPath = contactAvatarPath;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getPinYinKey() {
        return pinYinKey;
    }

    public void setPinYinKey(String pinYinKey) {
        this.pinYinKey = pinYinKey;
    }

    public String getShortPinYinKey() {
        return this.shortPinYinKey;
    }

    public void setShortPinYinKey(String shortPinYinKey) {
        this.shortPinYinKey = shortPinYinKey;
    }

    public String getPinYinKeyWithSpc() {
        return this.pinYinKeyWithSpc;
    }

    public void setPinYinKeyWithSpc(String pinYinKeyWithSpc) {
        this.pinYinKeyWithSpc = pinYinKeyWithSpc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isEnableChecked() {
        return enableChecked;
    }

    public void setEnableChecked(boolean enableChecked) {
        this.enableChecked = enableChecked;
    }
}
