/*
 * Acts as BaseHttpCallback's parseNetworkResponse step: it reads the OkHttp body once as text,
 * logs it under the HTTP tag, and converts it to a CountUserResponse with Gson. Subclasses supply
 * the rest of the callback.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.CountUserResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class CountUserParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseCountUser(response);
    }

    public CountUserResponse parseCountUser(Response response) throws Exception {
        String jsonStr = response.body().string();
        CountUserResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            try {
                Gson gson = new Gson();
                result = gson.fromJson(jsonStr, CountUserResponse.class);
            } catch (Exception e) {
                // Malformed JSON is printed and swallowed, so the method returns null instead of
                // throwing.
                e.printStackTrace();
            }
        }
        return result;
    }

}
