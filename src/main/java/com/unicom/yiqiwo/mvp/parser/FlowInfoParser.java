/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for flow info: it reads the body once, logs
 * it under the HTTP tag, and converts it to a FlowInfoResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.FlowInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 流量信息解析类
 */
public abstract class FlowInfoParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseFlowInfo(response);
    }

    public FlowInfoResponse parseFlowInfo(Response response) throws Exception {
        String jsonStr = response.body().string();
        FlowInfoResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Parse exceptions are not caught, so a malformed body is thrown to the caller rather
            // than returned as null.
            result = gson.fromJson(jsonStr, FlowInfoResponse.class);
        }
        return result;
    }

}
