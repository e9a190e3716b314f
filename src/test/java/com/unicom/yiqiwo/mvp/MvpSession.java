package com.unicom.yiqiwo.mvp;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.UserAccountBean;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

/** Test helper: the state the app holds after a login and the home tab's user fetch, for screens opened later. */
final class MvpSession {
    private MvpSession() {
    }

    static MvpScreensStub.User user(String mobile) {
        StubServer.start();
        return MvpScreensStub.USERS.get(mobile);
    }

    /** Logs the stub's user in as LoginPresenter and HomeInfoPresenter leave it. */
    static MvpScreensStub.User login(String mobile) {
        MvpScreensStub.User u = user(mobile);
        WOApplication app = WOApplication.getInstance();
        app.getUserInfo().setUserId(String.valueOf(u.userId));
        app.getUserInfo().setSessionId("S" + u.userId);
        app.getUserInfo().setLogined(true);
        refresh(u);
        return u;
    }

    static void refresh(MvpScreensStub.User u) {
        UserInfoBean info = new UserInfoBean();
        info.setUserId(u.userId);
        info.setMobile(u.mobile);
        info.setUserName(u.name);
        UserAccountBean account = new UserAccountBean();
        account.setFlow(u.flow);
        account.setIntegal(u.integal);
        account.setGrow(u.grow);
        account.setUserId((int) u.userId);
        UserData data = new UserData();
        data.setRank(u.rank);
        data.setUserInfo(info);
        data.setUserAccount(account);
        WOApplication.getInstance().setUserData(data);
    }

    static void logout() {
        WOApplication app = WOApplication.getInstance();
        if (app.getUserInfo().isLogined()) app.getUserInfo().logout();
        app.setUserData(null);
        Driver.reset();
    }

    /** A view on the newest showing dialog that has it, else on the screen (a loading dialog may be the newest one). */
    static View find(String idName) {
        int id = Driver.app().getResources().getIdentifier(idName, "id", Driver.app().getPackageName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) return v;
        }
        return Driver.find(idName);
    }

    static String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    static void click(String idName) {
        find(idName).performClick();
        Driver.idle();
    }

    /** Lets the app run until the condition holds (the code starts some requests from threads that sleep first). */
    static void waitFor(java.util.function.BooleanSupplier done, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Driver.idle(200);
        Driver.idle(3000);
    }
}
