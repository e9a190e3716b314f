package com.velvotia.appstore;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvotia.appstore.download.DownloadService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.StubServer;
import testing.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app-store tests share: a fresh module (its singletons belong to one Application), the
 * stub server, and the one DownloadService instance that every started intent goes to, as on
 * Android.
 */
final class StoreTestSupport {

    static DownloadService service;
    private static int startId;

    private StoreTestSupport() {
    }

    static AppStoreWrapper setUp() throws Exception {
        StubServer.start();
        for (String c : new String[]{"download.DownloadManager", "AppStoreWrapperImpl", "data.DataPool",
                "conn.behavior.BehaviorLogManager"}) {
            Field f = Class.forName("com.velvotia.appstore." + c).getDeclaredField("mThis");
            f.setAccessible(true);
            f.set(null, null);
        }
        service = null;
        return new AppStoreWrapper(Driver.app());
    }

    static void tearDown() {
        Driver.reset();
        if (service != null) {
            service.onDestroy();
        }
    }

    /** Hands the started service intents to the one DownloadService and runs the main looper a while. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t <= millis; t += 50) {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Hands the started service intents to the one DownloadService. */
    static void deliver() {
        Application app = Driver.app();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, i).create().get();
            }
            service.onStartCommand(i, 0, ++startId);
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs until the condition holds (at most 20 s). */
    static void runUntil(Condition c) throws Exception {
        for (long until = System.currentTimeMillis() + 20000; !c.holds() && System.currentTimeMillis() < until; ) {
            run(100);
        }
        if (!c.holds()) {
            throw new AssertionError("condition not reached");
        }
    }
}
