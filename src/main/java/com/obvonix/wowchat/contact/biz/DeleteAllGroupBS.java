/*
 * Empties the contact group table through the data provider and returns true once
 * cleanContactGroupTable returns without throwing.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

public class DeleteAllGroupBS extends ContextTask {
    public DeleteAllGroupBS(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().cleanContactGroupTable();
        return true;
    }
}
