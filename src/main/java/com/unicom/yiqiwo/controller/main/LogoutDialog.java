/*
 * Modal prompt shown as an activity: it consumes all touches and keys, so one of its two buttons,
 * wired from the layout to cancel and ok, has to be used. The message has each "KK" replaced with
 * the current hour from Util. cancel logs the user out and, 300 ms later, finishes the activities
 * through CrashHandler. ok schedules StartActivity to open two seconds later through AlarmManager
 * and then finishes the activities.
 */
package com.unicom.yiqiwo.controller.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.start.StartActivity;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.Util;

public class LogoutDialog extends WOBaseActivity {

    private final int EXIT_LOGOUT = 0;
    private TextView alertTv;
    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the activity.
     */
    private Handler mHanler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_LOGOUT:
                    CrashHandler.getInstance().finishActivitys(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        alertTv = (TextView) findViewById(R.id.alert_message);
        String msg = alertTv.getText().toString();
        // replaceAll takes a regular expression; "KK" has no special characters, so each literal
        // occurrence is replaced.
        msg = msg.replaceAll("KK", Util.getCurrentHour());
        alertTv.setText(msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void cancel(View view) {
        WOApplication.getInstance().getUser_2().logout();
        mHanler.sendEmptyMessageDelayed(EXIT_LOGOUT, 300);
    }

    public void ok(View view) {
        reLogin();
    }

    private void reLogin() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("initIMSDK", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets
        // these extras instead of keeping older ones.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device if it sleeps.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent); // 2秒钟后重启应用

        // 退出程序
        CrashHandler.getInstance().finishActivitys(false);
    }
}
