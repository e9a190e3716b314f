/*
 * Acts as the team-directory entry point, one instance for the whole app, over the company tables
 * in ChatFrogDatabaseManager.Company and over CompanyContactDataProvider. Its methods turn those
 * results into department lists, FreePpContactInfo objects, logo ids, and the intent that opens
 * TeamMeetingActivity. initialize stores the TeamModuleNeed callbacks that other code gets from
 * getTeamModuleNeed. Until initialize has run with non-null arguments, those callbacks are null.
 */
package com.obvonix.wowchat.team;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.controller.TeamMeetingActivity;
import com.obvonix.wowchat.team.data.CompanyContactDataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;

/**
 * 组织结构单例类
 * 
 */
public final class  TeamModule {

    /** 删除TeamItem */
	public static final String DEL_TEAM_ITEM = "del_team_item";

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static TeamModule ourInstance = new TeamModule();

	/**
	 * Null until initialize succeeds; an invalid call leaves any earlier value in place.
	 */
	private TeamModuleNeed teamModuleNeed = null;

	private TeamModule() {
	}

	public static TeamModule getInstance() {
		return ourInstance;
	}

    /**
     * 初始化组织结构显示模块
     * 
     * @param context
     *            当前application的Context
     */
    public void initialize(Context context, TeamModuleNeed actionInterface) {
        // Invalid arguments are only logged, not thrown, so the caller carries on and
        // getTeamModuleNeed may still return null.
        if (context == null || actionInterface == null) {
            LogUtil.e("TeamGuide init error",
                    new Exception("Context and TeamActionInterface must not null"));
        } else {
            teamModuleNeed = actionInterface;
        }
    }

	public TeamModuleNeed getTeamModuleNeed() {
		return teamModuleNeed;
	}

	/**
	 * 获取所有包含公司的该联系人的公司一级部门
	 * 
	 * @return 一级部门信息列表
	 */
	public List<DepartmentInfo> getDepartmentInfo() {

		DepartmentInfo departmentInfo, departmentInfoTemp;
		List<DepartmentInfo> departmentInfos = new ArrayList<DepartmentInfo>();
		// Users without a company get an empty list.
		if (AppCommonUtil.UserInformation.isPersonHasCompany()) {
			String departmentids = AppCommonUtil.UserInformation.getDepartmentId();
			String departmentid = null;
			String[] departmentidss = null;
			// Drops the last character of the stored id string before splitting, so "12,34,"
			// becomes "12,34" and yields ids 12 and 34. A string without a trailing separator
			// would lose the final digit of its last id.
			departmentid = departmentids.substring(0,
					departmentids.length() - 1);
			departmentidss = departmentid.split(",");
			int i = 0;
			for (String departmentId : departmentidss) {

				departmentInfo = ChatFrogDatabaseManager.Company.getDepartmentInfoById(departmentId);

				// Ids with no department row are skipped and add nothing.
				if (departmentInfo == null) {
					continue;
				}
				departmentInfo.getDepartmentId();
				if (departmentInfo != null) {
					departmentInfo.getDepartmentName();
				}

				// 获取一级部门信息
				departmentInfoTemp = ChatFrogDatabaseManager.Company
						.getDepartmentInfoById(departmentInfo.getParentId());

				if (departmentInfoTemp != null) {
					departmentInfoTemp.getDepartmentName();
				}

				// The parent department of each found department is added, not the department
				// itself. A parent missing from the database adds a null entry, and two
				// departments sharing a parent add it twice.
				departmentInfos.add(i, departmentInfoTemp);
				i++;
			}
		}
		return departmentInfos;
	}

	/**
	 * 根据群组ID搜索组织信息
	 * 
	 * @param groupids 多个或者单个groupid
	 * @return 组织信息
	 */
	public List<DepartmentInfo> searchDepartmentByGroupId(String... groupids) {
		List<DepartmentInfo> departmentInfos = ChatFrogDatabaseManager.Company
				.getDepartmentInfoByGroupId(groupids);
		LogUtil.d(departmentInfos.toString());
		return departmentInfos;
	}

