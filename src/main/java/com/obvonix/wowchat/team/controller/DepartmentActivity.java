/*
 * Shows the members of one department as an indexed list, fetching the department and its contacts
 * in the background by the id passed in the launching intent. initData reads the intent extras and
 * a locally stored department record, then calls refreshData, whose task result map supplies the
 * department, the list rows, the member-count footer and the alphabet index. The footer must be
 * inflated before a non-empty result arrives, because refreshData writes its count into
 * totalNumber. enterMessageOrMeeting starts a group chat or meeting only when the rows hold at
 * least two distinct usable ids. A result from the settings screen can trigger a full contact
 * resync followed by refreshData.
 */
package com.obvonix.wowchat.team.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListActivity;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.DepartmentContactListItemView;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.biz.CompanyDepartmentBSGetContactList;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class DepartmentActivity extends BaseIndexListActivity {

	ArrayList<CompanyContactInfo> companyContactInfoList;

	String logoId;

	View mainLayout;

	private String departmentId;

	DepartmentInfo teamInfo;

	private DepartmentInfo department;

	public static final String DEPARTMENT_ID = "departmentId";

	public static final String LOGO_ID = "logoId";

	private String companyId;

	private Button enterMesssage;
	private Button enterVoip;

	boolean isModifySuccess;

	View noMember;

	private TextView addMemberToTeam;

	TextView totalNumber;

	public static final String COMPANY_ID = "companyId";

	public static final String COMPANY_NAME = "companyName";

	String companyName;

	DepartmentInfo departmentInfo;

	public void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request 2003 with RESULT_OK passes success up and closes this screen. Request 2004 is the
	 * settings screen opened from the action button: RESULT_OK is always passed up, a
	 * teamMemberFlag of "1" resyncs and reloads, and a missing result intent closes the screen
	 * instead.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("team list department requestCode = " + requestCode + ", resultCode = " + resultCode);			
		if (requestCode == 2003
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}

		if (requestCode == 2004
				&& resultCode == Activity.RESULT_OK) {
			
			setResult(Activity.RESULT_OK);
			if (null != data) {
				String teamMemberFlag = data.getStringExtra("teamMemberFlag");
				if ("1".equals(teamMemberFlag)) {
					refreshDBData();
				}
			}
			else {
				finish();
			}				
		}
	}

	/**
	 * The listener is registered before startGetData so a completion cannot be missed. On success,
	 * refreshData reloads this department and shows its own progress dialog. On failure the dialog
	 * is dismissed and a toast is shown.
	 */
	public void refreshDBData() {
		showProgressDialog(getString(R.string.imsdk_loading), false);
		CompanyContactBSGetData.setListener(new CompanyContactBSGetData.GetContactListener() {

			@Override
			public void getContactSuccess() {
				refreshData();
			}

			@Override
			public void getContactFault(Exception e) {
				dismissProgressDialog();
				showToast(R.string.add_data_failure);
			}
		});
		CompanyContactBSGetData.startGetData();
	}

	/**
	 * Left empty because pull-up loading is turned off in initWidgetEvent.
	 */
	@Override
	protected void addMore() {

	}

	@Override
	protected void refreshData() {
		showProgressDialog(getString(R.string.imsdk_loading), false);
		// The task loads the department named by departmentId, so initData must set that field
		// before this runs.
		BaseTask request = new CompanyDepartmentBSGetContactList(context);
		((CompanyDepartmentBSGetContactList) request).setDepartmentId(departmentId);

		request.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask request, Object result) {
				dismissProgressDialog();

				@SuppressWarnings("unchecked")
				Map<DepartmentInfo, ArrayList<CompanyContactInfo>> map = (Map<DepartmentInfo, ArrayList<CompanyContactInfo>>) result;

				LogUtil.d("map == " + map);
				// A one-slot array is filled only when the map has exactly one key. With zero or
				// several keys, toArray leaves the slot null, and the null check below finishes
				// the activity.
				DepartmentInfo[] departmentInfoArr = new DepartmentInfo[1];
				map.keySet().toArray(departmentInfoArr);

				departmentInfo = departmentInfoArr[0];
				companyContactInfoList = map.get(departmentInfo);
				if (null == departmentInfo) {
					finish();
				} else {
					navigationLine.setTitle(companyName);
					// Opens settings with request code 2004, handled in onActivityResult. It
					// passes teamInfo from the local lookup in initData, not the departmentInfo
					// from this result.
					navigationLine.setActionButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DepartmentActivity.this, IMSDKTeamSettingActivity.class);
							IntentUtils.putExtra(intent, "teaminfo", teamInfo);
							IntentUtils.putExtra(intent, "companyName", companyName);
							IntentUtils.putExtra(intent, "contactinfolist", companyContactInfoList);
							IntentUtils.putExtra(intent, "logoId", logoId);
							startActivityForResult(intent, 2004);
						}
					});
					
					// Clearing before addAll keeps repeated refreshes from stacking duplicate
					// rows.
					dateList.clear();
					ArrayList<CompanyContactInfo> tempList = map
							.get(departmentInfo);
					LogUtil.d("tempList = " + tempList.toString());
					// An empty list swaps the list layout for the no-member layout. Otherwise the
					// footer joins the two strings around the count; for example, 5 members gives
					// the first string, then "5", then the second.
					if (tempList.size() == 0) {
						mainLayout.setVisibility(View.GONE);
						noMember.setVisibility(View.VISIBLE);
					} else {
						noMember.setVisibility(View.GONE);
						mainLayout.setVisibility(View.VISIBLE);
						totalNumber.setText(getString(R.string.imsdk_team_have_substring)
								+ tempList.size()
								+ getString(R.string.imsdk_team_member_stbstring));
					}

					dateList.addAll(tempList);

					// The index is built from the same list as the rows, so index positions match
					// the shown members.
					alphaIndexer = AppCommonUtil.MatchRule
							.matchDepartmentContactInfoKey(map.get(departmentInfo));
					refreshFinished();
				}
			}

		});
		// A failure only dismisses the dialog and logs, so rows from an earlier load stay on
		// screen.
		request.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask request, Exception t) {
				dismissProgressDialog();
				LogUtil.e("get department error", t);
			}
		});
		request.asyncExecute();
	}

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_fragment_department_contact);
		mainLayout = findViewById(R.id.team_member_list);
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		// With both pull directions off, the list changes only when refreshData is called.
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
		listView.setDividerHeight(0);

		// departmentInfo is assigned by a successful refreshData, which is also what fills the
		// rows, so a clickable item implies it is set. The department name is copied onto the
		// contact before it is sent to the detail screen.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(context,
						CompanyContactDetailInfoActivity.class);
				CompanyContactInfo contactItemInfo = (CompanyContactInfo) adapter
						.getItem(position);
				contactItemInfo.setDepartmentName(departmentInfo
						.getDepartmentName());
				IntentUtils.putExtra(intent, "companyContactInfo", contactItemInfo);
				IntentUtils.putExtra(intent, "companyName",
						(Object) companyName);
				IntentUtils.putExtra(intent, "companyNameLogoId",
						logoId);
				startActivity(intent);
			}
		});
		// RESULT_OK is reported to the caller only when isModifySuccess is set; the screen closes
		// either way.
		navigationLine.setBackButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isModifySuccess) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		enterMesssage = (Button) findViewById(R.id.imsdk_start_team_message);
		enterVoip = (Button) findViewById(R.id.imsdk_start_team_meating);
		noMember = findViewById(R.id.imsdk_no_member_layout);
		addMemberToTeam = (TextView) findViewById(R.id.imsdk_add_team_member);

		// Uses startActivity rather than startActivityForResult, so nothing returns here from the
		// add-member screen.
		addMemberToTeam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DepartmentActivity.this, AddTeamMemberActivity.class);
				IntentUtils.putExtra(intent, "teaminfo", teamInfo);
				IntentUtils.putExtra(intent, "contactinfolist", companyContactInfoList);
				startActivity(intent);
			}
		});
	}

	public void enterMessageOrMeeting(View view) {
		// distinct members with a usable free id; a group needs more than one
		Set<String> set = new HashSet<String>();
		for (CompanyContactInfo companyContactInfo : (List<CompanyContactInfo>) dateList) {
			if (!TextUtils.isEmpty(companyContactInfo.getFreePpId())) {
				// Ids equal to "0" after trimming are skipped, but the untrimmed id is stored. For
				// example, ids "7", "7", "0" and "" leave a set of size 1, so the tip toast is
				// shown.
				if(!"0".equals(companyContactInfo.getFreePpId().trim())){
					set.add(companyContactInfo.getFreePpId());
				}
				
			}
		}

		
		if (view.getId() == R.id.imsdk_start_team_message) {
			if (set.size() > 1) {
				ChatFrogDatabaseManager.Company.getDepartmentInfoById(teamInfo.getDepartmentId());
				LogUtil.d("team_id = " + teamInfo.getDepartmentId() + " info.getDepartmentParent().getGroupId()"
						+ " = " + teamInfo.getDepartmentParent().getGroupId() + "info.getGroupId() === " + teamInfo.getGroupId());
				// The message is sent to the parent department's group id, not to this
				// department's own group id.
				TeamModule.getInstance().getTeamModuleNeed()
						.sendMessageToGroup(DepartmentActivity.this, teamInfo.getDepartmentParent().getGroupId());
			} else {
				showToast(R.string.tip_team_message);
			}

		} else if (view.getId() == R.id.imsdk_start_team_meating) {
			if (set.size() > 1) {
				// The meeting needs a parent group id that is neither empty nor the literal text
				// "null"; otherwise a tip toast is shown.
				if(!TextUtils.isEmpty(teamInfo.getDepartmentParent().getGroupId()) && !"null".equals(teamInfo.getDepartmentParent().getGroupId())){
					Intent intent = new Intent(DepartmentActivity.this, TeamMeetingActivity.class);
					IntentUtils.putExtra(intent, "contactinfolist", companyContactInfoList);
					IntentUtils.putExtra(intent, "groupId", teamInfo.getDepartmentParent().getGroupId());
					IntentUtils.putExtra(intent, "companyLogoId", logoId);
					LogUtil.d("team meeting depart logoId = " + logoId);
					LogUtil.d("DepartmentActivity groupId is " + teamInfo.getDepartmentParent().getGroupId());

					startActivity(intent);
				}else
				{						
					showToast(R.string.tip_meeting_groupId_null);			
				}										
			} else {
				showToast(R.string.tip_team_meeting);
			}
		}
	}

	@Override
	public View getFooterView() {
		// Inflating the footer also stores totalNumber, which refreshData later fills with the
		// member count.
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.department_footer_text, null);
		totalNumber = (TextView) view.findViewById(R.id.totalNumber);
		return view;
	}

	@Override
	protected void addFooterView() {
		// Passing false makes the footer unselectable, so clicks on it never reach the item
		// listener, which casts each clicked item to a contact.
		listView.addFooterView(getFooterView(), null, false);
	}

	@Override
	protected View setAdapterView(int position, View convertView,
			ViewGroup parent) {
		DepartmentContactListItemView departmentItemview = null;
		// A recycled row is reused as-is, so logoId is bound only when a new row view is created;
		// setContactInfo then rebinds the row's data for each position.
		if (convertView == null) {
			departmentItemview = new DepartmentContactListItemView(context, logoId);
		} else {
			departmentItemview = (DepartmentContactListItemView) convertView;
		}
		departmentItemview.setContactInfo(position, adapter);
		return departmentItemview;
	}

	@Override
	protected void initData() {
		department = (DepartmentInfo) IntentUtils.getExtra(getIntent(), "DepartmentInfo",
				null);
		departmentId = IntentUtils.getStringExtra(getIntent(), DEPARTMENT_ID);
		// teamInfo comes from the local database rather than the network. It feeds the settings,
		// add-member, message and meeting actions.
		teamInfo = ChatFrogDatabaseManager.Company
				.getDepartmentInfoById(departmentId);

		companyId = IntentUtils.getStringExtra(getIntent(), COMPANY_ID);

		logoId = IntentUtils.getStringExtra(getIntent(), LOGO_ID);
		LogUtil.d("company department logoid = " + logoId);
		companyName = IntentUtils.getStringExtra(getIntent(), COMPANY_NAME);
		// Called last, so departmentId, companyName and logoId are all set before the load starts
		// and before its callbacks read them.
		refreshData();
	}
}
