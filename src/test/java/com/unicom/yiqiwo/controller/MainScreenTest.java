/*
 * Exercises the five-tab WOMainActivity. It clicks the tab bar through Driver and finds the single
 * visible fragment placed in content_layout. It also reads the skipPage statistics the stub has
 * received. A second test edits the life tab's channels through its manager grid and reads the
 * resulting tab strip.
 */
package com.unicom.yiqiwo.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.unicom.yiqiwo.controller.main.FragmentTabOfIndex;
import com.unicom.yiqiwo.controller.main.FragmentTabOfLife;
import com.unicom.yiqiwo.controller.main.FragmentTabOfPersonInfo;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.velvotia.appstore.view.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.ControllerApiStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the five-tab main screen (Home, Flow, app store, Life, Me) and its statistics per tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Before
    public void setUp() {
        CtrlTestSupport.setUp();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    /**
     * Scans the support fragments for those added, not hidden, and with a view whose parent is
     * content_layout. Returns the single match, or null when none matches.
     */
    private static Fragment shown() {
        Fragment found = null;
        for (Fragment f : ((FragmentActivity) Driver.current()).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getView() != null
                    && ((android.view.View) f.getView().getParent()).getId() == com.unicom.yiqiwo.R.id.content_layout) {
                // A second match fails the test, since only one tab page may show at a time.
                assertEquals(null, found);
                found = f;
            }
        }
        return found;
    }

    /**
     * Collects the pagetype of every skipPage record, in the order the stub received them.
     */
    private static List<String> pageTypes() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> s : ControllerApiStub.STATS) if ("skipPage".equals(s.get("kind"))) types.add(s.get("pagetype"));
        return types;
    }

    @Test
    public void theTabsSwitchTheirPagesAndReportEachSwitch() {
        Driver.start(WOMainActivity.class);
        assertTrue(shown() instanceof FragmentTabOfIndex);
        // Opening the main screen sends a login statistic; the test waits for it before switching
        // tabs.
        waitFor(() -> ControllerApiStub.STATS.stream().anyMatch(s -> "login".equals(s.get("kind"))));

        Driver.click("tab_video_layout");
        assertTrue(shown() instanceof MainFragment);
        assertTrue(Driver.find("tab_video_layout").isSelected());
        Driver.click("tab_life_layout");
        assertTrue(shown() instanceof FragmentTabOfLife);
        Driver.click("tab_person_info_layout");
        assertTrue(shown() instanceof FragmentTabOfPersonInfo);
        Driver.click("tab_index_layout");
        assertTrue(shown() instanceof FragmentTabOfIndex);
        // Selection moves with the tab: after returning home the Me tab is no longer selected.
        assertTrue(!Driver.find("tab_person_info_layout").isSelected());

        // the app store tab is page 2 but reports page type 5
        waitFor(() -> pageTypes().size() == 4);
        List<String> types = pageTypes();
        // Sorted so the check does not depend on the order the four reports reach the stub.
        java.util.Collections.sort(types);
        assertEquals(java.util.Arrays.asList("1", "3", "4", "5"), types);
    }

    /** The life tab's channel manager: a channel taken off leaves the tab strip and one put on joins it. */
    @Test
    public void theLifeChannelManagerRemovesAndAddsChannels() {
        // The life tab must be showing before its manager button can be found.
        Driver.start(WOMainActivity.class);
        Driver.click("tab_life_layout");
        // Opens the channel manager; the later tap on the same button closes it and applies the
        // changes.
        Driver.click("index_life_category_manage_iv");
        GridView grid = (GridView) Driver.find("index_life_top_manage_gridview");
        // the grid: the tabs 阅读 购物 旅游 美食, then 游戏
        grid.getChildAt(3).findViewById(com.unicom.yiqiwo.R.id.top_catalogs_layout).performClick();
        // With the fourth item taken off, the item at position 4 is tapped to be put on, as the
        // expected strip below shows.
        grid.getChildAt(4).findViewById(com.unicom.yiqiwo.R.id.top_catalogs_layout).performClick();
        Driver.click("index_life_category_manage_iv");
        // The tabs are the children of the strip's first child, read in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) Driver.find("index_life_category_strip")).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("阅读", "购物", "旅游", "游戏"), tabs);
    }
}