	/**
	 * 进入创建会议室的页面
	 * 
	 * @param activity
	 */
	public void enterTeamMeetingSelect(BaseActivity activity, String groupId) {
		// Rejects an empty id and the literal text "null"; it sends an error report and returns
		// without opening the screen.
		if (TextUtils.isEmpty(groupId) || "null".equals(groupId)) {
			WarmingReportUtil.reportError(activity, "groupId null", "groupId:"
					+ groupId);
			return;
		}
		ArrayList<CompanyContactInfo> list = ChatFrogDatabaseManager.Company
				.getCompanyContactListByGroupId(groupId);
		Intent intent = new Intent(activity, TeamMeetingActivity.class);
		// The meeting screen receives the group's contact list and the group id under the keys
		// "contactinfolist" and "groupId".
		IntentUtils.putExtra(intent, "contactinfolist", list);
		IntentUtils.putExtra(intent, "groupId", groupId);
		activity.startActivity(intent);
	}
	/**
	 * 根据用户组织ID得到头像ID
	 * 
	 * @param groupNumber
	 */
	public String getLogoIdByGroupNumber(String groupNumber) {
		return CompanyContactDataProvider.getInstance().getLogoIdByGroupNumber(
				groupNumber);
	}

	/**
	 * 根据用户ID查找用户信息
	 * 
	 * @param freeppId
	 */
	public FreePpContactInfo searchFreeppContactInfo(String freeppId) {

		CompanyContactInfo companyContactInfo = ChatFrogDatabaseManager.Company
				.getCompanyContactInfoByFreeppid(freeppId);

		// Copies id, display name, account and avatar path, and wraps the contact's main number as
		// the match number of a PhoneNumberInfo that carries the same id.
		FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
		freePpContactInfo.setFreePpId(companyContactInfo.getFreePpId());
		freePpContactInfo.setContactName(companyContactInfo.getDisplayName());
		freePpContactInfo.setAccount(companyContactInfo.getAccount());

		PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
		phoneNumberInfo.setFreePpId(companyContactInfo.getFreePpId());
		phoneNumberInfo.setMatchNumber(companyContactInfo.getMainNumber());

		freePpContactInfo.setContactAvatarPath(companyContactInfo
				.getContactAvatarPath());

		freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
		return freePpContactInfo;
	}

	/**
	 * get GroupLogoId By freeppids
	 * 
	 * @param freeppId
	 */
	public int getGroupLogoIdByFreeppId(String freeppId) {

		return ChatFrogDatabaseManager.Company
				.getGroupLogoIdByFreeppId(freeppId);
	}

	/**
	 * get GroupLogoId by GroupNumber
	 * 
	 * @param groupNumber
	 */
	public int getGroupLogoIdByGroupNumber(String groupNumber) {

		return ChatFrogDatabaseManager.Company
				.getGroupLogoIdByGroupNumber(groupNumber);
	}

	/**
	 * 根据多个用户ID查找用户信息
	 * 
	 * @param freeppIds
	 */
	public List<FreePpContactInfo> searchFreeppContactInfo(String... freeppIds) {

		List<CompanyContactInfo> companyContactInfos = ChatFrogDatabaseManager.Company
				.searchFreePpContactByFreePpIds(freeppIds);

		FreePpContactInfo freePpContactInfo;

		List<FreePpContactInfo> freePpContactInfos = new ArrayList<FreePpContactInfo>();

		// Each database result is converted in the same way as the single-id overload; output
		// order follows the database result, not the order of the ids passed in.
		for (CompanyContactInfo companyContactInfo : companyContactInfos) {

			freePpContactInfo = new FreePpContactInfo();
			freePpContactInfo.setFreePpId(companyContactInfo.getFreePpId());
			freePpContactInfo.setContactName(companyContactInfo
					.getDisplayName());
			freePpContactInfo.setAccount(companyContactInfo.getAccount());

			PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
			phoneNumberInfo.setFreePpId(companyContactInfo.getFreePpId());
			phoneNumberInfo.setMatchNumber(companyContactInfo.getMainNumber());

			freePpContactInfo.setContactAvatarPath(companyContactInfo
					.getContactAvatarPath());
			freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);

			freePpContactInfos.add(freePpContactInfo);
		}
		return freePpContactInfos;
	}

	/**
	 * 根据用户ID得到头像ID
	 * 
	 * @param freepId
	 */
	public String getLogoIdByFreePPId(String freepId) {
		return CompanyContactDataProvider.getInstance().getLogoIdByFreePPId(
				freepId);
	}

	/**
	 * 通过部门ID获取用户ID
	 * 
	 * @param departmentId
	 */
	public String getFreeppidByDempartmentId(String departmentId) {
		return CompanyContactDataProvider.getInstance()
				.getFreePpIdByDepartMentID(departmentId);
	}

	/**
	 * 重新拉取团队信息
	 */
	public void reloadTeamInfo() {
		// Delegates the refetch to CompanyContactBSGetData and returns without waiting for data.
		CompanyContactBSGetData.startGetData();
	}

}
