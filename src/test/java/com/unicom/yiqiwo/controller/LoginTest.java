/*
 * Drives LoginActivity against the stub server for each login path. The paths are SMS code,
 * account and password, QQ and visitor browse. Each successful login must end on WOMainActivity
 * holding a session the stub maps back to the login id, with the expected login type and the
 * account's nickname fetched. Further tests cover the session refresh and the sign status read
 * afterwards, the LogoutDialog buttons, and the answer CommonDialog returns. Before every test a
 * user key is fetched, then the login screen is started.
 */
package com.unicom.yiqiwo.controller;

import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.CommonDialog;
import com.unicom.yiqiwo.controller.main.LogoutDialog;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.controller.start.StartActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.model.sharePre.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import stub.ControllerApiStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.toast;
import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job: log in (SMS code, account + password, QQ, visitor) and keep the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /**
     * Phone number that keys the stub's SMS codes, sessions and users in the SMS and session
     * tests.
     */
    private static final String PHONE = "18612345678";

    @Before
    public void setUp() {
        CtrlTestSupport.setUp();
        Driver.start(LoginActivity.class);
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    /**
     * Returns the app's live UserInfo, so each call sees the latest login state.
     */
    private static UserInfo user() {
        return WOApplication.getInstance().getUser_2();
    }

    /**
     * Shared end check for a successful login; loginId is the key into the stub's sessions and
     * users, type the expected login type.
     */
    private static void assertOnMainScreenWithSession(String loginId, String type) {
        waitFor(WOMainActivity.class);
        // the main page opens with the login's session (the session timer may have fetched a newer one already)
        String indexUrl = Driver.current().getIntent().getStringExtra("indexUrl");
        // The session id is the text after "&jsessionid=", which is 12 characters long. For
        // "...&jsessionid=abc" this yields "abc", which the stub must map to loginId.
        assertEquals(loginId, ControllerApiStub.SESSIONS.get(indexUrl.substring(indexUrl.indexOf("&jsessionid=") + 12)));
        // The session the app holds now must also belong to the same login, even if the timer
        // replaced it.
        assertEquals(loginId, ControllerApiStub.SESSIONS.get(WOApplication.getInstance().getSessionId()));
        assertTrue(user().isLogined());
        assertEquals(type, user().getLoginType());
        // user info of the account is fetched once logged in
        waitFor(() -> ControllerApiStub.USERS.get(loginId).nick.equals(user().getUserNickName()));
    }

    /**
     * Types the phone and taps the code button, then waits until the stub has recorded a code for
     * it and the button no longer shows its idle label.
     */
    private static void requestCode(String phone) {
        Driver.type("login_account_et", phone);
        Driver.click("login_auth_tv");
        waitFor(() -> ControllerApiStub.SMS.containsKey(phone) && !"获取验证码".contentEquals(((android.widget.TextView) Driver.find("login_auth_tv")).getText()));
    }

    @Test
    public void smsCodeLoginReachesTheMainScreen() {
        requestCode(PHONE);
        // The code is read back from what the stub recorded as sent.
        Driver.type("login_auth_et", ControllerApiStub.SMS.get(PHONE));
        Driver.click("user_login_btn");
        assertOnMainScreenWithSession(PHONE, "1");
        assertEquals(PHONE, user().getUserPhone());
    }

    @Test
    public void aWrongCodeIsRefused() {
        requestCode(PHONE);
        String code = ControllerApiStub.SMS.get(PHONE);
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        Driver.type("login_auth_et", code.equals("000000") ? "111111" : "000000");
        Driver.click("user_login_btn");
        // A fixed idle rather than waitFor, since the checks below are about nothing happening.
        Driver.idle(2000);
        assertEquals("验证码错误", toast());
        assertTrue(Driver.current() instanceof LoginActivity);
        assertFalse(user().isLogined());
        // A refused code must not make the stub hand out any session.
        assertTrue(ControllerApiStub.SESSIONS.isEmpty());
    }

    @Test
    public void passwordLoginReachesTheMainScreenAndAWrongPasswordIsRefused() {
        // Switches to the account form, whose fields and button carry the _type1 suffix.
        Driver.click("login_type_btn_account");
        Driver.type("login_account_et_type1", "13912345678");
        Driver.type("login_auth_et_type1", "wrong");
        Driver.click("user_login_btn_type1");
        // The refusal comes back over HTTP, so the test waits for its toast.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertTrue(Driver.current() instanceof LoginActivity);

        // Same account with the password the stub accepts; account logins are expected to have
        // type "5".
        Driver.type("login_auth_et_type1", "abc888");
        Driver.click("user_login_btn_type1");
        assertOnMainScreenWithSession("13912345678", "5");
    }

    @Test
    public void qqLoginThroughTheSignInServiceAndVisitorBrowse() {
        Driver.click("login_qq_btn");
        waitFor(WOMainActivity.class);
        assertTrue(user().isLogined());
        assertEquals("2", user().getLoginType());
        // QQ login gives type "2", and its session must be one the stub issued.
        assertTrue(ControllerApiStub.SESSIONS.containsKey(WOApplication.getInstance().getSessionId()));

        // After logging out, a new login screen lets a visitor reach the main screen without being
        // logged in.
        user().logout();
        Driver.reset();
        Driver.start(LoginActivity.class);
        Driver.click("login_browse_tv");
        waitFor(WOMainActivity.class);
        assertFalse(user().isLogined());
    }

    @Test
    public void theSessionRefreshFetchesANewSessionId() {
        CtrlTestSupport.logIn(PHONE);
        String first = WOApplication.getInstance().getSessionId();

        // A second refresh; the wait ends once the app holds a session id other than the first.
        WOApplication.getInstance().getSessionFromRomate();
        waitFor(() -> !first.equals(WOApplication.getInstance().getSessionId()));
        String second = WOApplication.getInstance().getSessionId();
        assertNotEquals(first, second);
        assertEquals(PHONE, ControllerApiStub.SESSIONS.get(second));
        // the sign status of the new session is read from the server
        ControllerApiStub.USERS.get(PHONE).continusDay4Week = 3;
        WOApplication.getInstance().getSignStatus();
        waitFor(() -> WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek() == 3);
    }

    @Test
    public void theLogoutDialogLogsOutOrRestartsAndTheConfirmDialogAnswers() {
        CtrlTestSupport.logIn(PHONE);
        // Kept to check that it is finishing after the dialog's ok.
        Activity main = Driver.current();

        // ok: StartActivity is scheduled 2 s ahead and every screen closes
        Driver.start(LogoutDialog.class);
        Driver.click("ctrl_logout_ok_btn");
        // The next alarm holds a PendingIntent whose saved intent must target StartActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) Driver.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Ok restarts the app without logging the user out.
        assertTrue(user().isLogined());

        // cancel: logged out
        Driver.start(LogoutDialog.class);
        Driver.click("ctrl_logout_cancel_btn");
        assertFalse(user().isLogined());

        // CommonDialog shows its "msg" extra in alert_message, and its ok button sets RESULT_OK as
        // the activity's result.
        Intent ask = new Intent(Driver.app(), CommonDialog.class).putExtra("msg", "确定退出吗？");
        Activity dialog = Driver.start(ask);
        assertEquals("确定退出吗？", ((TextView) Driver.find("alert_message")).getText().toString());
        Driver.click("ctrl_common_ok_btn");
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
