/*
 * Drives the app's launch chain under Robolectric with native graphics. Each test starts an
 * activity through Driver and waits, via waitFor, on database rows, statistics recorded by
 * ControllerApiStub or the current activity, then checks where control lands.
 * CtrlTestSupport.setUp and tearDown bracket every test. startInstalled stores the current version
 * as already seen, routes the launch-ad list to a StubServer handler and counts LoginActivity
 * creations in the shared logins field.
 */
package com.unicom.yiqiwo.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.IntroAddIndexCardActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.controller.start.StartActivity;
import com.unicom.yiqiwo.controller.start.WelcomeActivity;
import com.unicom.yiqiwo.model.db.model.AdsImage;
import com.unicom.yiqiwo.model.db.model.IndexCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.ControllerApiStub;
import stub.StubServer;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: start with the launch ad and the first-run guide (StartActivity -> WelcomeActivity -> login / main). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {

    @Before
    public void setUp() {
        CtrlTestSupport.setUp();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    /**
     * Scans the whole STATS list, so a later report of the same kind replaces an earlier match;
     * null while none has arrived, which keeps the wait conditions false until then.
     */
    private static Map<String, String> lastStat(String kind) {
        Map<String, String> found = null;
        for (Map<String, String> s : ControllerApiStub.STATS) if (kind.equals(s.get("kind"))) found = s;
        return found;
    }

    @Test
    public void firstRunCachesTheAdReportsTheInstallAndShowsTheGuideThenLogin() {
        Driver.start(StartActivity.class);
        // Both results come back asynchronously, so one wait covers the two cached ad rows and the
        // arrival of the startApp report.
        waitFor(() -> DataSupport.findAll(AdsImage.class).size() == 2 && lastStat("startApp") != null);
        // the ads the server sent are kept for the next start, in order
        assertEquals(ControllerApiStub.ADS.get(0).get("imgUrl"), DataSupport.findAll(AdsImage.class).get(0).getImgUrl());
        // The in-memory adsList on WOApplication is checked as well as the database, so both
        // copies must hold the server's entries.
        assertEquals(ControllerApiStub.ADS.get(1).get("pageUrl"), WOApplication.adsList.get(1).get("pageUrl"));
        // a new install: install report, its count id kept and sent with the start report
        Map<String, String> install = lastStat("install");
        assertEquals("insert", install.get("opertype"));
        assertEquals("1", install.get("installtype"));
        // The count id is read from the app's stored info, so its presence in INSTALLS proves the
        // app kept the id the stub handed out.
        String countId = WOApplication.getInstance().getWoAppInfo().getCountId();
        assertTrue(ControllerApiStub.INSTALLS.containsKey(countId));
        assertEquals(countId, lastStat("startApp").get("key"));

        waitFor(WelcomeActivity.class);
        ViewPager pager = (ViewPager) Driver.find("welcome_view_vp");
        assertEquals(2, pager.getAdapter().getCount());
        // No user is logged in here, so after one swipe a tap on the page image must lead to
        // LoginActivity.
        Driver.swipe(false);
        Driver.click("welcome_page_iv");
        waitFor(LoginActivity.class);

        // the guide stored the version: the next start skips it and the ad can be tapped
        Driver.reset();
        Driver.start(StartActivity.class);
        // Waiting for the skip label holds the test until the splash is ready, before the ad image
        // is tapped.
        waitFor(() -> Driver.find("wo_start_ad_tv").getVisibility() == View.VISIBLE);
        Driver.click("wo_start_adver_iv");
        waitFor(CommonWebViewActivity.class);
        String url = Driver.current().getIntent().getStringExtra("url");
        // The URL doubles as the failure message; only its prefix is fixed.
        assertTrue(url, url.startsWith("http://wap.portal.example/activity/launch"));
    }

    @Test
    public void skipGoesToTheMainScreenWithTheSessionWhenLoggedIn() {
        WOApplication app = WOApplication.getInstance();
        // Storing the installed version name and code marks the guide as seen, so with a logged-in
        // user the skip label leads to WOMainActivity.
        app.getWoAppInfo().setVersion(com.unicom.yiqiwo.utils.Util.getAppVersionInfo(app));
        app.getWoAppInfo().setVersionCode(com.unicom.yiqiwo.utils.Util.getAppVersionNumber(app));
        CtrlTestSupport.logIn("18612345678");

        Driver.start(StartActivity.class);
        waitFor(() -> Driver.find("wo_start_ad_tv").getVisibility() == View.VISIBLE);
        Driver.click("wo_start_ad_tv");
        waitFor(WOMainActivity.class);
        String indexUrl = Driver.current().getIntent().getStringExtra("indexUrl");
        // The expected value is the configured page URL, the client marker, then jsessionid= and
        // the session id obtained at login.
        assertEquals(app.getString(R.string.wo_page_url) + "from=17woclient&jsessionid=" + app.getSessionId(), indexUrl);
    }

    /** A start after the guide: the ad list's answer is given by {@code launch}, and the login screens opened are counted in {@code logins}. */
    private volatile int logins;

    /**
     * The lifecycle counter is registered before the start so every LoginActivity creation is
     * counted; logins is volatile because the stub handler reads it while the app updates it.
     * Idling 8000 ms after login appears gives a late ad answer time to open a second login; the
     * finally block hands the server to ControllerApiStub.register even when a wait fails.
     */
    private void startInstalled(StubServer.Handler launch) {
        WOApplication app = WOApplication.getInstance();
        app.getWoAppInfo().setVersion(com.unicom.yiqiwo.utils.Util.getAppVersionInfo(app));
        app.getWoAppInfo().setVersionCode(com.unicom.yiqiwo.utils.Util.getAppVersionNumber(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { if (a instanceof LoginActivity) logins++; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        StubServer server = StubServer.start();
        server.route("/woclient/launch/activity", launch);
        try {
            Driver.start(StartActivity.class);
            waitFor(LoginActivity.class);
            Driver.idle(8000);
        } finally {
            ControllerApiStub.register(server);
        }
    }

    @Test
    public void anAdThatArrivesAfterTheTimerLeavesTheLoginOpenedOnce() {
        startInstalled(r -> {
            // the ad list answers only after the 4-s timer has left the splash
            for (int i = 0; i < 250 && logins == 0; i++) Thread.sleep(20);
            return StubServer.Response.json(Collections.singletonMap("curData", ControllerApiStub.ADS));
        });
        // Exactly one means the late answer did not open login a second time.
        assertEquals(1, logins);
    }

    @Test
    public void anErrorPageForTheAdListShowsTheCachedAdAndMovesOn() {
        // A saved ad row gives the app a cached ad when the server answers with an HTML error page
        // instead of JSON.
        AdsImage cached = new AdsImage();
        cached.setImgUrl(ControllerApiStub.ADS.get(0).get("imgUrl"));
        cached.setPageUrl(ControllerApiStub.ADS.get(0).get("pageUrl"));
        cached.save();
        startInstalled(r -> StubServer.Response.text("<html><body>503 Service Unavailable</body></html>"));
        assertEquals(1, logins);
        assertEquals(1, WOApplication.adsList.size());
        assertEquals(cached.getPageUrl(), WOApplication.adsList.get(0).get("pageUrl"));
    }

    @Test
    public void theFirstRunCardChoiceSavesTheChosenCardsInOrderAndOpensTheMainScreen() {
        // Finishing without changes must save types 1, 2 and 3 at positions 0, 1 and 2, set the
        // show-card flag and open the main screen with an index URL that carries no session id.
        Driver.start(IntroAddIndexCardActivity.class);
        Driver.click("intro_finish_btn");
        waitFor(WOMainActivity.class);
        List<IndexCard> cards = DataSupport.findAll(IndexCard.class);
        assertEquals(3, cards.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, cards.get(i).getType());
            assertEquals(i, cards.get(i).getPosition());
        }
        assertTrue(WOApplication.getInstance().getWoAppInfo().isShowCard());
        assertEquals(Driver.app().getString(R.string.wo_page_url) + "from=17woclient",
                Driver.current().getIntent().getStringExtra("indexUrl"));
    }
}
