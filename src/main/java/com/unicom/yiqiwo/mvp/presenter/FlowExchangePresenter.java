/*
 * Loads the user's flow exchange info and submits exchanges for a FlowDetailView. loadFlowInfo
 * posts the encrypted user id and passes the returned data to updateUI. exchangeFlow builds a JSON
 * object of user id and a selection id from getFlowId, encrypts the whole JSON string and posts it
 * as a single field named p. After any exchange reply it calls loadFlowInfo again so the view is
 * refreshed, and a success also posts a WebHomePageEvent. Both methods need a logged-in user and
 * otherwise only show a login toast.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.response.ExchangeFlowResponse;
import com.unicom.yiqiwo.bean.network.response.FlowInfoResponse;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.mvp.parser.ExchangeFlowParser;
import com.unicom.yiqiwo.mvp.parser.FlowInfoParser;
import com.unicom.yiqiwo.mvp.ui.view.FlowDetailView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONObject;

public class FlowExchangePresenter extends BasePresenter {
    /**
     * The same object handed to the superclass, held under the FlowDetailView type so updateUI,
     * success and fail can be called without casting.
     */
    private FlowDetailView view;
    private HttpRequestHelper httpClient;

    public FlowExchangePresenter(FlowDetailView baseView, HttpRequestHelper httpClient) {
        super(baseView);
        this.view = baseView;
        this.httpClient = httpClient;
    }

    public void loadFlowInfo() {
        try {
            String[] f_params = {"userIdDES"};
            // An empty user id returns here before showProgress, so this path needs no
            // hideProgress.
            if(TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())){
                view.showToast("请登录");
                return;
            }else{
                view.showProgress();
            }
            // Concatenating with "" turns whatever getUserId returns into a String before it is
            // encrypted.
            String collectUserId = WOApplication.getInstance().getUserData().getUserInfo().getUserId()+"";
            String[] f_values = {URLEncoder.encode(CryptoUtils.encrypt(collectUserId, "KEY_PLACEHOLDER_3"))};
            // Logs the same encrypted, URL-encoded value that goes into f_values.
            LogUtils.log("assssson", URLEncoder.encode(CryptoUtils.encrypt(collectUserId, "KEY_PLACEHOLDER_3")));
            httpClient.postFormParams("http://203.0.113.10/wowap-interface/simple/flowExchange", f_params, f_values, new FlowInfoParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((FlowInfoResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                    view.showToast("请稍后尝试");
                }

                public void handleResponse(FlowInfoResponse response) {
                    // Only a status of exactly "success" updates the UI; any other status or a
                    // null reply just hides the progress.
                    if (null != response && "success".equals(response.getStatus())) {
                        view.updateUI(response.getData());
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }

    }

    public void exchangeFlow(int index) {
        try {
            String[] params = {"p"};
            if(TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())){
                view.showToast("请登录");
                return;
            }else{
                view.showProgress();
            }
            String collectUserId = WOApplication.getInstance().getUserData().getUserInfo().getUserId()+"";
            // The server receives one field, p, holding the encrypted JSON; for index 1 the JSON
            // carries selectId "flow2" next to userId.
            JSONObject j = new JSONObject();
            j.put("userId", collectUserId);
            j.put("selectId", getFlowId(index));//流量id
            String[] values = {URLEncoder.encode(CryptoUtils.encrypt(j.toString(), "KEY_PLACEHOLDER_3"))};
            LogUtils.log("assssson", URLEncoder.encode(CryptoUtils.encrypt(j.toString(), "KEY_PLACEHOLDER_3")));
            httpClient.postFormParams("http://203.0.113.10/wowap-interface/simple/exchangeFlow", params, values, new ExchangeFlowParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ExchangeFlowResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                    view.showToast("请稍后尝试");
                }

                public void handleResponse(ExchangeFlowResponse response) {

                    if (null != response && "success".equals(response.getStatus())) {
                        view.success();
                        EventBus.getDefault().post(new WebHomePageEvent());
                    } else {
                        view.fail("兑换失败，请稍后再试");
                    }
                    // Runs after both success and failure, so the flow info shown always comes
                    // from a fresh request.
                    loadFlowInfo();
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }



    /**
     * Maps index 0 to 4 onto "flow1" to "flow5"; any other index returns an empty string, which
     * exchangeFlow still sends as selectId.
     */
    public String getFlowId(int index) {
        String flowId = "";
        switch (index) {
            case 0:
                flowId = "flow1";
                break;
            case 1:
                flowId = "flow2";
                break;
            case 2:
                flowId = "flow3";
                break;
            case 3:
                flowId = "flow4";
                break;
            case 4:
                flowId = "flow5";
                break;
        }
        return flowId;
    }
}
