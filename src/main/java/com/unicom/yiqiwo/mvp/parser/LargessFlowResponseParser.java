/*
 * Converts a response body into a LargessFlowResponse with Gson, logging the raw JSON first, for
 * subclasses of this abstract BaseHttpCallback.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.LargessFlowResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class LargessFlowResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLargessFlow(response);
    }

    public LargessFlowResponse parseLargessFlow(Response response) throws Exception {
        // OkHttp's string() drains and closes the body, so this is the single read allowed on the
        // response.
        String json = response.body().string();
        LargessFlowResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, LargessFlowResponse.class);
        }
        return entity;
    }
}
