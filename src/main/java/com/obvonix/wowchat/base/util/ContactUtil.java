/*
 * Keeps one app-wide helper that refreshes contacts in the background and tells the UI when it is
 * done. A refresh starts when a broadcast with the IMSDK_AUTH_DONE action arrives, or when the
 * contacts provider reports a change. Changes pass from mObserver through sendMessage, a
 * short-lived thread and observerHandler, which restarts a 5-second CountDownTimer, so a burst of
 * changes ends in one updateContact call. updateContact runs a ContactBSGetList task and sends an
 * imSdkrefresh_ui broadcast limited to this package, whether the task succeeds or fails.
 * initInstance must run before getInstance returns anything but null.
 */
package com.obvonix.wowchat.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.obvonix.wowchat.contact.biz.ContactBSGetList;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class ContactUtil {
    public static final String IMSDK_AUTH_DONE = "IMSDKAuthDone";
    /**
     * Set once by initInstance; later calls with another Context are ignored and keep the first
     * one.
     */
    private static ContactUtil instance = null;
    Context context = null;
    CountDownTimer timer = null;
    /**
     * Counts threads started by sendMessage whose message observerHandler has not handled yet;
     * sendMessage starts none while it equals threadCountMax, so at most ten are pending.
     */
    int threadCount = 0;
    private int threadCountMax = 10;
    /**
     * Static flag read through isContactDBIsWriting; the shown code only ever sets it to false, in
     * the timer's onFinish.
     */
    static boolean contactDBIsWriting = false;
    /**
     * This Handler and observerHandler both use the looper of the thread that creates the
     * instance, so change callbacks and the timer setup run on that thread.
     */
    public ContentObserver mObserver = new ContentObserver(new Handler(Looper.myLooper())) {

        @Override
        public void onChange(boolean selfChange) {
            LogUtil.d("change contact here self change " + selfChange);
            sendMessage();
        }
    };

    private ContactUtil(Context c) {
        context = c;
        // Registers the auth receiver and the contacts observer at once, so the instance starts
        // listening as soon as it is created.
        initReceiver();
    }

    public static void initInstance(Context c) {
        if (null == instance) {
            instance = new ContactUtil(c);
        }
    }

    public static ContactUtil getInstance() {
        return instance;
    }

    private void initReceiver() {
        // 注册imsdk认证成功的广播.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 如果所有的信息都认证过来了，就获取接口
                updateContact();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IMSDK_AUTH_DONE);
        // The receiver is registered against the stored context and is not kept in any field.
        context.registerReceiver(receiver, intentFilter);
        startContactChangeListener();
    }

    /**
     * notifyForDescendants is true, so a change to any row under ContactsContract.Data reaches
     * onChange; calling this again after stopContactChangeListener reuses the same mObserver.
     */
    public void startContactChangeListener() {
        context.getContentResolver().registerContentObserver(
                ContactsContract.Data.CONTENT_URI, true, mObserver);
    }

    public void stopContactChangeListener() {
        context.getContentResolver().unregisterContentObserver(mObserver);
    }

    public void loadContactInfo() {
        updateContact();
    }

    /**
     * Synchronized on the instance, like sendMessage and the timer setup, but it only builds and
     * starts the task, so the lock is held briefly; overlapping calls each start their own task.
     */
    final synchronized void updateContact() {
        ContactBSGetList task = new ContactBSGetList(context);
        task.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

            @Override
            public void onSuccess(BaseTask task, Object result) {
                LogUtil.d("refresh contact UI");
                // Success and fault send the same broadcast, so listeners refresh whether or not
                // the list loaded; setPackage keeps it inside this app.
                Intent intent = new Intent();
                intent.setAction("imSdkrefresh_ui");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        });

        task.setOnFaultHandler(new BaseTask.OnFaultHandler() {

            @Override
            public void onFault(BaseTask task, Exception error) {
                LogUtil.e("getList error", error);

                Intent intent = new Intent();
                intent.setAction("imSdkrefresh_ui");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        });
        task.asyncExecute();
    }

    // 通讯录变化后延迟5秒再刷新，期间的新变化会重新计时
    Handler observerHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelling the previous timer before starting a new one restarts the wait on each
            // change, e.g. changes at 0 s and 3 s give one refresh at about 8 s.
            synchronized (ContactUtil.this) {
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }

                timer = new CountDownTimer(5000, 500) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        contactDBIsWriting = false;
                        updateContact();
                    }
                };
                // Frees this message's slot so sendMessage can start another thread.
                threadCount--;
                timer.start();
            }
        }
    };

    /**
     * When ten hand-offs are already pending the event is dropped, but a pending message still
     * restarts the timer, so a refresh still follows.
     */
    final synchronized void sendMessage() {
        if (threadCount < threadCountMax) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    observerHandler.sendEmptyMessage(0);
                }
            };
            threadCount++;
            thread.start();
        }
    }

    public static boolean isContactDBIsWriting() {
        return contactDBIsWriting;
    }
}
