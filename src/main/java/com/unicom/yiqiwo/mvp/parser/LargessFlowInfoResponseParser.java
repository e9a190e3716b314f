/*
 * Reads a response body, logs it and maps it with Gson into a LargessFlowInfoResponse returned
 * from parseNetworkResponse to the abstract BaseHttpCallback flow.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.LargessFlowInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class LargessFlowInfoResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLargessFlowInfo(response);
    }

    public LargessFlowInfoResponse parseLargessFlowInfo(Response response) throws Exception {
        String json = response.body().string();
        LargessFlowInfoResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // Malformed JSON is not caught here; Gson throws and the caller of
            // parseNetworkResponse sees the exception.
            entity = new Gson().fromJson(json, LargessFlowInfoResponse.class);
        }
        return entity;
    }
}
