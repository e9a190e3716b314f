/*
 * Tests the app store's home list, its group list and its search, each inside a plain Application.
 * Each test begins with StoreTestSupport.setUp, which clears the module's singletons and returns a
 * new AppStoreWrapper. The tests drive the screens through Driver and compare the shown texts with
 * the stub server's catalogue. tearDown resets Driver and destroys any DownloadService that was
 * created.
 */
package com.velvotia.appstore;

import android.content.Intent;
import android.widget.ListView;

import com.velvotia.appstore.view.activity.AppDetailActivity;
import com.velvotia.appstore.view.activity.GroupActivity;
import com.velvotia.appstore.view.activity.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.AppStoreStub;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowseAndSearchTest {

    private AppStoreWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        // Only searchFindsAnAppByName uses the wrapper. It starts the search screen through the
        // wrapper instead of through an intent.
        wrapper = StoreTestSupport.setUp();
    }

    @After
    public void tearDown() {
        StoreTestSupport.tearDown();
    }

    @Test
    public void homeListsTheCatalogueAndARowOpensItsDetail() {
        Driver.start(TestMainActivity.class);
        ListView list = (ListView) Driver.find("as_app_list");
        // Every name is followed by a comma, so each catalogue name is looked for together with
        // its closing comma. The whole string is also the assertion message when a name is
        // missing.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(((com.velvotia.appstore.data.AppInfo) list.getItemAtPosition(i)).name).append(',');
        }
        assertEquals(AppStoreStub.APPS.size(), list.getCount());
        for (AppStoreStub.App a : AppStoreStub.APPS.values()) {
            assertTrue(names.toString(), names.toString().contains(a.name + ","));
        }
        String texts;
        // Scans the list for the row whose id is "1003". Its position depends on the order of the
        // catalogue, so the index is not fixed.
        int row = 0;
        while (!"1003".equals(((com.velvotia.appstore.data.AppInfo) list.getItemAtPosition(row)).id)) row++;
        // Clicks the view that the adapter builds for that row, so the test uses a listener set on
        // the row view itself.
        list.getAdapter().getView(row, null, list).performClick();
        // Lets the started activity come up before Driver.current() is checked.
        Driver.idle();
        assertEquals(AppDetailActivity.class, Driver.current().getClass());
        texts = Driver.texts();
        // the detail, and the related apps of the same type
        assertTrue(texts, texts.contains("DoSnap：摄影社区。") && texts.contains("版本 2.1.0") && texts.contains("高德地图"));
    }

    @Test
    public void groupListsTheAppsOfAType() {
        Intent intent = new Intent(Driver.app(), GroupActivity.class);
        intent.putExtra("title", "游戏");
        intent.putExtra("type", "type");
        // The group is chosen by an int array of ids, here only 1001. The screen must then show
        // that app and the title, but not an app from another type.
        intent.putExtra("id", new int[]{1001});
        Driver.start(intent);
        String texts = Driver.texts();
        assertTrue(texts, texts.contains("开心消消乐") && texts.contains("游戏"));
        assertFalse(texts, texts.contains("微信"));
    }

    @Test
    public void searchFindsAnAppByName() {
        Driver.start(TestMainActivity.class);
        // Starts the search from the current activity with the query "微". The app names containing
        // it must be listed, and one without it must not.
        wrapper.startSearchResultActivity(Driver.current(), "微");
        Driver.idle();
        assertEquals(SearchResultActivity.class, Driver.current().getClass());
        String texts = Driver.texts();
        assertTrue(texts, texts.contains("微信") && texts.contains("微博"));
        assertFalse(texts, texts.contains("高德地图"));

        // Runs a second search on the same screen with a query that matches nothing. This should
        // show the empty-result text.
        Driver.type("as_search_edit", "nothing-like-it");
        Driver.click("as_search_btn");
        assertTrue(Driver.texts().contains("没有找到应用"));

        // an empty box shows the hot words, most downloaded first
        Driver.type("as_search_edit", "");
        Driver.click("as_search_btn");
        assertTrue(Driver.texts(), Driver.texts().contains("热门搜索：微信 开心消消乐 微博"));
    }
}
