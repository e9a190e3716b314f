/*
 * Looks up stored contact information for one phone number through the contact data provider;
 * setPhoneNumber must be called before the task runs, or null is passed to the query.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 根据号码获取联系人信息
 * 
 * 
 */
public class ContactInfoBSGetByNumber extends ContextTask {
	private String phoneNumber;

	public ContactInfoBSGetByNumber(Context context) {
		super(context);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected Object onExecute() throws Exception {
		return ContactModule.getInstance().getDataProvider().getContactInfoByPhoneNumber(phoneNumber);
	}

}
