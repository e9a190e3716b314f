/*
 * Turns a response body into a GrowCenterResponse with Gson after logging the raw text; subclasses
 * of this abstract callback handle the parsed object.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.GrowCenterResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class GrowCenterResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseGrowCenter(response);
    }

    public GrowCenterResponse parseGrowCenter(Response response) throws Exception {
        // string() reads the whole body and closes it, so nothing else may read this response
        // afterwards.
        String json = response.body().string();
        GrowCenterResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, GrowCenterResponse.class);
        }
        return entity;
    }
}
