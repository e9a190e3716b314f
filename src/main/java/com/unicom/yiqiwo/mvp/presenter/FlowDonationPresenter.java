/*
 * Drives a screen where a logged-in user gives a count of flow to another phone number.
 * requestFlowInfo posts the DES-encrypted user id, caches the returned info in flowInfo and pushes
 * it to the view. donate posts an encrypted JSON payload of sender, recipient and count, reports
 * the outcome, and then calls requestFlowInfo again so the displayed numbers come from the server.
 * getFlow reads the cached info and returns 0 until the first successful info response. Both
 * requests check for a user id first; once a request is sent, its response, error and exception
 * paths each hide the progress indicator.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.LargessFlowInfoData;
import com.unicom.yiqiwo.bean.network.response.LargessFlowInfoResponse;
import com.unicom.yiqiwo.bean.network.response.LargessFlowResponse;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.mvp.parser.LargessFlowInfoResponseParser;
import com.unicom.yiqiwo.mvp.parser.LargessFlowResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.LargessFlowView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;

import java.net.URLEncoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FlowDonationPresenter extends BasePresenter {

    private HttpRequestHelper client;
    private LargessFlowView view;
    /**
     * Holds the last successfully fetched info; it stays null until requestFlowInfo gets a code-0
     * response, and getFlow depends on that.
     */
    private LargessFlowInfoData flowInfo;

    public FlowDonationPresenter(LargessFlowView view, HttpRequestHelper client) {
        super(view);
        this.view = view;
        this.client = client;
    }

    public void requestFlowInfo() {
        try {
            String[] keys = {"useridDES"};
            // An empty user id is treated as not logged in, so only a login prompt is shown and no
            // progress indicator is started.
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                this.view.showToast("请登录");
            } else {
                this.view.showProgress();
                // The id is concatenated with "" to force a String, encrypted with the key named
                // "DES_KEY1", then URL-encoded and sent as the single useridDES form value.
                String[] values = {URLEncoder.encode(CryptoUtils.encrypt(WOApplication.getInstance().getUserData().getUserInfo().getUserId() + "", "DES_KEY1"))};
                this.client.postFormParams("http://203.0.113.10/wowap-interface/flowDonation/data", keys, values, new LargessFlowInfoResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseLargessFlowInfo((LargessFlowInfoResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        FlowDonationPresenter.this.view.hideProgress();
                        FlowDonationPresenter.this.view.showToast("请稍后尝试");
                    }

                    public void parseLargessFlowInfo(LargessFlowInfoResponse response) {
                        // Only code 0 updates flowInfo and the view; a null response or any other
                        // code leaves the cached info as it was, but the indicator is still hidden
                        // below.
                        if (response != null && response.getCode() == 0) {
                            flowInfo = response.getData();
                            FlowDonationPresenter.this.view.updateUI(flowInfo);
                            // The rule text carries literal backslash-n pairs, and replace turns
                            // each pair into a real newline before display, so "a\\nb" is shown on
                            // two lines.
                            FlowDonationPresenter.this.view.setDesc(flowInfo.getRule().replace("\\n", "\n"));
                        }

                        FlowDonationPresenter.this.view.hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here, such as an
            // encryption failure; the indicator shown earlier is hidden again.
            e.printStackTrace();
            this.view.hideProgress();
        }
    }

    public void donate(int flowNum, String phoneNum) {
        try {
            String[] larstnamekey = {"p"};
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                this.view.showToast("请登录");
            } else {
                this.view.showProgress();
                JSONObject object = new JSONObject();
                object.put("from", WOApplication.getInstance().getUserData().getUserInfo().getMobile());
                object.put("to", phoneNum);
                object.put("count", flowNum);
                // The JSON object, for example {"from":..., "to":..., "count":10}, is encrypted
                // whole with the same key name as the info request and sent as the single form
                // field "p".
                String[] larstnamevalue = {URLEncoder.encode(CryptoUtils.encrypt(object.toString(), "DES_KEY1"))};
                LogUtils.debug("assssson", URLEncoder.encode(CryptoUtils.encrypt(object.toString(), "DES_KEY1")));
                this.client.postFormParams("http://203.0.113.10/wowap-interface/flowDonation/give", larstnamekey, larstnamevalue, new LargessFlowResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseLargessFlow((LargessFlowResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        FlowDonationPresenter.this.view.hideProgress();
                        FlowDonationPresenter.this.view.showToast("请稍后尝试");
                    }

                    public void parseLargessFlow(LargessFlowResponse response) {
                        // Success needs three things: a non-null response, code 0 and a true data
                        // flag. Anything else goes to fail with the server message, or with a
                        // generic retry text when the response is null.
                        if (response != null && response.getCode() == 0 && response.getData()) {
                            FlowDonationPresenter.this.view.success();
                            // Posting WebHomePageEvent lets other subscribers react to a completed
                            // donation.
                            EventBus.getDefault().post(new WebHomePageEvent());
                        } else {
                            FlowDonationPresenter.this.view.fail(response != null ? response.getMsg() : "请稍后尝试");
                        }
                        // The info is fetched again whether the donation succeeded or not; that
                        // request shows its own indicator and hides it in its own callback.
                        FlowDonationPresenter.this.requestFlowInfo();
                        FlowDonationPresenter.this.view.hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.hideProgress();
        }
    }

    /**
     * Returns 0 before any successful info load, so callers get a number without checking for
     * null.
     */
    public int getFlow() {
        if (null == flowInfo) {
            return 0;
        } else {
            return flowInfo.getFlow();
        }
    }
}
