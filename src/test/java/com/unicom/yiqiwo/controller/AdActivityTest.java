/*
 * Robolectric checks of the start-up ad screen. With no ad listed, AdActivity goes straight on to
 * LoginActivity. Once an ad from the stub is added to WOApplication.adsList and its image is
 * cached, AdActivity stays on screen. Tapping the image opens CommonWebViewActivity with the ad's
 * pageUrl, and tapping ad_tv moves on to login. Each run begins from the state
 * CtrlTestSupport.setUp builds and ends with its tearDown.
 */
package com.unicom.yiqiwo.controller;

import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.start.AdActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import stub.ControllerApiStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Job (start, cached ad): AdActivity shows an ad whose image is cached; a tap opens its page, else it moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdActivityTest {

    @Before
    public void setUp() {
        CtrlTestSupport.setUp();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    @Test
    public void aCachedAdIsShownAndItsTapOpensTheAdPageWithoutOneItGoesOnToLogin() {
        // First start, while adsList is still empty: the screen must hand over to login by itself.
        Driver.start(AdActivity.class);
        waitFor(LoginActivity.class);

        // A copy of the stub's first ad, so the list holds its own map rather than the stub's
        // entry.
        Map<String, String> ad = new HashMap<>(ControllerApiStub.ADS.get(0));
        WOApplication.adsList.add(ad);
        ImageUtils.loadAdImage(ad.get("imgUrl"));
        // The screen is only checked once the image for imgUrl is in the cache.
        waitFor(() -> ImageUtils.isImageCached(ad.get("imgUrl")));
        Driver.reset();
        Driver.start(AdActivity.class);
        // A fresh start now keeps AdActivity as the current screen instead of moving on.
        assertEquals(AdActivity.class, Driver.current().getClass());
        Driver.click("ad_iv");
        waitFor(CommonWebViewActivity.class);
        // The web page is opened with the ad's pageUrl passed as the "url" extra.
        assertEquals(ad.get("pageUrl"), Driver.current().getIntent().getStringExtra("url"));

        Driver.reset();
        Driver.start(AdActivity.class);
        Driver.click("ad_tv");
        waitFor(LoginActivity.class);
    }
}
