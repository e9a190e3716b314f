/*
 * Background task whose onExecute returns every stored FreePp contact from the shared provider;
 * matchNumberList is not read by it.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;

public class ContactBSGetFreeppList extends org.a.a.a.c.ContextTask {


    public ArrayList<String> matchNumberList = new ArrayList<>();

    public ContactBSGetFreeppList(Context context) {
        super(context);
    }


    @Override
    protected Object onExecute() throws Exception {
        return ContactModule.getInstance().getDataProvider().getAllFreePpContactInfo();
    }
}
