package com.velvotia.appstore;

import android.view.View;
import android.widget.ListView;

import com.unicom.yiqiwo.controller.main.WOMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AppStoreStub;
import testing.Driver;

import static org.junit.Assert.assertEquals;

/** The controller version's app-store tab, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTabTest {

    @Before
    public void setUp() throws Exception {
        // the host keeps its wrapper in a static field: the module state is made anew for this Application
        StoreTestSupport.setUp();
    }

    @After
    public void tearDown() {
        Driver.reset();
    }

    @Test
    public void theAppStoreTabListsTheStoresAppsAndTheUpgradeDotShows() {
        Driver.start(WOMainActivity.class);
        // the host app itself (versionCode 1) is in the catalogue at 2: one upgrade, red dot
        assertEquals(View.VISIBLE, Driver.find("app_info_unread_msg_red_view").getVisibility());
        Driver.click("tab_video_layout");
        ListView list = (ListView) Driver.find("as_app_list");
        assertEquals(AppStoreStub.APPS.size(), list.getCount());
        assertEquals(View.GONE, Driver.find("app_info_unread_msg_red_view").getVisibility());
    }
}
