package com.unicom.yiqiwo.controller.pages;

import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.model.sharePre.model.UserInfo;

import stub.ControllerApiStub;
import stub.ControllerPagesStub;

/** What the home/sign-in/"me" tests share: a user logged in with a session of the stub. */
final class PagesSupport {
    static final String PHONE = "18612345678";

    private PagesSupport() {
    }

    static ControllerApiStub.User setUpLoggedIn() {
        return setUpLoggedIn(false);
    }

    /** gifts: the user may take both free-flow gifts (known to the app through its user info). */
    static ControllerApiStub.User setUpLoggedIn(boolean gifts) {
        CtrlTestSupport.setUp();
        ControllerPagesStub.reset();
        ControllerApiStub.USERS.get(PHONE).distribute = gifts;
        ControllerApiStub.USERS.get(PHONE).share = gifts;
        UserInfo u = WOApplication.getInstance().getUser_2();
        u.setLoginType("1");
        u.setLoginId(PHONE);
        u.setUserPhone(PHONE);
        u.setLogined(true);
        WOApplication.getInstance().setSessionId("");
        WOApplication.getInstance().getSessionFromRomate();
        CtrlTestSupport.waitFor(() -> !"".equals(WOApplication.getInstance().getSessionId()));
        WOApplication.getInstance().getUserInfoFromRemote();
        CtrlTestSupport.waitFor(() -> u.isDistribute() == gifts && u.isShare() == gifts && !"".equals(u.getUserNickName()));
        return ControllerApiStub.USERS.get(PHONE);
    }
}
