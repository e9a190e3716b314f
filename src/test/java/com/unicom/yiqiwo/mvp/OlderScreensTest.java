/*
 * Covers the older entry flow. The StartActivity splash leads to WOMainActivity, a FragmentTabHost
 * shell with three tabs, a banner pager and a drawer that fills from the user data once a
 * WebHomePageEvent is posted. It also starts the demo and test screens to check they build,
 * finishes a web page by its back button, and calls the push receiver directly, reading its output
 * from Robolectric's log. Setup and teardown match the other screen tests: the server is started
 * and the stub reset before each test, and the session is logged out after it.
 */
package com.unicom.yiqiwo.mvp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.getui.demo.PushDemoReceiver;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.mvp.ui.activity.CommonWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MainActivity;
import com.unicom.yiqiwo.mvp.ui.activity.StartActivity;
import com.unicom.yiqiwo.mvp.ui.activity.TestActivity;
import com.unicom.yiqiwo.mvp.ui.activity.TestActivity2;
import com.unicom.yiqiwo.mvp.ui.activity.WOMainActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebMainActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;

import com.unicom.yiqiwo.event.WebHomePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.unicom.yiqiwo.mainscreen.RealTabHost;

import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older splash and three-tab shell, the test and demo screens, the push receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class OlderScreensTest {

    @Before
    public void setUp() {
        StubServer.start();
        MvpScreensStub.reset();
    }

    @After
    public void tearDown() {
        MvpSession.logout();
    }

    @Test
    public void olderSplashReachesTheThreeTabShellWithBannerAndDrawer() {
        // The session is seeded before the splash so the shell opens logged in; the three-second
        // idle covers the splash before the shell becomes current.
        MvpSession.login("13000000001");
        Driver.start(StartActivity.class);
        Driver.idle(3000);
        assertEquals(WOMainActivity.class, Driver.current().getClass());
        FragmentTabHost tabs = (FragmentTabHost) Driver.find("tabhost");
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("服务台", tabs.getCurrentTabTag());
        // guide_vp is a container; the ViewPager is its first child, and its adapter holds the
        // three banner pages.
        ViewPager pager = (ViewPager) ((ViewGroup) Driver.find("guide_vp")).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // a login made while the shell is open posts this; the home tab then fetches the user
        EventBus.getDefault().post(new WebHomePageEvent());
        Driver.idle(2000);
        assertEquals("沃用户", ((TextView) Driver.find("tv_number_drawerlayout")).getText().toString());
        // The leading space is part of the expected text, and the level shown follows the rank
        // MvpSession.refresh set on UserData.
        assertEquals(" V 3", ((TextView) Driver.find("tv_vip_drawerlayout")).getText().toString());
        RecyclerView drawer = (RecyclerView) Driver.find("rcv_drawerlayout");
        assertEquals(8, drawer.getAdapter().getItemCount());
        // Index 2 is the third tab; switching builds its content, hence the idle before its tag is
        // read.
        tabs.setCurrentTab(2);
        Driver.idle(2000);
        assertEquals("一号通", tabs.getCurrentTabTag());
    }

    @Test
    public void shellDrawerCountsTheCreditScore() {
        MvpSession.login("13000000001");
        Driver.start(StartActivity.class);
        Driver.idle(3000);
        EventBus.getDefault().post(new WebHomePageEvent());
        Driver.idle(2000);
        RecyclerView drawer = (RecyclerView) Driver.find("rcv_drawerlayout");
        // Position 1 is the credit row. findViewHolderForAdapterPosition returns null for rows not
        // laid out, so this relies on the idles above having laid out the drawer list.
        TextView creditCount = drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_count_item);
        assertEquals("80", creditCount.getText().toString());
    }

    @Test
    public void shellWebLinkStaysOnItsPage() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the page's spinner never stops
        Driver.start(StartActivity.class);
        Driver.idle(3000);
        // The toolbar's left menu makes btn3_pop clickable, and that button opens
        // WOWebViewActivity; five seconds let the new screen start.
        Driver.click("menu_left_toolbar");
        Driver.click("btn3_pop");
        Driver.idle(5000);
        assertEquals(WOWebViewActivity.class, Driver.current().getClass());
        assertEquals(View.GONE, Driver.current().findViewById(R.id.iv_start_bg).getVisibility()); // the page, not the splash
    }

    @Test
    public void webPageBackButtonLeavesThePage() {
        // Driver.start returns the activity, so the test can still check it after it stops being
        // current.
        Activity page = Driver.start(CommonWebViewActivity.class);
        page.findViewById(R.id.btn_back_webview).performClick();
        Driver.idle();
        // Only finishing is checked: the back button ends this page rather than opening another
        // screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void demoAndPlaceholderScreensStart() {
        // Each screen is only started and poked once; the test fails only if one throws or the
        // expected view or class is missing.
        Driver.start(MainActivity.class);
        Driver.click("menu_right_toolbar");
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        Driver.start(TestActivity.class);
        assertTrue(Driver.find("lv") instanceof ListView);
        Driver.start(TestActivity2.class);
        // No assertion follows: the click just has to run without an exception.
        Driver.click("iv");
        Driver.start(WOWebMainActivity.class);
        assertEquals(WOWebMainActivity.class, Driver.current().getClass());
        Driver.start(CommonWebViewActivity.class);
        assertEquals(CommonWebViewActivity.class, Driver.current().getClass());
    }

    @Test
    public void pushReceiverLogsTheAction() {
        // The receiver is called directly with an int action extra; only its log line naming that
        // action is checked.
        Intent i = new Intent("com.igexin.sdk.action.GETUI_APP_ID");
        i.putExtra("action", 10001);
        new PushDemoReceiver().onReceive(Driver.app(), i);
        boolean logged = false;
        // The |= keeps the flag true once any message matches, since other code logs too.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged |= item.msg.contains("onReceive() action=10001");
        assertTrue(logged);
    }
}
