/*
 * Removes a group from the store by the ID given at construction, through
 * removeGroupInfoByGroupID; the task always returns null, so only an exception signals failure.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/**
 * 移除分组
 * 
 */
public class RemoveGroupAndMembersBS extends ContextTask {
    private int groupId;
    
    public RemoveGroupAndMembersBS(Context context, int groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().removeGroupInfoByGroupID(groupId);
        return null;
    }

}
