/*
 * Exercises the roaming assistant, help center and two web containers. RoamCenterActivity gets its
 * place either from a fix set on LocationClient or from the "country###place" string saved in user
 * info. It then shows that country's operators, advice text and combo, and writes a fix back in
 * the same form. The help center builds its sections from the server's answer and opens answers in
 * HelpContentActivity. The web tests load a url extra into WOWebViewActivityWithoutBar and call
 * its WoWebViewClient directly for a tel link and an apk download.
 */
package com.unicom.yiqiwo.mvp;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.HelpCenterActivity;
import com.unicom.yiqiwo.mvp.ui.activity.HelpContentActivity;
import com.unicom.yiqiwo.mvp.ui.activity.RoamCenterActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SelectAddressActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivityWithoutBar;
import com.unicom.yiqiwo.service.DownLoadAppFromWebService;
import com.unicom.yiqiwo.web.WoWebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Roaming assistant from the workbook and the location device, help center, web containers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class RoamHelpWebTest {

    /**
     * Only the server is started; these tests touch no per-user stub records.
     */
    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * No logout is needed, since no test here logs in.
     */
    @After
    public void tearDown() {
        Driver.reset();
    }

    private static String text(String id) {
        return MvpSession.text(id);
    }

    /**
     * Reads the operator name of the i-th laid-out row, so callers idle first so the list has
     * rows.
     */
    private static String operatorRow(int i) {
        RecyclerView rv = (RecyclerView) Driver.find("roam_recycler_view");
        return ((TextView) rv.getChildAt(i).findViewById(R.id.operation_name_tv_item)).getText().toString();
    }

    @Test
    public void locationFixShowsTheCountrysOperatorsAndIsSaved() {
        // The screen shows "province,city" and looks operators up by country.
        BDLocation fix = new BDLocation();
        fix.setLocType(161);
        fix.setCountry("韩国");
        fix.setProvince("首尔特别市");
        fix.setCity("首尔");
        LocationClient.setLocation(fix);
        Driver.start(RoamCenterActivity.class);
        Driver.idle(2000);
        assertEquals("首尔特别市,首尔", text("roam_center_loc"));
        assertEquals("建议手动选择SK Telecom网络", text("roam_center_loc_operator"));
        assertEquals(2, ((RecyclerView) Driver.find("roam_recycler_view")).getAdapter().getItemCount());
        assertEquals("SK Telecom", operatorRow(0));
        assertEquals("KT", operatorRow(1));
        // The fix is saved as the country, "###", then the place shown, the same form the next
        // tests seed with setLocal.
        assertEquals("韩国###首尔特别市,首尔", WOApplication.getInstance().getUserInfo().getLocal());
    }

    @Test
    public void savedLocationIsLookedUpByCountryAndServiceTextFollowsIt() {
        // Seeds the saved form instead of a fix: the part before ### selects the country and the
        // rest is shown as is.
        WOApplication.getInstance().getUserInfo().setLocal("新加坡###新加坡,新加坡");
        Driver.start(RoamCenterActivity.class);
        Driver.idle(2000);
        assertEquals("新加坡,新加坡", text("roam_center_loc"));
        assertEquals("全岛覆盖良好", text("roam_center_loc_operator"));
        assertEquals("SingTel", operatorRow(0));
        Driver.scroll(false);
        // The service button opens HelpContentActivity with the country's service text.
        Driver.click("tv_service_btn_roam");
        assertEquals(HelpContentActivity.class, Driver.current().getClass());
        assertEquals("新加坡报警电话999，急救及火警995。", text("content_tv"));
    }

    @Test
    public void pickerReturnsACountryAndItsComboIsShown() {
        WOApplication.getInstance().getUserInfo().setLocal("韩国###首尔特别市,首尔");
        Driver.start(RoamCenterActivity.class);
        Driver.idle(2000);
        Driver.click("ll_select_address_activity");
        assertEquals(SelectAddressActivity.class, Driver.current().getClass());
        ListView lv = (ListView) Driver.find("lv_select_address_activity");
        assertEquals(4, lv.getAdapter().getCount());
        // Driver.click is given the row's text rather than a view id name; picking returns to the
        // roaming screen.
        Driver.click("日本");
        Driver.idle(2000);
        assertEquals(RoamCenterActivity.class, Driver.current().getClass());
        assertEquals("日本", text("roam_center_loc"));
        assertEquals("NTT DoCoMo", operatorRow(0));
        // A picked country has no province or city, so the location line shows the country alone.
        assertTrue(text("roam_center_combo_tv").startsWith("您当前漫游的【日本】可开通【25元/天】包天不限量出访数据包"));
    }

    @Test
    public void aKeyOnTheRoamingScreenEndsTheAppsOwnProcessOnly() {
        // A fixed pid makes the kill target checkable.
        ShadowProcess.setPid(4242);
        Driver.start(RoamCenterActivity.class);
        // A volume-down key ends the process. The asserts require the kill to name this process's
        // pid and never pid 0, which kill reads as the whole process group.
        Driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse("not the whole process group", ShadowProcess.wasKilled(0));
    }

    @Test
    public void helpCenterListsSectionsAndOpensAnAnswer() {
        WOApplication.getInstance().getUserInfo().setLocal("日本###东京都,东京");
        Driver.start(RoamCenterActivity.class);
        // The top bar's right text opens the help center, whose sections load from the server
        // during the idle.
        Driver.click("common_top_bar_right_tv");
        assertEquals(HelpCenterActivity.class, Driver.current().getClass());
        Driver.idle(2000);
        LinearLayout list = (LinearLayout) Driver.find("help_center_list_lin");
        // There are four sections, each a row with its name and a container of question rows. The
        // second question of the first section is opened below.
        assertEquals(4, list.getChildCount());
        LinearLayout first = (LinearLayout) list.getChildAt(0);
        assertEquals("常见问题", ((TextView) first.findViewById(R.id.roam_center_helper_name_iv)).getText().toString());
        LinearLayout items = (LinearLayout) first.findViewById(R.id.ll_container_item_roam);
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        Driver.idle();
        assertEquals(HelpContentActivity.class, Driver.current().getClass());
        assertEquals("2.出境前需要做哪些准备？", text("content_title_tv"));
        assertEquals("请确认已开通国际漫游和国际长途业务，并保持账户余额充足。", text("content_tv"));
    }

    @Test
    public void withoutBarScreenKeepsThePageReachedWhenTheUserComesBack() {
        Intent i = new Intent(Driver.app(), WOWebViewActivityWithoutBar.class);
        i.putExtra("url", "http://wap.portal.example/wowaplogin/protocol");
        Driver.start(i);
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) Driver.find("webview");
        assertEquals("http://wap.portal.example/wowaplogin/protocol", web.getUrl());
        // the user follows a link, opens another screen and comes back
        web.loadUrl("http://wap.portal.example/wowaplogin/protocol/terms");
        Driver.start(HelpCenterActivity.class);
        Driver.back();
        assertEquals(WOWebViewActivityWithoutBar.class, Driver.current().getClass());
        assertEquals("http://wap.portal.example/wowaplogin/protocol/terms", web.getUrl());
    }

    @Test
    public void withoutBarScreenOpensItsUrlAndAnApkLinkDownloadsIntoTheAppsFiles() throws Exception {
        // Driver.serve sets up DownLoadAppFromWebService before the page opens, which the apk step
        // below depends on.
        Driver.serve(DownLoadAppFromWebService.class);
        Intent i = new Intent(Driver.app(), WOWebViewActivityWithoutBar.class);
        i.putExtra("url", "http://wap.portal.example/wowaplogin/protocol");
        Driver.start(i);
        assertEquals(WOWebViewActivityWithoutBar.class, Driver.current().getClass());
        // The client is private, so it is read by reflection and its callbacks are called
        // directly.
        Field f = WOWebViewActivityWithoutBar.class.getDeclaredField("woWebViewClient");
        f.setAccessible(true);
        WoWebViewClient client = (WoWebViewClient) f.get(Driver.current());
        // a phone link goes to the dialer, not into the web view
        assertTrue(client.shouldOverrideUrlLoading((com.tencent.smtt.sdk.WebView) Driver.find("webview"), "tel:10010"));
        // The dial intent is taken from the application's shadow as the next started activity.
        Intent dial = org.robolectric.Shadows.shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10010", dial.getDataString());
        // A page finishing on an .apk url starts the download; three seconds of idle let the file
        // be written.
        client.onPageFinished((com.tencent.smtt.sdk.WebView) Driver.find("webview"), "http://203.0.113.10/wowap-interface/download/wo.apk");
        Driver.idle(3000);
        // Download/APK under external storage must then hold exactly one non-empty .apk file.
        File[] apks = new File(Environment.getExternalStorageDirectory(), "Download/APK").listFiles();
        assertEquals(1, apks.length);
        assertTrue(apks[0].getName().endsWith(".apk"));
        assertTrue(apks[0].length() > 0);
    }
}
