/*
 * Sends login and SMS-code requests for a view that can navigate between screens, and writes the
 * login outcome into the application's shared user info. login posts four plain form fields. On a
 * "successful" status it stores the session id and user id and marks the user logged in. It then
 * either closes the screen after posting a web refresh event, when the app is already initialized,
 * or starts the main screen. On a "failed" status that still carries a session id, it stores that
 * id, sets the other-provinces flag and opens a web screen. Without a session id it shows the
 * server's description instead. sendSmsCode only drives the progress indicator and never inspects
 * the response.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.LoginData;
import com.unicom.yiqiwo.bean.network.response.LoginResponse;
import com.unicom.yiqiwo.event.RefreshWebEvent;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.mvp.parser.LoginResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.WebNavigationView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter {

    private WebNavigationView view;
    private HttpRequestHelper client;

    public LoginPresenter(WebNavigationView view, HttpRequestHelper client) {
        super(view);
        this.view = view;
        this.client = client;
    }

    public void login(String logintype, String mobile, String password, String checkcode) {
        // The key and value arrays pair up by index, so both must keep the same order.
        String larstnamekey[] = {"logintype", "mobile", "password", "checkcode"};
        String larstnamevalue[] = {logintype, mobile, password, checkcode};
        try {
            // The callbacks only hide the progress indicator; this method never shows it.
            this.client.postFormParams("http://203.0.113.10/wowap-interface/login/loginPageAction", larstnamekey, larstnamevalue, new LoginResponseParser() {
                @Override
                public void onResponse(Object response) {
                    parseLogin((LoginResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                }

                public void parseLogin(LoginResponse response) {
                    if (response != null && "successful".equals(response.getStatus())) {
                        // Session and user id are written before any navigation, so whatever
                        // screen opens next already sees the logged-in state.
                        WOApplication.getInstance().getUserInfo().setSessionId(response.getData().getSessionId());
                        WOApplication.getInstance().getUserInfo().setUserId(response.getData().getUserId());
                        WOApplication.getInstance().getUserInfo().setLogined(true);
                        // When the app is already initialized, the existing web content is told to
                        // refresh and this screen is closed; otherwise the main screen is started
                        // from here.
                        if (WOApplication.getInstance().getInitialized()) {
                            EventBus.getDefault().post(new RefreshWebEvent());
                            view.finishActivity();
                        } else {
                            view.startMainActivity();
                        }
                        // This event is posted after either navigation branch, on every successful
                        // login.
                        EventBus.getDefault().post(new WebHomePageEvent());
                    } else if (response != null && "failed".equals(response.getStatus())) {
                        LoginData loginData = response.getData();
                        // A "failed" status with null data produces no message; the indicator is
                        // simply hidden below.
                        if (loginData != null) {
                            String sessionId = loginData.getSessionId();
                            if (TextUtils.isEmpty(sessionId)) {
                                view.showToast(response.getDescri());
                            } else {
                                // A failed status that still carries a non-empty session id keeps
                                // that session, sets the other-provinces flag and opens a web
                                // screen with that id.
                                WOApplication.getInstance().getUserInfo().setSessionId(sessionId);
                                WOApplication.getInstance().getUserInfo().setOtherProvinces(true);
                                view.startWebActivity(sessionId);
                            }
                        }
                    }
                    // This runs for every parsed outcome, including a null response and any status
                    // other than the two checked above.
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.view.hideProgress();
        }
    }

    public void sendSmsCode(String mobile) {
        try {

            // The mobile number is appended to the query string as given, without URL encoding.
            this.client.get("http://203.0.113.10/wowap-interface/login/sendMessageAction?mobile=" + mobile, new LoginResponseParser() {
                @Override
                public void onResponse(Object response) {
                    parseLogin((LoginResponse) response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    view.showProgress();
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                }

                // The parsed content is not inspected, so the view cannot tell a server-side
                // rejection from a success.
                public void parseLogin(LoginResponse response) {
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.view.hideProgress();
        }
    }

}
