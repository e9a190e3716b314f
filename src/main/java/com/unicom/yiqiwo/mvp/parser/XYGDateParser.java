/*
 * Acts as BaseHttpCallback's parseNetworkResponse step: it reads and logs the response body, then
 * converts it into an XYGDateResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.XYGDateResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class XYGDateParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseXYGDate(response);
    }

    public XYGDateResponse parseXYGDate(Response response) throws Exception {
        String jsonStr = response.body().string();
        XYGDateResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Malformed JSON throws out of this method instead of producing null.
            result = gson.fromJson(jsonStr, XYGDateResponse.class);
        }
        return result;
    }

}
