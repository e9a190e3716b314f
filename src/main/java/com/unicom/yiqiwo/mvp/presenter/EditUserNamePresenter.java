/*
 * Sends a rename request for the logged-in user and reports the outcome through the view. The user
 * id is encrypted, URL-encoded and posted as a form field next to the new name, and the parsed
 * reply decides which toast is shown. On success it also posts a WebHomePageEvent on the default
 * EventBus so subscribers can refresh. Progress is shown before the request and hidden on each
 * path that follows: success reply, failure reply, network error or a local exception.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.response.IncomeExpensesResponse;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.mvp.parser.IncomeExpensesResponseParser;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

import okhttp3.Call;

public class EditUserNamePresenter extends BasePresenter {

    private HttpRequestHelper httpClient;

    public EditUserNamePresenter(BaseView baseView, HttpRequestHelper httpClient) {
        super(baseView);
        this.httpClient = httpClient;
    }

    public void changeUserName(String newUserName){
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        // With no logged-in user id nothing happens at all: no progress, no request and no toast.
        if (!TextUtils.isEmpty(userId)) {
            view.showProgress();
            try {
                // params and values are parallel arrays, so index i of one pairs with index i of
                // the other as a form field name and its value.
                String params[] = {"useridDES", "newUserName"};
                String values[] = {URLEncoder.encode(CryptoUtils.encrypt(userId,
                        "KEY_PLACEHOLDER_1")), newUserName};
                httpClient.postFormParams("http://203.0.113.10/wowap-interface/personal/editUserName", params, values, new IncomeExpensesResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((IncomeExpensesResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        view.hideProgress();
                    }

                    public void handleResponse(IncomeExpensesResponse response) {
                        // A reply counts as success only when it parsed and its code is exactly 0;
                        // a null reply also gets the failure toast.
                        if (null != response && response.getCode() == 0) {
                            view.showToast("修改成功");
                            EventBus.getDefault().post(new WebHomePageEvent());
                        } else {
                            view.showToast("修改失败");
                        }
                        view.hideProgress();
                    }
                });
            } catch (Exception e) {
                // Reached when building or sending the request throws, for example during
                // encryption or encoding, so the view still gets a toast and loses its progress
                // indicator.
                e.printStackTrace();
                view.showToast("出错了!请稍后再试");
                view.hideProgress();
            }
        }
    }
}
