/*
 * Deserializes a response body into an IsDrawedResponse with Gson after logging it; concrete
 * BaseHttpCallback subclasses act on the returned object.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.IsDrawedResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class IsDrawedResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseIsDrawed(response);
    }

    public IsDrawedResponse parseIsDrawed(Response response) throws Exception {
        // The body can be consumed only once, since OkHttp's string() closes it after reading.
        String json = response.body().string();
        IsDrawedResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, IsDrawedResponse.class);
        }
        return entity;
    }
}
