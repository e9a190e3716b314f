/*
 * Resets the account password with an SMS code, and requests that code. resetPassword posts the
 * encrypted mobile together with the code and password, then reports the result as a toast.
 * sendResetSms sends a GET with the phone number and a fixed key=resetPwd parameter. Both methods
 * require user data in the application. sendResetSms shows a login-state message when it is
 * missing, while resetPassword just does nothing. The view is the field inherited from
 * BasePresenter and set through super(view).
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.response.IncomeExpensesResponse;
import com.unicom.yiqiwo.bean.network.response.LoginResponse;
import com.unicom.yiqiwo.mvp.parser.IncomeExpensesResponseParser;
import com.unicom.yiqiwo.mvp.parser.LoginResponseParser;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

public class ResetPwdPresenter extends BasePresenter {

    private HttpRequestHelper client;

    public ResetPwdPresenter(BaseView view, HttpRequestHelper client) {
        super(view);
        this.client = client;
    }

    public void resetPassword(String mobile, String smscode, String password) {
        // When user data is null, the method returns without a message and without showing
        // progress.
        if (WOApplication.getInstance().getUserData() != null) {
            this.view.showProgress();
            try {
                String larstnamekey[] = {"mobile", "smsCode", "password"};
                // Only the mobile is encrypted, with the key named "DES_KEY3", and URL-encoded;
                // the SMS code and password go as given.
                String larstnamevalue[] = {URLEncoder.encode(CryptoUtils.encrypt(mobile, "DES_KEY3")), smscode, password};
                // The response is parsed with the income-expenses parser, and only its code and
                // message are read.
                this.client.postFormParams("http://203.0.113.10/wowap-interface/personal/resetPwd", larstnamekey, larstnamevalue, new IncomeExpensesResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseIncomeExpenses((IncomeExpensesResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ResetPwdPresenter.this.view.hideProgress();
                    }

                    public void parseIncomeExpenses(IncomeExpensesResponse response) {
                        // Code 0 shows a success toast and code 1 shows the server message. Any
                        // other code, or a null response, shows nothing but still hides the
                        // indicator.
                        if (response != null && response.getCode() == 0) {
                            ResetPwdPresenter.this.view.showToast("修改成功");
                        } else if (response != null && response.getCode() == 1) {
                            ResetPwdPresenter.this.view.showToast(response.getMsg());
                        }
                        ResetPwdPresenter.this.view.hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions here come from building or sending the request, such as encryption;
                // the user gets a generic error toast.
                this.view.showToast("出错了!请稍后再试");
                this.view.hideProgress();
            }
        }
    }

    public void sendResetSms(String phoneNum) {
        if (WOApplication.getInstance().getUserData() == null) {
            this.view.showToast("登陆状态错误，请重新登陆");
            return;
        }
        // An empty phone number skips the request without any message.
        if (!TextUtils.isEmpty(phoneNum)) {
            String url = "http://203.0.113.10/wowap-interface/login/sendMessage?mobile=" + phoneNum + "&" + "key" + "=" + "resetPwd";
            try {
                this.client.get(url, new LoginResponseParser() {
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

                    // The response content is ignored, and the indicator is hidden on every parsed
                    // response.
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
}
