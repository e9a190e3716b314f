/*
 * Opens CommonWebViewActivity with a url extra and checks what the web view loads and what it
 * passes on. The first test builds the marker by DES-encrypting a fixed text with an
 * eight-character key. It builds the expected value by DES-encrypting the logged-in phone and
 * URL-encoding the result. The page URL and the URL handed to ShareActivity must both carry that
 * replaced value. The second test fires the web view's download listener with an APK link, then
 * waits until the stub server has logged the fetch and the saved file has reached the announced
 * size.
 */
package com.unicom.yiqiwo.controller.pages;

import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.ShareActivity;
import com.unicom.yiqiwo.service.WOAppDownloadService;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import stub.ControllerPagesStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: any portal page in the web screen (phone marker, share), and an APK link handed to the download service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
public class WebPageTest {

    @Before
    public void setUp() {
        PagesSupport.setUpLoggedIn();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    @Test
    public void thePhoneMarkerIsReplacedAndTheShareBoardGetsThePage() throws Exception {
        // substring(0, 8) keeps the key at eight characters, the key length DES uses.
        String marker = EncodeAndDecodeUtil.encryptDES("17wo", "DES_KEY_PLACEHOLDER".substring(0, 8));
        // URL-encoded in UTF-8, so the expected query value matches an encoded replacement in the
        // loaded URL.
        String phone = URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(PagesSupport.PHONE, "ENCRYPT_KEY_PLACEHOLDER"), "UTF-8");
        Driver.start(new Intent(Driver.app(), CommonWebViewActivity.class)
                .putExtra("url", "http://wap.portal.example/activity/1?user=" + marker));
        WebView web = (WebView) Driver.find("webview");
        // Only the marker text is swapped for the phone value; the host, path and parameter name
        // are kept.
        assertEquals("http://wap.portal.example/activity/1?user=" + phone, web.getUrl());

        Driver.click("webview_banner_share");
        // The share banner leads to ShareActivity with the already replaced URL, not the url extra
        // as it was passed in.
        assertTrue(Driver.current() instanceof ShareActivity);
        assertEquals("http://wap.portal.example/activity/1?user=" + phone, Driver.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void anApkLinkStartsTheDownloadService() {
        // UpdateService-style setup: WOAppDownloadService is served through Driver before the page
        // opens.
        WOAppDownloadService service = Driver.serve(WOAppDownloadService.class);
        Driver.start(new Intent(Driver.app(), CommonWebViewActivity.class).putExtra("url", "http://wap.portal.example/Game.action"));
        WebView web = (WebView) Driver.find("webview");
        // Calls the download listener that the activity set on the platform WebView inside the
        // wrapper. It passes the package-archive MIME type and a content length of 65536 bytes.
        shadowOf((android.webkit.WebView) web.getView()).getDownloadListener().onDownloadStart(
                "http://203.0.113.10/woclient/download/game.apk?from=web", "", "", "application/vnd.android.package-archive", 65536);
        // the service fetches the APK from the server
        waitFor(() -> ControllerPagesStub.DOWNLOADS.contains("/woclient/download/game.apk"));
        // into the file that is then installed
        File apk = new File(com.unicom.yiqiwo.utils.StorageManageUtils.getFileFolder("app"), "yiqiwo.apk");
        // Passes once the written file holds exactly the announced 65536 bytes.
        waitFor(() -> apk.length() == 65536);
    }
}
