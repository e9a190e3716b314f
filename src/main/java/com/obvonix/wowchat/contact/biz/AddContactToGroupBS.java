/*
 * Background task that adds contacts to groups through the shared provider, using either one
 * ContactGroupInfo or a batch list.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.ContactGroupInfo;

import java.util.ArrayList;

public class AddContactToGroupBS extends org.a.a.a.c.ContextTask {

    private ContactGroupInfo info;
    private ArrayList<ContactGroupInfo> infoArrayList = new ArrayList<ContactGroupInfo>();

    public AddContactToGroupBS(Context context, ContactGroupInfo info) {
        super(context);
        this.info = info;
    }

    public AddContactToGroupBS(Context context, ArrayList<ContactGroupInfo> list) {
        super(context);
        this.infoArrayList = list;
    }

    @Override
    protected Object onExecute() throws Exception {
        // A non-empty list is inserted in one provider call; otherwise the single info field is
        // passed instead. The task reports true once the insert call returns without throwing.
        if (infoArrayList.size() != 0) {
            ContactModule.getInstance().getDataProvider().insertContactToGroup(infoArrayList);
        } else
            ContactModule.getInstance().getDataProvider().insertContactToGroup(info);
        return true;
    }
}
