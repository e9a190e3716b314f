/*
 * Background task that writes the list given to setContactInfoList into the local company contacts
 * store and returns null. If the setter is not called first, null is passed to the insert. Callers
 * learn only whether the task succeeded, not what it wrote.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;

import java.util.ArrayList;

import org.a.a.a.c.ContextTask;

/**
 * 插入联系人
 */
public class CompanyContactBSInsertInfo extends ContextTask {

	private ArrayList<CompanyContactInfo> contactInfoList = null;        // 联系人列表

	public CompanyContactBSInsertInfo(Context context) {
		super(context);
	}

	public void setContactInfoList(ArrayList<CompanyContactInfo> contactInfoList) {
		this.contactInfoList = contactInfoList;
	}

	@Override
	protected Object onExecute() throws Exception {

		ChatFrogDatabaseManager.Company.insertContactInfo(contactInfoList);
		return null;
	}
}
