/*
 * Robolectric tests of the chat login. They start the StubServer through ChatLogin, drive
 * WowChatActivity's fields and buttons through Driver, and compare the stub's records with the
 * user the module stores. Driver.reset runs after every test. The IM module's statics carry over
 * from test to test, so the tests log in different phone numbers.
 */
package com.obvonix.wowchat;

import android.support.v4.app.FragmentActivity;

import com.obvonix.wowchat.assemble.controller.fragment.TeamAndSessionFragment;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.ImSession;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.WowChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import stub.ControllerApiStub;
import stub.OpenApiStub;
import stub.VideoEngineJni;
import testing.Driver;

/** J1/J2: the app's chat tab logs a phone in with the SMS code and shows the team/session page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoEngineJni.class)
public class WowChatLoginTest {
    static final String PHONE = "13900000002";

    @After
    public void tearDown() {
        Driver.reset();
    }

    /** The app fetches its client key from the server at start; here the server starts after the app, so again. */
    static void userKey() {
        // The server starts after the app, so the key request is repeated and then polled, up to
        // 50 × 200 ms, until the stored user key is not empty.
        ChatLogin.server();
        WOApplication.getInstance().getUserKey();
        for (int i = 0; i < 50 && WOApplication.getInstance().getUser_2().getUserKey().isEmpty(); i++) Driver.idle(200);
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        userKey();
        Driver.start(WowChatActivity.class);
        Driver.type("chat_login_account_et", PHONE);
        Driver.click("chat_login_auth_tv");
        // The stub records the SMS code it issues for each phone. The loop waits up to 50 × 200 ms
        // for this phone's entry, and that code is then typed in as a user would.
        for (int i = 0; i < 50 && !ControllerApiStub.SMS.containsKey(PHONE); i++) Driver.idle(200);
        Driver.idle();
        Driver.type("chat_login_auth_et", ControllerApiStub.SMS.get(PHONE));
        Driver.click("chat_user_login_btn");
        // Waits up to 100 × 200 ms for hasInitIMSdk, then idles another 2000 ms before the checks.
        for (int i = 0; i < 100 && !WOApplication.hasInitIMSdk; i++) Driver.idle(200);
        Driver.idle(2000);

        assertTrue(WOApplication.hasInitIMSdk);
        // The stub's member record holds the chat id and token the server issued, and the app's
        // stored user must match both.
        OpenApiStub.Member m = OpenApiStub.MEMBERS.get(PHONE);
        assertFalse("openIM bound the chat id", m.freeppid.isEmpty());
        assertEquals(m.freeppid, AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
        assertEquals(m.token, AppCommonUtil.UserInformation.getToken());
        boolean shown = false;
        // Only a TeamAndSessionFragment that is visible, not merely attached, counts as shown.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) Driver.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamAndSessionFragment && f.isVisible()) shown = true;
        }
        assertTrue("team/session page shown", shown);
        assertTrue(Driver.texts().contains("团队"));
    }

    @Test
    public void emptyPhoneGivesTheCodesMessage() {
        userKey();
        Driver.start(WowChatActivity.class);
        // With the phone box left empty, the code button and the login button must each refuse
        // with their own, different toast text.
        Driver.click("chat_login_auth_tv");
        assertEquals("请您输入手机号码", ShadowToast.getTextOfLatestToast());
        Driver.click("chat_user_login_btn");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initSurvivesASecondCallAndABadNumberFails() {
        ChatLogin.server();
        final Boolean[] result = new Boolean[1];
        IMSDKModuleNeed need = (IMSDKModuleNeed) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMSDKModuleNeed.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginResult")) result[0] = (Boolean) args[0];
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // init runs twice with the same config. Login with a too-short number must then fail at
        // once with a toast, and a valid number afterwards must turn the result true.
        IMSDKModule.getInstance().init(Driver.app(), com.unicom.yiqiwo.R.raw.imsdk_config_pro, need);
        IMSDKModule.getInstance().init(Driver.app(), com.unicom.yiqiwo.R.raw.imsdk_config_pro, need);
        IMSDKModule.getInstance().login("12345");
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        IMSDKModule.getInstance().login("13900000003");
        // Polls up to 100 × 200 ms while the result is still the earlier false.
        for (int i = 0; i < 100 && result[0] == Boolean.FALSE; i++) Driver.idle(200);
        assertEquals(Boolean.TRUE, result[0]);
    }

    /** Logging in again as the same number keeps its call records; another number does not get them. */
    @Test
    public void sameNumberKeepsItsCallRecordsAnotherStartsWithout() throws Exception {
        ChatLogin.login("13900000004");
        ImSession.storeCallOut("13800000003", 65);
        ChatLogin.login("13900000004");
        assertEquals("same number keeps its call record", 1, ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord().size());
        ChatLogin.login("13900000005");
        assertTrue("another number gets none", ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord().isEmpty());
    }
}
