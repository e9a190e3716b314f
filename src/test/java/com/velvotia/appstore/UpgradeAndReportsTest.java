/*
 * Tests three things: the upgrade count the wrapper reports, the splash ad with the behavior
 * reports it sends, and the crash handler's daily log file. setUp also clears the reports the stub
 * has received, so each test sees only its own. The upgrade test installs packages through
 * Robolectric's package manager shadow and compares their versions with the stub's catalogue. The
 * ad test clicks a WelcomeView placed into a started activity, then reads the uid, device and
 * behaviors of every report.
 */
package com.velvotia.appstore;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.appstore.utils.CrashHandler;
import com.velvotia.appstore.utils.Properties;
import com.velvotia.appstore.view.WelcomeView;
import com.velvotia.appstore.view.activity.AppDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.AppStoreStub;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeAndReportsTest {

    private AppStoreWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        wrapper = StoreTestSupport.setUp();
        // Without this, reports received during earlier tests would count in the splash-ad checks.
        AppStoreStub.reports.clear();
    }

    @After
    public void tearDown() {
        StoreTestSupport.tearDown();
    }

    private static void install(String pkg, int versionCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Registers the package with Robolectric's package manager, so the app sees it as
        // installed with that versionCode.
        shadowOf(Driver.app().getPackageManager()).installPackage(pi);
    }

    @Test
    public void upgradeCountComparesTheInstalledVersionsWithTheCatalogue() throws Exception {
        install("com.tencent.mm", 1000);  // catalogue 1300: upgradable
        install("com.sina.weibo", 3000);  // same version: not
        // and the host app itself, versionCode 1 against the catalogue's 2
        final AtomicInteger count = new AtomicInteger(-1);
        wrapper.setAppUpgradeCountListener(count::set);
        StoreTestSupport.runUntil(() -> count.get() >= 0);
        // 2 = com.tencent.mm (1000 below the catalogue's 1300) plus the host app (1 below 2).
        // com.sina.weibo, at the same version, is not counted.
        assertEquals(2, count.get());
    }

    @Test
    public void splashAdIsShownReportedWithTheUserAndOpensItsApp() {
        // The user id is set before the ad is shown, so every report carries it as uid.
        wrapper.setUserId("18612345678");
        final List<String> gone = new ArrayList<>();
        wrapper.setWelcomeGoneRunnable(() -> gone.add("gone"));
        Activity host = Driver.start(TestMainActivity.class);
        WelcomeView welcome = new WelcomeView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(welcome);
        Driver.idle();
        assertTrue(Driver.texts().contains("跳过"));
        welcome.performClick();
        // 3500 ms of idling lets the click open the ad's app screen and run the welcome-gone
        // runnable, which must run exactly once.
        Driver.idle(3500);
        assertEquals(AppDetailActivity.class, Driver.current().getClass());
        assertEquals(1, gone.size());

        List<Integer> types = new ArrayList<>();
        String contents = "";
        // Every report must carry the user id and a positive androidVersion. The behaviors' types
        // and contents are gathered, with each content closed by "|".
        for (JsonObject r : AppStoreStub.reports) {
            assertEquals("18612345678", r.get("uid").getAsString());
            assertTrue(r.getAsJsonObject("device").get("androidVersion").getAsInt() > 0);
            for (JsonElement b : r.getAsJsonArray("behaviors")) {
                types.add(b.getAsJsonObject().get("type").getAsInt());
                contents += b.getAsJsonObject().get("content").getAsString() + "|";
            }
        }
        // 3 shown, 1 clicked, and the opened ad (BehaviorExEx: theme:tag:content)
        assertTrue(types.toString(), types.contains(3) && types.contains(1));
        assertTrue(contents, contents.contains(":openAd:微信:3"));
    }

    @Test
    public void anUncaughtExceptionWritesTheDaysCrashFile() throws Exception {
        // Saves the default handler, since init replaces it. finally restores it so that later
        // threads don't reach the crash handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().init();
            Thread t = new Thread(() -> {
                throw new IllegalStateException("store crash");
            });
            t.start();
            // The uncaught exception goes to the default handler on the dying thread, and join
            // returns only after that thread ends. The file can therefore be read right away.
            t.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The log is named after today's date in yyyy-MM-dd form, plus ".txt", under
        // Properties.LOG_PATH.
        File log = new File(Properties.LOG_PATH, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("捕获到异常信息的时间为") && text.contains("IllegalStateException: store crash"));
    }
}
