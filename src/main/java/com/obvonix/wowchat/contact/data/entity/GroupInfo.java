/*
 * Serializable record of a group's id, name and integer sort key, exposed through plain getters
 * and setters that store whatever value they are given.
 */
package com.obvonix.wowchat.contact.data.entity;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private int groupId;
    private String groupName;
    private int sortKey;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getSortKey() { return sortKey; }
    public void setSortKey(int sortKey) { this.sortKey = sortKey; }
}
