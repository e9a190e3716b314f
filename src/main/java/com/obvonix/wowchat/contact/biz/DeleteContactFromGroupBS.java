/*
 * Removes one contact from a group in the local store, using the ContactGroupInfo given to the
 * constructor; onExecute returns true whenever deleteContactFromGroup returns, and any exception
 * from it passes out of onExecute.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.ContactGroupInfo;

import org.a.a.a.c.ContextTask;

/**
 * 删除联系人从分组中
 * 
 */
public class DeleteContactFromGroupBS extends ContextTask {
    private ContactGroupInfo contactGroupInfo;
    
    public DeleteContactFromGroupBS(Context context,
            ContactGroupInfo contactGroupInfo) {
        super(context);
        this.contactGroupInfo = contactGroupInfo;
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().deleteContactFromGroup(contactGroupInfo);
        return true;
    }

}
