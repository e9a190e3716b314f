/*
 * Background task that returns the members of one group from the shared provider.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

public class ContactBSGetGroup extends org.a.a.a.c.ContextTask {

    private int groupId;

    public ContactBSGetGroup(Context context) {
        super(context);
    }

    /**
     * Must be called before the task runs; otherwise the lookup uses the default id 0.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    @Override
    protected Object onExecute() throws Exception {
        return ContactModule.getInstance().getDataProvider().getGroupMemberById(groupId);
    }

}
