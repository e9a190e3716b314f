/*
 * Logs the integer "action" extra of each broadcast it receives, logging 0 when the intent carries
 * no extras, and does nothing else with the intent.
 */
package com.getui.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unicom.yiqiwo.utils.LogUtils;

/**
 * 
 * PushDemoReceiver
 * 个推 SDK 消息通知广播
 */
public class PushDemoReceiver extends BroadcastReceiver {
	private String tag = "PushDemoReceiver";

    public PushDemoReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.log(tag,"onReceive() action=" + (bundle != null ? bundle.getInt("action") : 0));
    }

}
