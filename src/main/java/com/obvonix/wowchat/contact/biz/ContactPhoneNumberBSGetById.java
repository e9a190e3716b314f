/*
 * Fetches a stored contact by its contact ID through getContactInfoByContctId and returns it as
 * the task result; setContactId must be called first, or the lookup receives null.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 根据联系人ID获取联系人信息
 * 
 * 
 */
public class ContactPhoneNumberBSGetById extends ContextTask {
	private String contactId;

	public ContactPhoneNumberBSGetById(Context context) {
		super(context);
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	@Override
	protected Object onExecute() throws Exception {
		return ContactModule.getInstance().getDataProvider().getContactInfoByContctId(contactId);
	}

}
