/*
 * Background task that saves the contact given to setContactInfo through the local company
 * database's update call and returns null. Without the setter, null is handed to the update.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;

import org.a.a.a.c.ContextTask;

/**
 * 更新联系人信息
 *
 */
public class CompanyContactBSUpdateInfo extends ContextTask {

	private CompanyContactInfo contactInfo = null;		// 联系人

	public CompanyContactBSUpdateInfo(Context context) {
		super(context);
	}

	public void setContactInfo(CompanyContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	@Override
	protected Object onExecute() throws Exception {

		ChatFrogDatabaseManager.Company.updateContact(contactInfo);

		return null;
	}

}
