/*
 * Drives WOMainActivity under Robolectric with a logged-in user and checks which URL each web
 * channel page loads. shownUrl finds a pager by its id name, asks the pager's adapter for the
 * fragment at the current item, and reads the URL of that fragment's web view. It therefore
 * expects the current page of both pagers to be a NewsFragment holding tab_flow_webview. The one
 * test clicks the flow tab, then a tab of the category strip, then the life tab, and checks the
 * URL after each switch.
 */
package com.unicom.yiqiwo.controller.pages;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.NewsFragment;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.widget.NavCategoryTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the web channel tabs (Flow, Life): one page per channel, switched through the tab strip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
public class WebChannelsTest {

    @Before
    public void setUp() {
        // The login state is set before Driver.start launches the activity, so the activity is
        // created already logged in.
        PagesSupport.setUpLoggedIn();
        Driver.start(WOMainActivity.class);
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    private static String shownUrl(String pagerId) {
        ViewPager pager = (ViewPager) Driver.find(pagerId);
        // The casts expect a FragmentPagerAdapter whose current page is a NewsFragment; any other
        // fragment type throws ClassCastException here.
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        WebView web = (WebView) ((NewsFragment) f).getView().findViewById(R.id.tab_flow_webview);
        // Null until the page has begun loading, so callers poll with waitFor before they assert
        // on it.
        return web.getUrl();
    }

    @Test
    public void eachFlowAndLifeChannelOpensItsPage() {
        Driver.click("tab_flow_layout");
        Driver.idle(1000);
        // The session id is read after the tab click and the idle; the flow page URL must end with
        // it as a jsessionid parameter.
        String sid = WOApplication.getInstance().getSessionId();
        waitFor(() -> shownUrl("index_flow_view_pager") != null);
        assertTrue(shownUrl("index_flow_view_pager").endsWith("&jsessionid=" + sid));
        assertTrue(shownUrl("index_flow_view_pager").startsWith(Driver.app().getString(R.string.wo_page_my_flow)));
        // Child 1 of the strip's first child is the second tab view. Clicking it should select the
        // tab titled 资讯 and load the info page, compared whole, with no session suffix.
        NavCategoryTabStrip strip = (NavCategoryTabStrip) Driver.find("index_flow_category_strip");
        ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        Driver.idle(1000);
        assertEquals("资讯", strip.getCurrentTitle());
        assertEquals(Driver.app().getString(R.string.wo_page_info), shownUrl("index_flow_view_pager"));

        Driver.click("tab_life_layout");
        Driver.idle(1000);
        waitFor(() -> shownUrl("index_life_view_pager") != null);
        // The life pager's current page must equal the category URL string resource exactly.
        assertEquals(Driver.app().getString(R.string.wo_page_flow_category_url9), shownUrl("index_life_view_pager"));
    }
}
