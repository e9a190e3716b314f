/*
 * Calls getFreePpContactByPhoneNumber with the number given at construction, drops its return
 * value and returns true, so the task result carries none of the contact it looked up.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import org.a.a.a.c.ContextTask;

/****
 * 获取联系人信息，包括联系人基本信息及freeppid
 * 
 */
public class GetContactInfoByNumBS extends ContextTask {
    private String mainNumber;

    public GetContactInfoByNumBS(Context context, String mainNumber) {
        super(context);
        this.mainNumber = mainNumber;
    }

    @Override
    protected Object onExecute() throws Exception {
    	ContactModule.getInstance().getDataProvider().getFreePpContactByPhoneNumber(mainNumber);
        return true;
    }

}
