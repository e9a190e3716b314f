/*
 * Acts as BaseHttpCallback's parseNetworkResponse step: it reads and logs the response body, then
 * converts it into a YHTDateResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.YHTDateResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class YHTDateParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseYHTDate(response);
    }

    public YHTDateResponse parseYHTDate(Response response) throws Exception {
        String jsonStr = response.body().string();
        YHTDateResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Gson exceptions are not caught, so they reach whoever calls parseNetworkResponse.
            result = gson.fromJson(jsonStr, YHTDateResponse.class);
        }
        return result;
    }

}
