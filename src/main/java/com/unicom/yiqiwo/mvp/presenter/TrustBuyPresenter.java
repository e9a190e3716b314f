/*
 * Fetches a token for a logged-in user and keeps it for later reads through getTrustBuyToken. The
 * user id is encrypted with the key named "DES_KEY2", URL-encoded and sent as a query parameter. A
 * "success" status stores the data's u value, and any other status shows the server description.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.response.XYGDateResponse;
import com.unicom.yiqiwo.mvp.parser.XYGDateParser;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;

import okhttp3.Call;

public class TrustBuyPresenter extends BasePresenter {

    private HttpRequestHelper client;

    /**
     * Stays null until a "success" response with non-null data arrives; a later failing response
     * keeps the previous token.
     */
    private String trustBuyToken;

    public TrustBuyPresenter(BaseView view, HttpRequestHelper client) {
        super(view);
        this.client = client;
    }

    public void requestTrustBuy() {

        String useridDES = WOApplication.getInstance().getUserInfo().getUserId();
        // With no user id, no request is sent, no message is shown and the token stays as it was.
        if (!TextUtils.isEmpty(useridDES)) {
            try {
                String encrypt = URLEncoder.encode(CryptoUtils.encrypt(useridDES, "DES_KEY2"));
                this.client.get("http://203.0.113.10/wowap-interface/character/trustbuy?userIdDES=" + encrypt, new XYGDateParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseXYGDate((XYGDateResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The callbacks only hide the indicator; this method never shows it.
                        view.hideProgress();
                    }

                    public void parseXYGDate(XYGDateResponse response) {
                        if (response != null && "success".equals(response.getStatus()))
                        {
                            if (response.getData() != null) {
                                trustBuyToken = response.getData().getU();
                            }
                        } else if (response != null) {
                            view.showToast(response.getDescri());
                        }

                        view.hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                this.view.hideProgress();
            }
        }
    }

    public String getTrustBuyToken() {
        return this.trustBuyToken;
    }
}
