/*
 * Collects, for one group ID, the contacts inside the group and those outside it, and returns both
 * as a two-element list: index 0 holds the members and index 1 the non-members.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;

import org.a.a.a.c.ContextTask;

/**
 * 获取分组内及分组外的成员
 * 
 * 
 */
public class GetGroupMembersBS extends ContextTask {
    private int groupid;
    /**
     * Created once per instance and added to on each run, so running the same instance twice gives
     * four lists instead of two.
     */
    private ArrayList<ArrayList<ContactInfo>> allMemberList = new ArrayList<ArrayList<ContactInfo>>();

    public GetGroupMembersBS(Context context, int groupid) {
        super(context);
        this.groupid = groupid;
    }

    @Override
    protected Object onExecute() throws Exception {
        ArrayList<ContactInfo> groupMemberList = ContactModule.getInstance().getDataProvider().getGroupMemberById(groupid);
        ArrayList<ContactInfo> outMemberList = ContactModule.getInstance().getDataProvider().getOutGroupMembersById(groupid);
        allMemberList.add(groupMemberList);
        allMemberList.add(outMemberList);
        return allMemberList;
    }

}
