/*
 * Turns a red-packet response body into an OpenRedPacketResponse with Gson after logging the raw
 * text, for concrete BaseHttpCallback subclasses.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.OpenRedPacketResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class OpenRedPacketResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOpenRedPacket(response);
    }

    public OpenRedPacketResponse parseOpenRedPacket(Response response) throws Exception {
        String json = response.body().string();
        OpenRedPacketResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // Gson's exception on malformed JSON is not caught, so it reaches the caller of
            // parseNetworkResponse.
            entity = new Gson().fromJson(json, OpenRedPacketResponse.class);
        }
        return entity;
    }
}
