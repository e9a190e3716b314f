/*
 * Renames one stored group: the ID and new name taken by the constructor go to
 * updateContactGroupName when the task runs. The result is always null, so only an exception
 * signals failure.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 群名字修改
 * 
 * 
 */
public class EditeGroupBS extends ContextTask {
    private int groupId;
    private String groupName;
    
    public EditeGroupBS(Context context, int groupId, String groupName) {
        super(context);
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().updateContactGroupName(groupId, groupName);
        return null;
    }

}
