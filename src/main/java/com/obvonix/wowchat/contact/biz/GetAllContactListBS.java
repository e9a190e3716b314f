/*
 * Reads every stored contact through getAllContacts and returns that list; ContactBSGetList ends
 * with the same query after it refreshes the tables.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 获取所有联系人列表
 * 
 * 
 */
public class GetAllContactListBS extends ContextTask {
	public GetAllContactListBS(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return ContactModule.getInstance().getDataProvider().getAllContacts();
	}

}
