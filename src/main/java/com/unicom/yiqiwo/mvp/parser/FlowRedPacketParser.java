/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for flow red packets: it reads the OkHttp
 * body as a string, logs it, and deserializes it into a FlowRedPacketResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.FlowRedPacketResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 流量红包解析类
 */
public abstract class FlowRedPacketParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseFlowRedPacket(response);
    }

    public FlowRedPacketResponse parseFlowRedPacket(Response response) throws Exception {
        String jsonStr = response.body().string();
        FlowRedPacketResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Gson errors escape through the throws clause, because this method does not catch
            // them.
            result = gson.fromJson(jsonStr, FlowRedPacketResponse.class);
        }
        return result;
    }

}
