/*
 * Drives the login, account-setting, nickname, password-reset and about screens under Robolectric
 * against the stub server. It checks three things: what the app stores in WOApplication's user
 * info, which screen is current, and the latest toast text. Each test either logs in through the
 * form via passwordLogin or seeds a logged-in session with MvpSession.login. The SMS tests read
 * the code the server recorded in MvpScreensStub.SMS. They first submit a code that must differ
 * from it to see the refusal, then submit the real one.
 */
package com.unicom.yiqiwo.mvp;

import android.app.Activity;
import android.widget.TextView;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.AboutActivity;
import com.unicom.yiqiwo.mvp.ui.activity.AccountSettingActivity;
import com.unicom.yiqiwo.mvp.ui.activity.EditNameActivity;
import com.unicom.yiqiwo.mvp.ui.activity.LoginActivity;
import com.unicom.yiqiwo.mvp.ui.activity.PasswordResetActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivityWithoutBar;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.unicom.yiqiwo.mainscreen.RealTabHost;

import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login with password or SMS code, nickname, password reset, logout, about. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LoginAccountTest {

    // Runs before every test. The server must be up before any screen sends a request, and the
    // stub state is reset because tests change user records (password, nickname) or expect the SMS
    // map to be empty.
    @Before
    public void setUp() {
        StubServer.start();
        MvpScreensStub.reset();
    }

    // MvpSession.logout clears the logged-in flag and the user data on the application object and
    // resets the driver, so one test's login does not leave the next one logged in.
    @After
    public void tearDown() {
        MvpSession.logout();
    }

    // Goes through MvpSession, which looks in the newest showing dialog before the screen, so a
    // loading dialog on top does not hide the view.
    private static String text(String id) {
        return MvpSession.text(id);
    }

    // Fills and submits the account form. The two-second idle lets the login request answer and
    // any following screen start before the caller asserts. Callers check the outcome themselves:
    // the main screen, the login screen with a toast, or the portal page.
    private static void passwordLogin(String mobile, String password) {
        Driver.start(LoginActivity.class); // opens on the account form
        Driver.type("et_pwd_login_activity_1", mobile);
        Driver.type("et_pwd_login_activity_2", password);
        Driver.click("tv_btn_login_activity");
        Driver.idle(2000);
    }

    @Test
    public void passwordLoginStoresUserAndOpensMain() {
        passwordLogin("13000000001", "123456");
        assertTrue(WOApplication.getInstance().getUserInfo().isLogined());
        // The id comes from the server's answer for this mobile, so this checks what was stored,
        // not just the flag.
        assertEquals("10001", WOApplication.getInstance().getUserInfo().getUserId());
        assertEquals(WoMainActivityV2.class, Driver.current().getClass());
    }

    @Test
    public void wrongPasswordShowsServerTextAndStaysLoggedOut() {
        // Only the password differs from the success case, so the toast must be the text the
        // server returned.
        passwordLogin("13000000001", "000000");
        assertFalse(WOApplication.getInstance().getUserInfo().isLogined());
        assertEquals(LoginActivity.class, Driver.current().getClass());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsShowTheCodesOwnMessages() {
        Driver.start(LoginActivity.class);
        // With both fields empty the click is refused on the device, before any request.
        Driver.click("tv_btn_login_activity");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // The SMS tab with no number is also refused locally; the empty SMS map at the end shows
        // no code was requested.
        Driver.click("login_type_btn_auth");
        Driver.click("tv_get_message_login_activity");
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(MvpScreensStub.SMS.isEmpty());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() {
        Driver.start(LoginActivity.class);
        Driver.click("login_type_btn_auth");
        Driver.type("et_msg_login_activity_1", "13000000002");
        Driver.click("tv_get_message_login_activity");
        // The code request may start from a thread that sleeps first, so waitFor polls for up to
        // five real seconds for the server to record the code, then idles three more seconds.
        MvpSession.waitFor(() -> MvpScreensStub.SMS.containsKey("13000000002"), 5000);
        String code = MvpScreensStub.SMS.get("13000000002");
        // Picks a code that cannot match: if the server sent 000000 it types 111111, otherwise
        // 000000, so this first submit must be refused.
        Driver.type("et_msg_login_activity_2", code.equals("000000") ? "111111" : "000000");
        Driver.click("tv_btn_login_activity");
        Driver.idle(2000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(WOApplication.getInstance().getUserInfo().isLogined());
        // Same form and same SMS: submitting the real code now must log in user 10002.
        Driver.type("et_msg_login_activity_2", code);
        Driver.click("tv_btn_login_activity");
        Driver.idle(2000);
        assertEquals("10002", WOApplication.getInstance().getUserInfo().getUserId());
        assertTrue(WOApplication.getInstance().getUserInfo().isLogined());
    }

    @Test
    public void outOfProvinceUserGoesToThePortal() {
        // For this mobile the app records an out-of-province user and stays logged out. It then
        // opens the bar-less web page, whose url carries jsessionid "S" plus the user id, the same
        // form MvpSession.login gives sessionId.
        passwordLogin("18500000003", "123456");
        assertTrue(WOApplication.getInstance().getUserInfo().isOtherProvinces());
        assertFalse(WOApplication.getInstance().getUserInfo().isLogined());
        Activity a = Driver.current();
        assertEquals(WOWebViewActivityWithoutBar.class, a.getClass());
        assertTrue(a.getIntent().getStringExtra("url").startsWith("http://gz.portal.example/Index.action?c=talebase&jsessionid=S10003"));
    }

    @Test
    public void accountSettingsShowUserAndLogoutClearsIt() {
        // The session is seeded without the form, and the main screen is started beneath settings;
        // after logout it is expected to be current again.
        MvpSession.login("13000000001");
        Driver.start(WoMainActivityV2.class);
        Driver.start(AccountSettingActivity.class);
        // The name shown is u.name, which MvpSession.refresh put into the user data.
        assertEquals("沃用户", text("tv_name_account_setting_activity"));
        assertEquals("13000000001", text("tv_phone_account_setting_activity"));
        Driver.click("tv_btn_logout_account_setting");
        assertFalse(WOApplication.getInstance().getUserInfo().isLogined());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WoMainActivityV2.class, Driver.current().getClass());
    }

    @Test
    public void nicknameChangeRoundTrips() {
        // The returned record is the one the server edits, so u.name shows whether the change
        // reached it.
        MvpScreensStub.User u = MvpSession.login("13000000002");
        Driver.start(EditNameActivity.class);
        // An empty nickname is refused before any request.
        Driver.click("tv_btn_save_edit_name");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        Driver.type("et_edit_name_activity", "小沃");
        Driver.click("tv_btn_save_edit_name");
        Driver.idle(2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小沃", u.name);
    }

    @Test
    public void passwordResetNeedsTheSmsCodeThenChangesThePassword() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        Driver.start(AccountSettingActivity.class);
        // The change-password row opens the reset screen with the logged-in mobile already filled
        // in.
        Driver.click("fl_change_account_setting_activity");
        assertEquals(PasswordResetActivity.class, Driver.current().getClass());
        assertEquals("13000000001", text("et_phone_reset_pwd"));
        Driver.click("tv_get_code_reset_pwd");
        MvpSession.waitFor(() -> MvpScreensStub.SMS.containsKey("13000000001"), 5000);
        String code = MvpScreensStub.SMS.get("13000000001");
        // Same mismatch rule as the SMS login: 000000 becomes 111111, anything else becomes
        // 000000.
        Driver.type("et_code_reset_pwd", code.equals("000000") ? "111111" : "000000");
        Driver.type("et_pwd_reset_pwd", "abcdef");
        Driver.click("tv_btn_reset_pwd");
        Driver.idle(2000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the stored password as 123456, the one
        // passwordLoginStoresUserAndOpensMain logs in with.
        assertEquals("123456", u.password);
        Driver.type("et_code_reset_pwd", code);
        Driver.click("tv_btn_reset_pwd");
        Driver.idle(2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", u.password);
    }

    @Test
    public void feedbackNeedsLoginButTheAgreementDoesNot() {
        // Nobody is logged in, so the feedback row shows a toast and opens the login screen
        // instead.
        Driver.start(AboutActivity.class);
        Driver.click("fl_idea_about_activity");
        assertEquals("请登录后反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, Driver.current().getClass());
        // Back leaves the login screen; the about screen is started again so the next click runs
        // on a fresh one.
        Driver.back();
        Driver.start(AboutActivity.class);
        Driver.click("fl_protocol_about_activity");
        // The agreement row needs no login; only the url extra of the page it opens is checked.
        assertEquals("http://wap.portal.example/wowaplogin/protocol", Driver.current().getIntent().getStringExtra("url"));
    }
}
