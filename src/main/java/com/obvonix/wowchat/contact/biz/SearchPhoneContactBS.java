/*
 * Passes the search key given at construction to ContactModule.searchContactByKey and returns its
 * result as it is; the key is neither trimmed nor checked, so null or empty input goes straight
 * through.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 搜索联系人
 * 
 * 
 */
public class SearchPhoneContactBS extends ContextTask {
	// 搜索关键字
	private String phoneNumberString;

	public SearchPhoneContactBS(Context context, String phoneNumberString) {
		super(context);
		this.phoneNumberString = phoneNumberString;
		
	}

	@Override
	protected Object onExecute() throws Exception {
		
		
		
		return ContactModule.getInstance().searchContactByKey(phoneNumberString);
	}

}
