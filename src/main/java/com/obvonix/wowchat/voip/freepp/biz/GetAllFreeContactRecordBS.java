/*
 * Background task that reads every free-contact call record from the database and returns the list
 * as its result, keeping the same list in voipRecordInfoList.
 */
package com.obvonix.wowchat.voip.freepp.biz;

import android.content.Context;

import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.ArrayList;

public class GetAllFreeContactRecordBS extends org.a.a.a.c.ContextTask {
    private ArrayList<VoipRecordInfo> voipRecordInfoList = new ArrayList<VoipRecordInfo>();

    public GetAllFreeContactRecordBS(final Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        voipRecordInfoList = ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord();
        return voipRecordInfoList;
    }

}
