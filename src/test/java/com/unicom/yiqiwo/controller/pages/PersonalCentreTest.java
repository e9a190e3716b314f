/*
 * Exercises the me tab. setUp logs in, opens the main screen, switches to the person tab and waits
 * for the stub's nickname, so every test starts with the profile loaded. tapRow asks the list
 * adapter for a row's view and clicks a layout inside it, so a row can be reached without
 * scrolling. The update test follows the version dialog through the stub's download to the install
 * intent.
 */
package com.unicom.yiqiwo.controller.pages;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.UserMessageActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.utils.StorageManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.ControllerPagesStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the "me" tab: profile, plates (messages), the version check and the update download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class, qualifiers = "w400dp-h3000dp")
public class PersonalCentreTest {

    @Before
    public void setUp() {
        PagesSupport.setUpLoggedIn();
        Driver.start(WOMainActivity.class);
        Driver.click("tab_person_info_layout");
        waitFor(() -> "小沃".contentEquals(((TextView) Driver.find("person_plate_login_user_name_tv")).getText()));
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    /** Taps plate row n (0 = the profile header) of the list. */
    private static void tapRow(int n, int layoutId) {
        ListView list = (ListView) Driver.find("wo_user_data_listview");
        // Passing no convertView makes the adapter build row n afresh; the click goes to the inner
        // layout named by layoutId, not to the row itself.
        list.getAdapter().getView(n, null, list).findViewById(layoutId).performClick();
        Driver.idle();
    }

    @Test
    public void theMessagePlateOpensTheMessagePage() {
        // Row 2, through its common layout, is the message plate.
        tapRow(2, R.id.person_plate_common_not_side_layout);
        assertTrue(Driver.current() instanceof UserMessageActivity);
        assertEquals("消息", ((TextView) Driver.find("common_center_tv")).getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloaded() {
        // Row 11 starts the version check; the wait also needs the version name view, so a showing
        // dialog without it does not count.
        tapRow(11, R.id.person_plate_common_not_side_layout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_version_name_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V4.0.3版本", ((TextView) dialog.findViewById(R.id.app_version_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.app_version_info_ok_tv).getVisibility());
        dialog.findViewById(R.id.app_version_info_ok_tv).performClick();

        File apk = new File(StorageManageUtils.getFileFolder("app"), "一起沃.apk");
        // The file is polled until it holds 64 * 1024 = 65536 bytes, and the stub must have logged
        // the download path.
        waitFor(() -> apk.length() == 64 * 1024);
        assertTrue(ControllerPagesStub.DOWNLOADS.contains("/woclient/download/yiqiwo.apk"));
        Intent install = shadowOf(Driver.app()).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
