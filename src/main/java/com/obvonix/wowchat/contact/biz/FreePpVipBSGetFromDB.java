/*
 * Returns ContactModule's getAllFreePpInfo list unchanged as the task result, the same call
 * FreePpContactBSGetFromDB makes when getCallBackEnable is false.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.List;

import org.a.a.a.c.ContextTask;

/**
 * 取FREEPP 带V标记的联系人信息
 * 
 */
public class FreePpVipBSGetFromDB extends ContextTask {
    public FreePpVipBSGetFromDB(Context context) {
        super(context);

    }

    @Override
    protected Object onExecute() throws Exception {
        List<FreePpContactInfo> freePpContactInfos = ContactModule.getInstance().getAllFreePpInfo();
        return freePpContactInfos;
    }

}
