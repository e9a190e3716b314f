/*
 * Keeps one process-wide push connection with a periodic heartbeat. connect starts a handler
 * thread, and its FpsHandler runs connect, reconnect, ping and connect-info-change steps one at a
 * time against a single FpsClient, holding a partial wake lock during each step. A broadcast
 * receiver turns reconnect, heartbeat-alarm and connectivity broadcasts into those steps. An
 * inexact repeating wakeup alarm sends the heartbeat broadcast every five minutes. Text from the
 * client is passed on to every registered listener. disconnect undoes connect, and the isConnected
 * flag keeps either from running twice.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.util.Print;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息推送/心跳operator.
 */

public class PushService implements FpsMessageReceivedListener{

    /**
     * Created eagerly when the class loads, so the private constructor runs on first use of the
     * class and needs FreePPSDKContext's context to be set by then.
     */
    private static final PushService service = new PushService();


    //心跳定时时间间隔
    private static final long INTERVAL = 5 * 60 * 1000;

    //---------------------------------------心跳---------------------------------------
    public static final String ACTION_HEARBEAT = "action.freepp.heartbeat";
    /**
     * Built once in the constructor; startHeartbeat and stopHeartbeat pass this same
     * PendingIntent, which is what lets cancel find the alarm that was set.
     */
    private PendingIntent m_heartBeatOperation;
    //------------------------------------------------------------------------------


    /****************************mqtt*************************/
    private FpsClient m_fpsClient;
    private Looper m_looper;
    /**
     * Null until the first connect, and replaced by a new handler on a new thread each time
     * connect runs after a disconnect.
     */
    FpsHandler m_fpsHandler;
    /**
     * Bundle keys that carry new connection info from connectInfroChange to the handler's
     * info-change step.
     */
    private final static String KEY_FPS_IP = "key.fps.ip";
    private final static String KEY_FPS_PORT = "key.fps.port";
    private final static String KEY_FREEPP_ID = "key.freepp.id";
    public static final String ACTION_FPS_RECONNECT = "action.fps.reconnect";
    /**
     * Copy-on-write lets callers register or unregister from any thread while onReceivedMessage
     * iterates on the handler thread without a lock.
     */
    private final List<FpsMessageReceivedListener> m_listeners = new CopyOnWriteArrayList<FpsMessageReceivedListener>();
    /**
     * True from connect until disconnect; it is only read and written inside the synchronized
     * connect, connectInfroChange and disconnect.
     */
    private boolean isConnected = false;

    /**
     * 注册一个消息接收器.
     * @param listener
     */
    public void registerFpsMessageListener(
            FpsMessageReceivedListener listener) {
        // A listener that is already present is not added again, so it is not called twice per
        // message.
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * 取消一个消息接收器的注册.
     * @param listener
     */
    public void unRegisterFpsMessageListener(
            FpsMessageReceivedListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Only posts handler messages, so the network work for every broadcast happens on the handler
     * thread and not in onReceive.
     */
    private BroadcastReceiver reciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Print.i(TAG, "action = " + action);
            if (ACTION_FPS_RECONNECT.equals(action)) {
                // reconnect
                m_fpsHandler.sendEmptyMessage(8003);
            } else if (ACTION_HEARBEAT.equals(action)) {
                // ping
                m_fpsHandler.sendEmptyMessage(8002);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // ping
                m_fpsHandler.sendEmptyMessage(8002);
            }

        }
    };

    //-----------------------------------------------------------------------------

    String TAG = getClass().getSimpleName();
    /**
     * The handler acquires this lock at the start of each step and releases it in finally, so the
     * CPU stays awake only while a step runs.
     */
    private PowerManager.WakeLock sWakeLock;

