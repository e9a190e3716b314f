/*
 * Lists the members of one group, named by the GroupInfo extra. Each onResume starts an
 * asynchronous member fetch by group id. On success the result replaces the shared dateList and
 * the alphabet index, and refreshFinished redraws the list. The action button opens member
 * management for the group, and tapping a row opens that member's detail with its position.
 * Pull-down and pull-up are both turned off and refreshData and addMore do nothing, so loading
 * here is driven by onResume.
 */
package com.obvonix.wowchat.contact.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.ContactListItemView;
import com.obvonix.wowchat.contact.biz.ContactBSGetGroup;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * 群组 activity
 * 
 * 
 */
public class ContactGroupActivity extends BaseIndexListActivity {

	public static final String GROUP_INFO = "groupInfo";
	/**
	 * Read by the member fetch for its id and by the action button as a whole object.
	 */
	GroupInfo groupInfo;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_contact_group_list);
	}

	@Override
	protected void initData() {
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
		groupInfo = (GroupInfo) IntentUtils.getExtra(getIntent(), GROUP_INFO, null);
		// The title is taken from the extra right away, so the activity expects the caller to
		// supply a GroupInfo.
		navigationLine.setTitle(groupInfo.getGroupName());
	}

	@Override
	protected View setAdapterView(int position, View convertView,
			ViewGroup parent) {
		ContactListItemView contactListItemView;
		// Reuses a recycled row when the list supplies one; the cast expects every row in this
		// list to be a ContactListItemView.
		if (convertView == null) {
			contactListItemView = new ContactListItemView(context);
		} else {
			contactListItemView = (ContactListItemView) convertView;
		}
		contactListItemView.setContactInfo(position, adapter);
		return contactListItemView;
	}

	private void getContactInfoList() {
		ContactBSGetGroup contactBSSearch = new ContactBSGetGroup(context);
		contactBSSearch.setGroupId(groupInfo.getGroupId());
		contactBSSearch.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseTask request, Object result) {
				ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) result;
				// A null result keeps the rows already shown, but refreshFinished still
				// runs so the list leaves its loading state either way.
				if (contactInfoList != null) {
					dateList.clear();
					dateList.addAll(contactInfoList);
					// The index is built from the same list that filled dateList, so letter
					// positions line up with row positions.
					alphaIndexer = AppCommonUtil.MatchRule
							.matchContactInfoListKey(contactInfoList);
				}
				refreshFinished();
			}
		});
		contactBSSearch.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask request, Exception e) {
				// A failure is only logged; the rows already shown stay and refreshFinished is not
				// called.
				LogUtil.e("get group member error ", e);
			}
		});
		contactBSSearch.asyncExecute();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();

		navigationLine
				.setActionButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ManageGroupMembersActivity.class);
						// The whole GroupInfo goes under the key named GROUP_ID, which
						// ManageGroupMembersActivity reads back as a GroupInfo.
						IntentUtils.putExtra(intent, ManageGroupMembersActivity.GROUP_ID,
								groupInfo);
						startActivity(intent);
					}
				});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						ContactDetailActivity.class);
				IntentUtils.putExtra(intent, ContactDetailActivity.CONTACT_INFO,
						dateList.get(position));
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void addMore() {
	}

	/**
	 * Refetching on every resume means that returning from member management or a contact's detail
	 * reloads the member list.
	 */
	protected void onResume() {
		super.onResume();
		getContactInfoList();
	}
}
