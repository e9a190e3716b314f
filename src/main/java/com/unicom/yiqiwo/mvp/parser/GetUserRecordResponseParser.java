/*
 * Maps an HTTP response body to a GetUserRecordResponse with Gson after logging the raw JSON, for
 * concrete subclasses of this abstract BaseHttpCallback.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.GetUserRecordResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class GetUserRecordResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseGetUserRecord(response);
    }

    public GetUserRecordResponse parseGetUserRecord(Response response) throws Exception {
        String json = response.body().string();
        GetUserRecordResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // There is no try/catch here, so malformed JSON makes Gson throw and the exception
            // leaves parseNetworkResponse to its caller.
            entity = new Gson().fromJson(json, GetUserRecordResponse.class);
        }
        return entity;
    }
}
