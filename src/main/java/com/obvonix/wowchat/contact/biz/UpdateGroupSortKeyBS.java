/*
 * Hands a whole list of GroupInfo to the list form of updateContactGroupName and returns true when
 * it returns; unlike EditeGroupBS, which renames one group by ID, this passes every group in one
 * call.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import java.util.List;

import org.a.a.a.c.ContextTask;

/**
 * 群名字修改
 * 
 * 
 */
public class UpdateGroupSortKeyBS extends ContextTask {
    private List<GroupInfo> groupInfoArrayList;
    
    public UpdateGroupSortKeyBS(Context context, List<GroupInfo> groupInfoArrayList) {
        super(context);
        this.groupInfoArrayList = groupInfoArrayList;
    }

    @Override
    protected Object onExecute() throws Exception {
        ContactModule.getInstance().getDataProvider().updateContactGroupName(groupInfoArrayList);
        return true;
    }

}