    /**
     * Calls checkMyProfile at most once every six hours (1000*60*60*6 = 21600000 ms), keeping the
     * last time in the profile table. An empty stored value triggers an immediate check. The time
     * is stored before the call is made. Example: a check 3 hours ago does nothing, while one 7
     * hours ago stores now and checks again.
     */
    private void checkProfile() {
        String lastCheckProfile = DBHelpUtil.getProfileValue("last_check_my_profile");
        if(TextUtils.isEmpty(lastCheckProfile)){
            DBHelpUtil.insertOrUpdateProfile("last_check_my_profile", String.valueOf(System.currentTimeMillis()));
            FreeppStreamSDKImpl.getInstanceInternalUse().checkMyProfile();
        }else{
            long lastCheckTime = Long.parseLong(lastCheckProfile);
            if(System.currentTimeMillis() - lastCheckTime >= 1000 * 60 * 60 * 6){
                DBHelpUtil.insertOrUpdateProfile("last_check_my_profile", String.valueOf(System.currentTimeMillis()));
                FreeppStreamSDKImpl.getInstanceInternalUse().checkMyProfile();
            }
        }

    }

    /**
     * The wake lock is tagged with TAG, which is already set here because field initializers run
     * before the constructor body. setPackage limits the heartbeat broadcast to this app's own
     * package.
     */
    private PushService() {

        PowerManager pm = (PowerManager) FreePPSDKContext.getContext()
                .getSystemService(Context.POWER_SERVICE);
        sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

        Intent hearBeatIntent = new Intent(ACTION_HEARBEAT);
        hearBeatIntent.setPackage(FreePPSDKContext.getContext().getPackageName());
        m_heartBeatOperation = PendingIntent.getBroadcast(
                FreePPSDKContext.getContext(), 0, hearBeatIntent, 0);
    }

    /**
     * 连接 fps.
     * fps 信息变化会触发重连
     *
     * @param IP
     * @param port
     * @param freeppId
     */
    public synchronized void connectInfroChange(String IP, String port, String freeppId) {
        // Does nothing while disconnected. Otherwise it queues an info-change step and then a
        // connect step. Because the handler runs them in order, the client is re-initialised with
        // the new info (if it changed) before the connect step runs, and the connect step only
        // pings if nothing changed.
        if (isConnected) {
            Message message = Message.obtain();
            // connect info change
            message.what = 8005;

            Bundle b = new Bundle();
            b.putString(KEY_FPS_IP, IP);
            b.putString(KEY_FPS_PORT, port);
            b.putString(KEY_FREEPP_ID, freeppId);
            message.setData(b);
            m_fpsHandler.sendMessage(message);
            // connect
            m_fpsHandler.sendEmptyMessage(8001);
        }
    }

