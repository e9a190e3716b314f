/*
 * Loads all stored contact groups from the data provider and returns them. The list is also kept
 * in groupList, so an instance that runs more than once holds only the latest result.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;

import java.util.ArrayList;

import org.a.a.a.c.ContextTask;

/**
 * 获取所有分组信息
 * 
 */
public class GetAllGroupBS extends ContextTask {
    private ArrayList<GroupInfo>  groupList = null;
    
    public GetAllGroupBS(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        groupList =  ContactModule.getInstance().getDataProvider().getAllContactGroupInfo();
        return groupList;
    }

}
