/*
 * Background task that loads one department with its contacts from the local database. It returns
 * a single-entry map keyed by the DepartmentInfo, with its parent attached, whose value is that
 * department's contact list.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.a.a.a.c.ContextTask;

/**
 * 获取部门信息及其联系人列表
 *
 */
public class CompanyDepartmentBSGetContactList extends ContextTask {

	private String departmentId = null;		// 部门id

	public CompanyDepartmentBSGetContactList(Context context) {
		super(context);
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	@Override
	protected Object onExecute() throws Exception {

		ArrayList<CompanyContactInfo> contactInfoList= ChatFrogDatabaseManager.Company.getDepartmentContactList(departmentId);

		// The id must exist in the database; a null department makes the next line throw
		// NullPointerException. The parent lookup receives getParentId as is.
		DepartmentInfo department = ChatFrogDatabaseManager.Company.getDepartmentInfoById(departmentId);
		department.setDepartmentParent(ChatFrogDatabaseManager.Company.getDepartmentInfoById(department.getParentId()));

		Map<DepartmentInfo,ArrayList<CompanyContactInfo>> mp = new HashMap<DepartmentInfo, ArrayList<CompanyContactInfo>>();
		mp.put(department, contactInfoList);

		return mp;

	}

}
