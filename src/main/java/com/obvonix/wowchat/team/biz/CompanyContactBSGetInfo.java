/*
 * Background task that reads one company contact from the local database by the id given to
 * setContactId; without that call, null is passed to the lookup.
 */
package com.obvonix.wowchat.team.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;

import org.a.a.a.c.ContextTask;

public class CompanyContactBSGetInfo extends ContextTask {

	private String contactId = null;//联系人id


	public CompanyContactBSGetInfo(Context context) {
		super(context);
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	@Override
	protected Object onExecute() throws Exception {

		return ChatFrogDatabaseManager.Company.getCompanyContactInfo(contactId);
	}
}
