/*
 * Starts the app from WOWebViewActivity, which shows the splash image, against the stub server and
 * follows it to WoMainActivityV2. The server starts once for the class, and Home.tearDown resets
 * Driver and the stubs after each test. The first test checks the first-launch flag before and
 * after, the splash background, and the four tab labels on the screen. The second test launches
 * twice: first with the stub's default campaign, then with the campaign moved into the past. Each
 * time it checks the application's active flag. The RealTabHost shadows let the tab host build
 * real tab views.
 */
package com.unicom.yiqiwo.mainscreen;

import android.app.Activity;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import stub.AppApiStub;
import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the program starts from its launcher (splash, launch campaign) and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LaunchTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    @Test
    public void manifestApplicationAndLauncherReachTheMainScreenWithItsFourTabs() {
        // The manifest's application class is used, since this @Config names no application.
        assertTrue(Driver.app() instanceof WOApplication);
        // A fresh application starts with the first-launch flag set; reaching the main screen
        // clears it, as checked at the end.
        assertTrue(WOApplication.getInstance().getFirstLaunch());
        Activity splash = Driver.start(WOWebViewActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_start_bg).getVisibility());
        Home.waitFor(() -> Driver.current() instanceof WoMainActivityV2);
        String texts = Driver.texts();
        // The screen's text is passed as the failure message, so a missing tab shows what was on
        // screen.
        for (String tab : new String[]{"服务台", "全能充", "信用购", "一号通"}) assertTrue(texts, texts.contains(tab));
        assertTrue(!WOApplication.getInstance().getFirstLaunch());
    }

    @Test
    public void campaignImageShowsOnlyInsideItsWindow() {
        // inside the window: the campaign becomes active and the splash stays on its image for a while
        Driver.start(WOWebViewActivity.class);
        // Waiting for the active flag confirms that the default campaign window covers the current
        // time; the current URL is then the campaign's.
        Home.waitFor(() -> WOApplication.getInstance().getActive());
        assertTrue(Driver.current() instanceof WOWebViewActivity);
        assertEquals(AppApiStub.campaignUrl, WOApplication.getInstance().getCurrentUrl());
        Home.waitFor(() -> Driver.current() instanceof WoMainActivityV2);
        Driver.reset();

        // outside the window (ended yesterday): not active, the main screen opens at once
        long now = System.currentTimeMillis();
        // The window runs from three days ago to one day ago; 86400000 ms is one day.
        AppApiStub.setCampaign(new Date(now - 3 * 86400000L), new Date(now - 86400000L));
        // The flags left by the first run are put back, so the second launch starts like a first
        // one and the active check cannot pass on the earlier value.
        WOApplication.getInstance().setActive(false);
        WOApplication.getInstance().setFirstLaunch(true);
        Driver.start(WOWebViewActivity.class);
        Home.waitFor(() -> Driver.current() instanceof WoMainActivityV2);
        assertTrue(!WOApplication.getInstance().getActive());
    }
}
