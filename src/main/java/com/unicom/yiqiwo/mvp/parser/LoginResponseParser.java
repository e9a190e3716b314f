/*
 * Logs a login response body and maps it with Gson to a LoginResponse, which parseNetworkResponse
 * returns to the BaseHttpCallback flow.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.LoginResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class LoginResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLogin(response);
    }

    public LoginResponse parseLogin(Response response) throws Exception {
        String json = response.body().string();
        LoginResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // No exception handling wraps this call, so invalid JSON propagates to the caller
            // rather than producing null.
            entity = new Gson().fromJson(json, LoginResponse.class);
        }
        return entity;
    }
}
