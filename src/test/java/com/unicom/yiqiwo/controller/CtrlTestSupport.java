package com.unicom.yiqiwo.controller;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.yiqiwo.WOApplication;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.ControllerApiStub;
import stub.StubServer;
import testing.Driver;

/**
 * What the controller-version tests share: the stub server, the older version's Application started fresh for
 * each test (its cached user, app info and sign status are statics), and waiting for HTTP answers.
 */
public final class CtrlTestSupport {

    /** The program's Application (which runs the older version's onCreate), with the statics a previous test left cleared. */
    public static class App extends com.unicom.yiqiwo.app.WOApplication {
        @Override
        public void onCreate() {
            StubServer.start();
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
            for (String name : new String[]{"mInfo", "mSignStatus", "woAppInfo", "wrapper"}) {
                try {
                    Field f = WOApplication.class.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            JSESSIONID = "";
            super.onCreate();
        }
    }

    private CtrlTestSupport() {
    }

    /** A fresh server state and a user key fetched by the app. */
    public static void setUp() {
        ControllerApiStub.reset();
        WOApplication.getInstance().getUserKey();
        waitFor(() -> !"".equals(WOApplication.getInstance().getUser_2().getUserKey()));
    }

    /** A user logged in before (as the stored login info says) with a session fetched the way the app refreshes it. */
    public static void logIn(String phone) {
        WOApplication app = WOApplication.getInstance();
        app.getUser_2().setLoginId(phone);
        app.getUser_2().setUserPhone(phone);
        app.getUser_2().setLoginType("1");
        app.getUser_2().setLogined(true);
        app.getSessionFromRomate();
        waitFor(() -> !"".equals(app.getSessionId()));
    }

    public static void tearDown() {
        Driver.reset();
        WOApplication.getInstance().stopTimer();
    }

    /** Runs the app (main looper and HTTP threads) until the condition holds, for at most 20 s of app time. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Driver.idle(200);
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out on " + Driver.texts());
    }

    public static void waitFor(Class<? extends Activity> screen) {
        waitFor(() -> Driver.current() != null && Driver.current().getClass() == screen);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
