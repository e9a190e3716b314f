/*
 * Background task whose onExecute returns all stored contacts from the shared provider.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

public class ContactBSGetAll extends org.a.a.a.c.ContextTask {

    public ContactBSGetAll(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        return ContactModule.getInstance().getDataProvider().getAllContacts();
    }
}
