// Stand-in for the Baidu location SDK (com.baidu.location): a plain location device. It has no positioning
// engine; start() reports the location set with setLocation (if none was set: a server-error fix, type 167).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setLocation(BDLocation l) {
        location = l;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation fix = location != null ? location : new BDLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (BDLocationListener l : new ArrayList<>(listeners)) if (started) l.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
