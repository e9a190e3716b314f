/*
 * Mutable holder for one chat group's id, name, owner, member ids and creation time, the type that
 * the group-info queries return.
 */
package com.quarovex.freeppsdk;

import java.util.HashSet;
import java.util.Set;

/**
 * @brief 群
 */
public class Group {
    private String m_groupId;
    private String m_groupName;
    private String m_owner;
    /**
     * A Set keeps each member id at most once; it starts empty rather than null unless
     * setMemberList is given null.
     */
    private Set<String> m_memberList;
    private long m_createTime;

    public Group() {
        m_memberList =  new HashSet<String>();
    }

    public String getGroupId() {
        return m_groupId;
    }

    public void setGroupId(String groupId) {
        m_groupId = groupId;
    }

    public String getOwner() {
        return m_owner;
    }

    public void setOwner(String owner) {
        m_owner = owner;
    }

    /**
     * Returns the live set rather than a copy, so edits by the caller change this group, and
     * setMemberList likewise keeps the caller's set.
     */
    public Set<String> getMemberList() {
        return m_memberList;
    }

    public void setMemberList(Set<String> memberList) {
        this.m_memberList = memberList;
    }

    public long getCreateTime() {
        return m_createTime;
    }

    public void setCreateTime(long createTime) {
        this.m_createTime = createTime;
    }

    public String getGroupName() {
        return m_groupName;
    }

    public void setGroupName(String m_groupName) {
        this.m_groupName = m_groupName;
    }
}
