/*
 * Contact entity for FreePp users that adds a phone number record and selection flags to the
 * fields inherited from BaseContactInfo. It can be serialized.
 */
package com.obvonix.wowchat.base.data.entity;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;

import java.io.Serializable;

/**
 * 自由通联系人实体信息
 */
public class FreePpContactInfo extends BaseContactInfo implements Serializable {

    private PhoneNumberInfo phoneNumberInfo = null;

    private boolean selected = false;

    private boolean enableChecked = true;

    public PhoneNumberInfo getPhoneNumberInfo() {
        return phoneNumberInfo;
    }

    public void setPhoneNumberInfo(PhoneNumberInfo phoneNumberInfo) {
        this.phoneNumberInfo = phoneNumberInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies the account, avatar path, FreePp id and contact id, and takes the company entry's
     * display name as the contact name. The phone number info stays null, selected stays false and
     * enableChecked stays true.
     */
    public static FreePpContactInfo buildWithCompanyContactInfo(CompanyContactInfo companyInfo) {
        FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
        freePpContactInfo.account = companyInfo.getAccount();
        freePpContactInfo.contactAvatarPath = companyInfo.getContactAvatarPath();
        freePpContactInfo.freePpId = companyInfo.getFreePpId();
        freePpContactInfo.contactId = companyInfo.getContactId();
        freePpContactInfo.contactName = companyInfo.getDisplayName();
        return freePpContactInfo;
    }

    /**
     * Writes the same field as setSelected, so the two setters can be used interchangeably.
     */
    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isEnableChecked() {
        return enableChecked;
    }

    public void setEnableChecked(boolean enableChecked) {
        this.enableChecked = enableChecked;
    }
}