    /**
     * 连接 fps.
     * @param IP
     * @param port
     * @param freeppId
     */
    public synchronized void connect(String IP, String port, String freeppId) {
        // A second connect goes through the info-change path instead of creating another thread
        // and receiver.
        if (isConnected) {
            connectInfroChange(IP, port, freeppId);
        } else {
            isConnected = true;
            //-------------------------mqtt-----------------------------------------------
            HandlerThread mqttReceiveThread = new HandlerThread(
                    "mqtt_handlerThread");
            // The thread must be started before getLooper, which waits until the looper exists.
            mqttReceiveThread.start();
            m_looper = mqttReceiveThread.getLooper();
            m_fpsHandler = new FpsHandler(
                    m_looper);
            m_fpsClient = new FpsClient(FreePPSDKContext.getContext());
            // The client hands received text back through onReceivedMessage, which sends it on to
            // the listeners.
            m_fpsClient.setMessageReciverListener(this);


            m_fpsClient.initData(IP, port, freeppId);
            // connect
            m_fpsHandler.sendEmptyMessage(8001);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FPS_RECONNECT);
            intentFilter.addAction(ACTION_HEARBEAT);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered only after m_fpsHandler exists, because onReceive dereferences it.
            FreePPSDKContext.getContext().registerReceiver(reciver, intentFilter);
            //-----------------------------------------------------------------------------
            startHeartbeat();
        }
    }

    public static PushService getInstance() {
        return service;
    }

    /**
     * Cancels the alarm and unregisters the receiver first, so no new steps are queued. Quitting
     * the looper drops any steps still pending, and the client is then disconnected on the calling
     * thread.
     */
    public synchronized void disconnect() {
        if (isConnected) {
            isConnected = false;
            stopHeartbeat();
            //------------------------
            FreePPSDKContext.getContext().unregisterReceiver(reciver);
            if (m_looper != null) {
                m_looper.quit();
            }
            if (m_fpsClient != null) {
                m_fpsClient.disconnect();
            }
            //------------------------
        }

    }

    /*****************************receive text message from fps****************/
    private void retrieveMessage(String result) {
        // Passes the given text to the listeners as if the client had received it, with
        // fromUserReg false.
        onReceivedMessage(result, false);
    }

    /**
     * 开启心跳
     */
    private void startHeartbeat() {
        AlarmManager am = (AlarmManager) FreePPSDKContext.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        long triggerTime = android.os.SystemClock.elapsedRealtime()
                + INTERVAL;
        // ELAPSED_REALTIME_WAKEUP wakes the device, and the inexact schedule lets the system batch
        // this alarm with others.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerTime, INTERVAL, m_heartBeatOperation);
    }

    /**
     * 关闭心跳
     */
    private void stopHeartbeat() {
        AlarmManager am = (AlarmManager) FreePPSDKContext.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(m_heartBeatOperation);
    }

    private void wakeUpAcquire() {
        synchronized (this) {
            if (sWakeLock != null) {
                sWakeLock.acquire();
            }
        }
    }

    /**
     * With forceRelease true the lock is dropped for good, so later acquires do nothing; the
     * handler always passes false.
     */
    private void wakeUpRelease(boolean forceRelease) {
        synchronized (this) {
            if (sWakeLock != null) {
                if (sWakeLock.isHeld()) {
                    sWakeLock.release();
                }
                if (forceRelease)
                    sWakeLock = null;
            }
        }
    }



    /**
     * Runs on mqtt_handlerThread. Each message is one step, so client calls never overlap.
     */
    class FpsHandler extends Handler {
        FpsHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Acquired before the switch and released in finally, so an exception in a step still
            // releases the lock.
            wakeUpAcquire();
            try {
                switch (msg.what) {
                case 8001: // connect
                    if (m_fpsClient != null) {
                        // If the client is already connected, a ping is sent instead of opening a
                        // second connection.
                        if (m_fpsClient.isConnect()) {
                            Print
                                    .i(TAG,
                                            "Reciver fps connect but fps is connected , so just do one ping.");
                            //fps已经连接的情况下做一次ping
                            m_fpsClient.ping();
                        } else {
                            // After a fresh connection, the listeners are notified at once.
                            if(m_fpsClient.connect()){
                                //刚建立连接，马上去取消息
                                retrieveMessage("NMN");
                            }

                        }
                    }
                    break;
                case 8003: // reconnect
                    if (m_fpsClient != null) {
                        if (m_fpsClient.isConnect()) {
                            Print
                                    .i(TAG,
                                            "Reciver fps reconnect ,but fps isconnected so just ping once.");
                            m_fpsClient
                                    .ping();
                        } else {
                            // Same as the connect step, but uses the client's reconnect path.
                            if(m_fpsClient.reconnect()){
                                //刚建立连接，马上去取消息
                                retrieveMessage("NMN");
                            }
                        }
                    }
                    break;
                case 8002: // ping
                    // The throttled profile check runs only after a successful ping, so it follows
                    // the heartbeat.
                    if ((m_fpsClient != null && m_fpsClient.ping())) {
                        checkProfile();
                    }
                    break;
                case 8005: // connect info change
                    // Reads the values packed by connectInfroChange.
                    String IP = msg.getData().getString(KEY_FPS_IP);
                    String port = msg.getData().getString(KEY_FPS_PORT);
                    String freeppId = msg.getData().getString(KEY_FREEPP_ID);
                    // Only disconnects and re-initialises the client; the actual reconnect comes
                    // from the connect step queued right after this one.
                    if (m_fpsClient.isConnectInfroChanged(IP, port,
                            freeppId)) {
                        m_fpsClient.disconnect();
                        m_fpsClient.initData(IP, port,
                                freeppId);
                    } else {
                        Print.i(
                                TAG,
                                "Reciver fps connect action, but connect infor is not changed, so do nothing.");
                    }
                    break;
                }
            } finally {
                wakeUpRelease(false);
            }
        }
    };

    @Override
    public void onReceivedMessage(String text, boolean fromUserReg) {
        // Runs on the thread that delivered the message, over a snapshot of the list, so a
        // listener may unregister itself during the callback.
        for(FpsMessageReceivedListener l : m_listeners){
            l.onReceivedMessage(text, fromUserReg);
        }
    }

}
