/*
 * Converts a WoDou history response body into a UserWoDouHistoryResponse with Gson after logging
 * it, for concrete BaseHttpCallback subclasses.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.UserWoDouHistoryResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class UserWoDouHistoryResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseUserWoDouHistory(response);
    }

    public UserWoDouHistoryResponse parseUserWoDouHistory(Response response) throws Exception {
        String json = response.body().string();
        UserWoDouHistoryResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // Gson throws on malformed JSON and nothing catches it here, so the exception leaves
            // parseNetworkResponse to its caller.
            entity = new Gson().fromJson(json, UserWoDouHistoryResponse.class);
        }
        return entity;
    }
}
