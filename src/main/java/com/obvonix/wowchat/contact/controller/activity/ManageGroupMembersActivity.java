/*
 * Opens the member-management fragment for the GroupInfo passed under GROUP_ID; the group is given
 * to the fragment only when the fragment is first created, so a later initFragment call reuses it
 * with its original group.
 */
package com.obvonix.wowchat.contact.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.contact.controller.fragment.ManageGroupMembersFragment;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import org.a.a.a.b.IntentUtils;

/**
 * 管理組グループメンバー画面
 * 
 */
public class ManageGroupMembersActivity extends BaseOnlyFragmentActivity {
	public static final String GROUP_ID = "group_id";

	private ManageGroupMembersFragment manageGroupMembersFragment;

	@Override
	protected void initFragment() {
		GroupInfo groupInfo = (GroupInfo) IntentUtils.getExtra(getIntent(), GROUP_ID, null);
		if (manageGroupMembersFragment == null) {
			manageGroupMembersFragment = new ManageGroupMembersFragment();
			manageGroupMembersFragment.setMemberList(groupInfo);
		}
		replaceMainFragment(manageGroupMembersFragment);
	}
}
