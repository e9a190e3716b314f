/*
 * Rewrites the contacts table from ChatConfig.contactList, the list ContactBSGetList publishes: it
 * deletes all stored contacts, then inserts that list, so ContactBSGetList must have run first for
 * there to be anything to insert.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 更新联系人list
 * 
 * 
 */
public class UpdateContatInfoBS extends ContextTask {
    public UpdateContatInfoBS(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().deleAllContacts();
        ContactModule.getInstance().getDataProvider().insertContact(ChatConfig.contactList);
        return null;
    }

}
