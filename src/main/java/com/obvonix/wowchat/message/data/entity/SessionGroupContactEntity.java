/*
 * Holds one chat group: its id, name, logo, a member list and a map from each member's freePpId to
 * that member, so a member can be found without scanning the list. setGroupMembers and
 * addGroupMember both write the list and the map together, keeping lookups by id in step with the
 * list. The set of member ids is stored apart, and neither member method touches it.
 */
package com.obvonix.wowchat.message.data.entity;

import android.text.TextUtils;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/** 
 * @ClassName: SessionGroupContactEntity 
 * @Description: 群组实体 
 */
@SuppressWarnings("serial")
public class SessionGroupContactEntity implements Serializable {
	/**
	 * 群ID
	 */
	private String groupId;

	/**
	 * 群名称
	 */
	private String groupName;
	
	/**
	 * 群成员列表
	 */
	private List<FreePpContactInfo> groupMembers = null;

	/**
	 * 群成员数据对应
	 */
	private HashMap<String, FreePpContactInfo> hash = new HashMap<String, FreePpContactInfo>();
	
	/**
	 * 群标识
	 */
	private String groupLogo;
	
	/**
	 * 群成员ID集合
	 */
	private Set<String> groupMemberSet;
	
	/**
	 * 群ID
	 * 
	 * @return
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * 设置群ID
	 * 
	 * @param groupId
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * 群名称
	 * 
	 * @return
	 */
	public String getGroupName() {
		// A null or empty name is replaced by the four-letter text "null" and written back to the
		// field. The fallback then persists, and it is also what SessionEntity.setGroupContactInfo
		// copies as the session name.
		if (TextUtils.isEmpty(groupName)) {
			groupName = "null";
		}
		return groupName;
	}

	/**
	 * 设置群名称
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 群成员列表
	 * 
	 * @return
	 */
	public List<FreePpContactInfo> getGroupMembers() {
		return groupMembers;
	}
	
	/**
	 * 通过freePpId获取用户信息
	 * 
	 * @return
	 */
	public FreePpContactInfo getContactInfoById(String freePpId) {
		// Returns null for an id that is not in the map.
		FreePpContactInfo freePpContactInfo = hash.get(freePpId);
		return freePpContactInfo;
	}

	/**
	 * 设置群成员列表
	 * 
	 * @param groupMembers
	 */
	public void setGroupMembers(List<FreePpContactInfo> groupMembers) {
		// The list is kept by reference, not copied. The argument must be non-null, and each
		// member must have phone number info, or the loop below throws.
		this.groupMembers = groupMembers;
		if (hash == null) {
			hash = new HashMap<String, FreePpContactInfo>();
		}
		// Entries are added on top of what the map already holds. A repeated freePpId keeps only
		// the later member in the map, while the list keeps both.
		for (FreePpContactInfo freePpContactInfo : groupMembers) {
			hash.put(freePpContactInfo.getPhoneNumberInfo().getFreePpId(), freePpContactInfo);
		}
	}

	/**
	 * 添加群成员列表
	 * 
	 * @param groupMember
	 */
	public void addGroupMember(FreePpContactInfo groupMember) {
		// Creates the list on first use, so a member can be added before setGroupMembers is ever
		// called.
		if (this.groupMembers == null) {
			this.groupMembers = new ArrayList<FreePpContactInfo>();
		}
		this.groupMembers.add(groupMember);
		hash.put(groupMember.getPhoneNumberInfo().getFreePpId(), groupMember);
	}

	/**
	 * 群标识
	 * 
	 * @return
	 */
	public String getGroupLogo() {
		return groupLogo;
	}

	/**
	 * 群标识
	 * 
	 * @param groupLogo
	 */
	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	/**
	 * 群成员ID集合
	 * 
	 * @return
	 */
	public Set<String> getGroupMemberSet() {
		return groupMemberSet;
	}

	/**
	 * 设置群成员ID集合
	 * 
	 * @param groupMemberSet
	 */
	public void setGroupMemberSet(Set<String> groupMemberSet) {
		// Replaces only the id set; the member list and map are left unchanged.
		this.groupMemberSet = groupMemberSet;
	}
}
