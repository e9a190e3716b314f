/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for flow exchange: it reads the OkHttp body
 * as text, logs it, and turns it into an ExchangeFlowResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.ExchangeFlowResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 流量兑换解析类
 */
public abstract class ExchangeFlowParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseExchangeFlow(response);
    }

    public ExchangeFlowResponse parseExchangeFlow(Response response) throws Exception {
        String jsonStr = response.body().string();
        ExchangeFlowResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // There is no try/catch here, so a Gson parse error is thrown out through
            // parseNetworkResponse instead of becoming null.
            result = gson.fromJson(jsonStr, ExchangeFlowResponse.class);
        }
        return result;
    }

}
