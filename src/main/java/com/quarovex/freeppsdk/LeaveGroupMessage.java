/*
 * Records which ids left a group and why, with the timestamp passed up to Message; values are
 * fixed at construction.
 */
package com.quarovex.freeppsdk;

import java.util.Set;

/**
 * @brief 退群消息
 */
public class LeaveGroupMessage extends Message {
    public static final int LEAVE_REASON_EXIT = 0;
    public static final int LEAVE_REASON_KICKOUT = 1;
    
    private String m_groupId;
    private Set<String> m_leavedList;
    /**
     * Meant to be LEAVE_REASON_EXIT or LEAVE_REASON_KICKOUT, but the constructor stores any int as
     * given.
     */
    private int m_leaveReason;
	public LeaveGroupMessage(String groupId, Set<String> leavedList, int leaveReason, long timestamp) {
		super(timestamp);
        m_groupId = groupId;
        m_leavedList = leavedList;
        m_leaveReason = leaveReason;
	}
	public String getGroupId() {
		return m_groupId;
	}
	public Set<String> getLeavedList() {
		return m_leavedList;
	}
	public int getLeaveReason() {
		return m_leaveReason;
	}

	
}
