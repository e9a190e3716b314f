/*
 * Task whose onExecute does no work and always returns null.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import org.a.a.a.c.ContextTask;

public class ContactBSGetPhoneById extends ContextTask {

	public ContactBSGetPhoneById(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return null;
	}

}
