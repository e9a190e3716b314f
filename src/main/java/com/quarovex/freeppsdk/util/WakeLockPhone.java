/*
 * Holds one partial wake lock per instance. It is created on the first wake() after the SDK
 * context is set and reused from then on.
 */
package com.quarovex.freeppsdk.util;

import android.content.Context;
import android.os.PowerManager;

import com.quarovex.freeppstreamsdk.impl.FreePPSDKContext;

/** 请求期间持有的局部唤醒锁 */
public class WakeLockPhone {
    private PowerManager.WakeLock m_wakeLock;

    public synchronized void wake() {
        Context context = FreePPSDKContext.getContext();
        if (m_wakeLock == null && context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            m_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FreePPSDK:request");
            // Without reference counting, one release() frees the lock no matter how many times
            // wake() ran.
            m_wakeLock.setReferenceCounted(false);
        }
        if (m_wakeLock != null) {
            // acquire() without a timeout keeps the CPU awake until release() is called.
            m_wakeLock.acquire();
        }
    }

    public synchronized void release() {
        if (m_wakeLock != null && m_wakeLock.isHeld()) {
            m_wakeLock.release();
        }
    }
}
