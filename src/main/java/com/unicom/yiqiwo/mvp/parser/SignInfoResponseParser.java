/*
 * Maps a sign-info response body to a SignInfoResponse with Gson after logging the raw JSON,
 * returned through parseNetworkResponse.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.SignInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class SignInfoResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseSignInfo(response);
    }

    public SignInfoResponse parseSignInfo(Response response) throws Exception {
        String json = response.body().string();
        SignInfoResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // No try/catch surrounds this call, so a Gson parse failure reaches the caller of
            // parseNetworkResponse.
            entity = new Gson().fromJson(json, SignInfoResponse.class);
        }
        return entity;
    }
}
