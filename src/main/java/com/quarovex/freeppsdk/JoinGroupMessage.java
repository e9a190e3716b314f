/*
 * Carries a group membership change: the group's id and name, the inviter, and the invited ids,
 * with the timestamp kept by Message. Fields are set only in the constructor.
 */
package com.quarovex.freeppsdk;

import java.util.Set;

/**
 * @brief 建群或加入群消息
 */
public class JoinGroupMessage extends Message {
    private String m_groupId;
    private String m_groupName;
    private String m_invitorId;
    private Set<String> m_invitedList;
    
	public JoinGroupMessage(String groupId, String groupName,
			String invitorId, Set<String> invitedList, long timestamp) {
		super(timestamp);
        m_groupId = groupId;
        m_groupName = groupName;
        m_invitorId = invitorId;
        // Stores the caller's set itself, so getInvitedList exposes that same instance.
        m_invitedList = invitedList;
	}

	public String getGroupId() {
		return m_groupId;
	}

    public String getGroupName() {
        return m_groupName;
    }

	public String getInvitorId() {
		return m_invitorId;
	}

    public Set<String> getInvitedList() {
        return m_invitedList;
    }

}
