/*
 * Background task returning the departments whose parent id equals companyId from the local
 * database. setCompanyId must be called before the task runs, otherwise the lookup gets null.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;

import org.a.a.a.c.ContextTask;

/**
 * 按父节点id获取部门列表
 *
 */
public class CompanyContactBSGetList extends ContextTask {
	private String companyId;//公司id

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public CompanyContactBSGetList(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return ChatFrogDatabaseManager.Company.getDepartmentInfoByParentId(companyId);
	}

}
