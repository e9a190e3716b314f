/*
 * Returns whatever getAllFreePpContactInfo yields, unfiltered; unlike the other account tasks, it
 * calls the data provider directly instead of going through ContactModule.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

public class GetAllFreePpContactFromDB extends ContextTask {

    public GetAllFreePpContactFromDB(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        return ContactModule.getInstance().getDataProvider().getAllFreePpContactInfo();
    }
}
