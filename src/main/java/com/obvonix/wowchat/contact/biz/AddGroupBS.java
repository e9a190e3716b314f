/*
 * Background task that creates one group with the given name and sort key and returns the new
 * GroupInfo.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

public class AddGroupBS extends org.a.a.a.c.ContextTask {

    private String groupName;
    private int sortKey;

    public AddGroupBS(Context context, String groupName, int sortKey) {
        super(context);
        this.groupName = groupName;
        this.sortKey = sortKey;
    }

    @Override
    protected Object onExecute() throws Exception {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupName(groupName);
        groupInfo.setSortKey(sortKey);
        // The provider returns the inserted row's id as a long, which is narrowed to int and
        // stored as the group ID on the returned object.
        groupInfo.setGroupId((int) ContactModule.getInstance().getDataProvider().insertContactGroupInfo(groupInfo));
        return groupInfo;
    }
}
