/*
 * Builds, from the local company database, the current user's departments, each paired with its
 * parent. They are returned as two parallel lists in a map under "depaartmentId" and
 * "depaartmentName". A user without a company gets a single createCompany name entry and an empty
 * id list.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.a.a.a.c.ContextTask;

public class CompanyContactBSGetCompanyAndDepartment extends ContextTask {

	public CompanyContactBSGetCompanyAndDepartment(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {

		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		map.clear();
		if (AppCommonUtil.UserInformation.isPersonHasCompany()) {
			String departments = AppCommonUtil.UserInformation.getDepartmentId();

			int temp = 0;
			String[] depart;
			// The stored id string ends with a comma, as written by CompanyContactBSGetData, so
			// the last character is dropped before splitting: "5,9," gives ["5", "9"].
			depart = departments.substring(0, departments.length() - 1).split(",");

			DepartmentInfo departmentInfo = null;
			DepartmentInfo parentDepartmentInfo = null;
			for (int i = 0; i < depart.length; i++) {

				departmentInfo = ChatFrogDatabaseManager.Company.getDepartmentInfoById(depart[i]);
				// An id missing from the database falls back to the raw id, the name "部门" and a
				// null parent, which in turn yields the parent name "公司" with a null id.
				String departmentId = departmentInfo != null ? departmentInfo.getDepartmentId() : depart[i];
				String departmentName = departmentInfo != null ? departmentInfo.getDepartmentName() : "部门";
				String parentId = departmentInfo != null ? departmentInfo.getParentId() : null;
				parentDepartmentInfo = parentId != null
						? ChatFrogDatabaseManager.Company.getDepartmentInfoById(parentId) : null;
				String parentDepartmentName = parentDepartmentInfo != null ? parentDepartmentInfo.getDepartmentName()
						: "公司";
				// temp always equals the current list size, so these inserts append; each
				// department adds its parent and then itself, so "5,9," gives ids [parent of 5, 5,
				// parent of 9, 9].
				names.add(temp, parentDepartmentName);
				ids.add(temp, parentId);

				temp = temp + 1;
				names.add(temp, departmentName);
				ids.add(temp, departmentId);

				temp = temp + 1;

			}

		} else {
			names.add(0, context.getString(R.string.imsdk_createCompany));
			map.put("depaartmentName", names);
		}
		map.put("depaartmentId", ids);
		map.put("depaartmentName", names);
		return map;
	}

}
