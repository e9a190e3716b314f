/*
 * Background task whose onExecute returns every stored contact group from the shared provider.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.contact.ContactModule;

public class ContactBGGetGroupInfo extends org.a.a.a.c.ContextTask {

    public ContactBGGetGroupInfo(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        return ContactModule.getInstance().getDataProvider().getAllContactGroupInfo();
    }

}
