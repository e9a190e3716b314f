/*
 * Deserializes a lottery response body into a LotteryResponse with Gson after logging it; concrete
 * subclasses handle the result.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.LotteryResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class LotteryResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLottery(response);
    }

    public LotteryResponse parseLottery(Response response) throws Exception {
        // string() reads the whole body and closes it, so the response cannot be read again later.
        String json = response.body().string();
        LotteryResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, LotteryResponse.class);
        }
        return entity;
    }
}
