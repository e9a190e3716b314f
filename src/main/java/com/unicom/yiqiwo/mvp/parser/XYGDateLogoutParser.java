/*
 * Acts as BaseHttpCallback's parseNetworkResponse step: it reads the OkHttp body once as a string,
 * logs it, and deserializes it into an XYGDateLogoutResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.XYGDateLogoutResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class XYGDateLogoutParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseXYGDateLogout(response);
    }

    public XYGDateLogoutResponse parseXYGDateLogout(Response response) throws Exception {
        String jsonStr = response.body().string();
        XYGDateLogoutResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Parse failures are not caught here and leave through the throws clause.
            result = gson.fromJson(jsonStr, XYGDateLogoutResponse.class);
        }
        return result;
    }

}
