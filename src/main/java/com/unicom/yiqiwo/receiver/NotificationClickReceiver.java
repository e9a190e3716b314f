/*
 * On any broadcast it receives, this starts the app's launch activity. NEW_TASK is needed to start
 * an activity from a receiver context, and nothing happens if the package has no launch intent.
 */
package com.unicom.yiqiwo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击下载通知: 回到应用
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (main != null) {
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(main);
        }
    }
}
