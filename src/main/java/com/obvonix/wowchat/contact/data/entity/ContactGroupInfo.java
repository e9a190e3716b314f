/*
 * Serializable record linking a group id to a contact id and that contact's account string, with
 * plain getters and setters that check nothing.
 */
package com.obvonix.wowchat.contact.data.entity;

import java.io.Serializable;

public class ContactGroupInfo implements Serializable {
    private int groupId;
    private int contactId;
    private String accout;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public int getContactId() { return contactId; }
    public void setContactId(int contactId) { this.contactId = contactId; }
    public String getAccout() { return accout; }
    public void setAccout(String accout) { this.accout = accout; }
}
