/*
 * Deletes the stored group described by the GroupInfo given at construction, through
 * deleteContactGroupInfo; the task returns true if that call returns, and any exception it throws
 * passes through.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import org.a.a.a.c.ContextTask;

/**
 * 删除群组
 * 
 */
public class DeleteGroupBS extends ContextTask {
    private GroupInfo groupInfo;

    public DeleteGroupBS(Context context,
            GroupInfo groupInfo) {
        super(context);
        this.groupInfo = groupInfo;
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().deleteContactGroupInfo(groupInfo);
        return true;
    }
}
