/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for lottery info: it reads the response
 * body as a string, logs it under the HTTP tag, and converts it to a WoDouLotteryInfoResponse with
 * Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.WoDouLotteryInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 抽奖信息解析类
 */
public abstract class WoDouLotteryInfoParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseWoDouLotteryInfo(response);
    }

    public WoDouLotteryInfoResponse parseWoDouLotteryInfo(Response response) throws Exception {
        String jsonStr = response.body().string();
        WoDouLotteryInfoResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Nothing catches Gson errors here, so a malformed body throws out of
            // parseNetworkResponse.
            result = gson.fromJson(jsonStr, WoDouLotteryInfoResponse.class);
        }
        return result;
    }

}
