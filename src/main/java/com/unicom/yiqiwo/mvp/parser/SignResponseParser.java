/*
 * Logs a sign response body and deserializes it with Gson into a SignResponse for subclasses of
 * this abstract callback.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.SignResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class SignResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseSign(response);
    }

    public SignResponse parseSign(Response response) throws Exception {
        // The body can be read once only, because OkHttp's string() closes it.
        String json = response.body().string();
        SignResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, SignResponse.class);
        }
        return entity;
    }
}
