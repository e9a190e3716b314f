/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for a lottery draw: it reads the OkHttp
 * body once, logs it, and converts it to a WoDouLotteryResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.WoDouLotteryResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 抽奖解析类
 */
public abstract class WoDouLotteryParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseWoDouLottery(response);
    }

    public WoDouLotteryResponse parseWoDouLottery(Response response) throws Exception {
        String jsonStr = response.body().string();
        WoDouLotteryResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // There is no try/catch, so bad JSON surfaces as an exception rather than a null
            // result.
            result = gson.fromJson(jsonStr, WoDouLotteryResponse.class);
        }
        return result;
    }

}
