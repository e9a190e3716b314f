/*
 * Drives WoMainActivityV2 with its four tabs, drawer, plus popup and update dialog against the
 * stub server. Home supplies login, tab switching, list clicks and waiting. Each test starts from
 * Home.setUp and ends with Home.tearDown, which resets Driver and both stubs. Several tests
 * restart the screen within one test by calling Driver.reset and then Home.main, to check what a
 * second start reads from cache. Assertions read the stubs' recorded state (ORDERS, MEMBERS,
 * VISITS, FEED) and the row counts of the application's DAO session.
 */
package com.unicom.yiqiwo.mainscreen;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseAdapter;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.bean.network.entity.InfomationMessageMainBean;
import com.unicom.yiqiwo.bean.network.entity.MessDefaultTimeBean;
import com.unicom.yiqiwo.mvp.cache.DefaultBeanCache;
import com.unicom.yiqiwo.mvp.ui.activity.AboutActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;
import com.unicom.yiqiwo.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.AppApiStub;
import stub.MvpScreensStub;
import testing.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the main screen's tabs, drawer and update check against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainTabsTest {

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    @Test
    public void homeTabShowsTheUserAndTheFeedAndACardOpensItsPage() {
        // Home.login sets the user id, session id and logged-in flag the way a login leaves them,
        // without opening the login screen.
        Home.login("13000000001");
        WoMainActivityV2 a = Home.main();
        View home = Home.tab(a, "服务台");
        // user info reaches the drawer; the feed shows every card but the one marked hidden (extend2 "0")
        Home.waitFor(() -> Home.text(a.getWindow().getDecorView(), R.id.tv_name_drawer).equals("沃用户"));
        assertEquals("V3", Home.text(a.getWindow().getDecorView(), R.id.tv_rank_drawer_v2));
        Home.waitFor(() -> Home.adapter(home, R.id.rcv_home_fragment_v2).getItemCount() == 2);
        assertEquals(3, WOApplication.getDaoSession().getDefaultBeanDao().count()); // all cached, shown or not
        // the newest card opens its web page, the next one the native screen the server names
        Intent web = tap(home, 0);
        assertEquals(WOWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The first card's URL is buttonDefaultUrl1 of the stub's first feed entry.
        assertEquals(AppApiStub.FEED.get(0).get("buttonDefaultUrl1"), web.getStringExtra("url"));
        assertEquals(SignActivity.class.getName(), tap(home, 1).getComponent().getClassName());
    }

    /** Taps a feed card and returns the screen it asks for (the web page's spinner never stops, so it is not run). */
    private static Intent tap(View home, int position) {
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.rcv_home_fragment_v2);
        // The list is measured at 1080 wide and at most 4000 high, then laid out. Without a layout
        // no view holders exist, and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric's getNextStartedActivity takes the intent off the queue without running the
        // activity, so each tap reads only its own intent.
        return Shadows.shadowOf(Driver.app()).getNextStartedActivity();
    }

    @Test
    public void loggedOutHomeAsksToLoginAndAnUnknownUserIsLoggedOut() {
        WoMainActivityV2 a = Home.main();
        Home.tab(a, "服务台");
        // With no login, the drawer shows the 点击登录 prompt and no user data is loaded.
        assertEquals("点击登录", Home.text(a.getWindow().getDecorView(), R.id.tv_name_drawer));
        assertNull(WOApplication.getInstance().getUserData());
        Driver.reset();
        // a login the server no longer knows: the server answers code 1 and the app logs out
        WOApplication.getInstance().getUserInfo().setUserId("99999");
        WOApplication.getInstance().getUserInfo().setLogined(true);
        Home.main();
        Home.waitFor(() -> !WOApplication.getInstance().getUserInfo().isLogined());
        assertNull(WOApplication.getInstance().getUserData());
    }

    @Test
    public void cachedUserIsShownAtOnceAndItsVisitIsLogged() {
        Home.login("13000000001");
        Home.main();
        Home.waitFor(() -> WOApplication.getInstance().getUserData() != null);
        // The first start fetches the user from the server and logs no visit; only the later start
        // from the cache does.
        assertTrue(AppApiStub.VISITS.isEmpty());
        Driver.reset();
        // the next start reads the cached user info, shows it and logs the visit
        WOApplication.getInstance().setUserData(null);
        Home.main();
        // Checked without waiting: the cached user must already be there when Home.main returns.
        assertEquals("13000000001", WOApplication.getInstance().getUserData().getUserInfo().getMobile());
        Home.waitFor(() -> AppApiStub.VISITS.contains("13000000001"));
    }

    // Builds a card with both child beans. The time bean's month equals the stick number, so a
    // reloaded card's month shows which row it came from.
    private static DefaultBean card(long stick, String text) {
        DefaultBean b = new DefaultBean();
        b.setStickNumber(stick);
        b.setMessDefaultText(text);
        InfomationMessageMainBean m = new InfomationMessageMainBean();
        m.setMessMainName("沃生活");
        b.setInfomationMessageMain(m);
        MessDefaultTimeBean t = new MessDefaultTimeBean();
        t.setMonth((int) stick);
        b.setMessDefaultTime(t);
        return b;
    }

    @Test
    public void feedCacheIsKeyedByStickNumber() {
        DefaultBeanCache cache = new DefaultBeanCache();
        cache.saveBeans(Arrays.asList(card(1, "一"), card(2, "二")));
        // saving a card with a stick number already cached replaces it, with its two child rows
        cache.saveBeans(Collections.singletonList(card(2, "二(新)")));
        // The call with 1 is expected to return both cards, stick 1 at index 0 and stick 2 at
        // index 1.
        List<DefaultBean> loaded = cache.loadBeans(1);
        assertEquals(2, loaded.size());
        assertEquals("二(新)", loaded.get(1).getMessDefaultText());
        // Month 2 shows that the replacement card carries its own new child row.
        assertEquals(2, loaded.get(1).getMessDefaultTime().getMonth());
        assertEquals("沃生活", loaded.get(0).getInfomationMessageMain().getMessMainName());
        // deleting by stick number removes the card and both children
        cache.deleteBean(loaded.get(0));
        // One row is left in each of the three tables: card 2 and its two children.
        assertEquals(1, WOApplication.getDaoSession().getDefaultBeanDao().count());
        assertEquals(1, WOApplication.getDaoSession().getInfomationMessageMainBeanDao().count());
        assertEquals(1, WOApplication.getDaoSession().getMessDefaultTimeBeanDao().count());
    }

    @Test
    public void feedComesFromTheCacheOnceCached() {
        WoMainActivityV2 a = Home.main();
        View home = Home.tab(a, "服务台");
        Home.waitFor(() -> Home.adapter(home, R.id.rcv_home_fragment_v2).getItemCount() == 2);
        Driver.reset();
        // the server's feed changes; the next start shows the cached cards
        AppApiStub.addCard(9, "沃资讯", "新卡片", "新卡片内容", "http://wap.portal.example/new.html", null);
        View again = Home.tab(Home.main(), "服务台");
        // Checked at once, without waiting: still two cards, so the card added on the server is
        // not shown on this start.
        assertEquals(2, Home.adapter(again, R.id.rcv_home_fragment_v2).getItemCount());
    }

    @Test
    public void flowStoreTabShowsGoodsAndRemainingFlowAndOrders() {
        MvpScreensStub.User u = Home.login("13000000001");
        WoMainActivityV2 a = Home.main();
        Home.waitFor(() -> WOApplication.getInstance().getUserData() != null);
        View flow = Home.tab(a, "全能充");
        // monthly packages of the flow card: level 1, usable at once
        Home.waitFor(() -> Home.adapter(flow, R.id.rcv_common_second_fragment_v2) != null
                && Home.adapter(flow, R.id.rcv_common_second_fragment_v2).getItemCount() == 1);
        // remaining flow: 1024-300 + 2048-512
        flow.findViewById(R.id.pbv_second_fragment_v2).performClick();
        Home.waitFor(() -> Home.text(flow, R.id.tv_result_second_fragment_v2).contains("2260M"));
        // hot sales
        Driver.click("tv_hot_second_fragment_v2");
        // Home.list searches the whole tree for the list holding two items. The layout with this
        // id can be shown twice, and findViewById would return the first copy.
        Home.waitFor(() -> Home.list(flow, R.id.rcv_common_second_fragment_v2, 2) != null);
        // order the first hot sale
        Home.clickItem(Home.list(flow, R.id.rcv_common_second_fragment_v2, 2), 0, R.id.iv_item_goods_second_fragment_v2);
        Driver.click("tv_btn_buy_commom_item");
        Driver.click("tv_btn_dialog");
        // Exactly one order reaches the stub, with product P100 and the logged-in user's mobile.
        Home.waitFor(() -> AppApiStub.ORDERS.size() == 1);
        assertEquals("P100", AppApiStub.ORDERS.get(0).get("productId"));
        assertEquals(u.mobile, AppApiStub.ORDERS.get(0).get("mobile"));
    }

    @Test
    public void creditTabShowsTheRankCardWhenLoggedInAndTheOffersWhenNot() {
        Home.login("13000000001");
        View credit = Home.tab(Home.main(), "信用购");
        // The V3 level and the 700位 rank come from the logged-in user's data.
        Home.waitFor(() -> Home.text(credit, R.id.tv_level_four_fragment_v2).equals("V3"));
        assertTrue(Home.text(credit, R.id.tv_ranking_four_fragment_v2).contains("700位"));
        assertEquals(2, Home.adapter(credit, R.id.rcv_four_fragment_v2).getItemCount());
        // The marquee adapter is cast to BaseAdapter to read its data list, which holds one entry.
        assertEquals(1, ((BaseAdapter<?, ?>) Home.adapter(credit, R.id.rcv_marquee_four_fragment_v2)).getDatas().size());
        Driver.reset();
        // logout clears the local login, so the next start shows the offers without a rank: level
        // V0, still two items.
        WOApplication.getInstance().getUserInfo().logout();
        View out = Home.tab(Home.main(), "信用购");
        Home.waitFor(() -> Home.adapter(out, R.id.rcv_four_fragment_v2).getItemCount() == 2);
        assertEquals("V0", Home.text(out, R.id.tv_level_four_fragment_v2));
    }

    @Test
    public void membershipTabListsEnterprisesAndJoinsOne() {
        Home.login("13000000001");
        View member = Home.tab(Home.main(), "一号通");
        Home.waitFor(() -> Home.text(member, R.id.tv_number_third_fragment_v2).equals("13000000001"));
        assertEquals(1, Home.adapter(member, R.id.rcv_third_fragment_v2).getItemCount()); // only the "add" card
        assertEquals(3, Home.adapter(member, R.id.rcv_goods_third_frgament_v2).getItemCount());
        // the add card lists the enterprises not joined; joining one makes it a member card
        Home.clickItem(member, R.id.rcv_third_fragment_v2, 0, R.id.iv_add_item_adapter_card_member);
        // The enterprise list opens in a dialog, so it is searched from the latest dialog's decor
        // view. A viewId of 0 makes clickItem click the whole item at position 1.
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Home.clickItem(list, R.id.rcv_goods_dialog, 1, 0);
        Driver.click("tv_bottom_dialog");
        // Joining adds a member card beside the add card and records E02 for member 10001 in the
        // stub. The goods list drops from 3 items to 2.
        Home.waitFor(() -> Home.adapter(member, R.id.rcv_third_fragment_v2).getItemCount() == 2);
        assertTrue(AppApiStub.MEMBERS.get(10001L).contains("E02"));
        assertEquals(2, Home.adapter(member, R.id.rcv_goods_third_frgament_v2).getItemCount());
    }

    @Test
    @Config(qualifiers = "h640dp") // the drawer's last entry, 关于, is below a 470dp screen
    public void drawerAndPlusPopupOpenTheirScreens() {
        Home.login("13000000001");
        WoMainActivityV2 a = Home.main();
        Driver.click("iv_btn_person_home_activity_v2");
        // The drawer's shadow view turns visible once the drawer opens.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_shadow_main_activity_v2).getVisibility());
        Driver.click("tv_about_drawer_v2");
        assertTrue(Driver.current() instanceof AboutActivity);
        // Returns from AboutActivity to the main screen, where the drawer is still open.
        Driver.back();
        Driver.back(); // the main screen's own key handling closes the drawer
        Driver.click("iv_btn_add_home_activity_v2");
        // btn1_pop is the popup entry that leads to SignActivity.
        Driver.click("btn1_pop");
        assertTrue(Driver.current() instanceof SignActivity);
    }

    @Test
    public void updateCheckComparesVersionIds() {
        // the same version id as the app's (1): no dialog
        Home.main();
        // No dialog can be waited for here, so a fixed 2 s idle gives the check time to finish
        // before asserting that none appeared.
        Driver.idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        Driver.reset();
        // a newer id but the app's own version name: no dialog either
        AppApiStub.setVersion("2", "1.0", "修复问题");
        Home.main();
        Driver.idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        Driver.reset();
        // Id 2 with name 2.0 differs from the app in both, so the dialog appears and shows V2.0.
        // Together with the two cases above, only this combination brings it up.
        AppApiStub.setVersion("2", "2.0", "新功能\\n修复问题");
        Home.main();
        Home.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Driver.texts().contains("V2.0"));
    }

    @Test
    public void updateDialogDownloadsTheNewApk() throws Exception {
        // Version 3.0 makes the dialog appear, and UpdateService is served through Driver before
        // the screen starts.
        AppApiStub.setVersion("3", "3.0", "新版本");
        Driver.serve(UpdateService.class);
        // Robolectric's external storage root; the APK is expected under Download/APK inside it.
        File root = Environment.getExternalStorageDirectory();
        Home.main();
        Home.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        Driver.click("tv_btn_dialog_update");
        // The dialog closes on the click, before the download finishes.
        assertFalse(d.isShowing());
        File apk = new File(root, "Download/APK/一起沃.apk");
        Home.waitFor(apk::exists);
        // The saved file must match the stub's APK bytes exactly.
        assertArrayEquals(AppApiStub.apk, Files.readAllBytes(apk.toPath()));
    }
}
