/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for web-view info: it reads the body as
 * text, logs it under the HTTP tag, and maps it to a WoWebViewResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.WoWebViewResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 网页信息解析类
 */
public abstract class WoWebViewParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseWoWebView(response);
    }

    public WoWebViewResponse parseWoWebView(Response response) throws Exception {
        String jsonStr = response.body().string();
        WoWebViewResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            Gson gson = new Gson();
            // Gson parse exceptions propagate to the caller, because this method has no catch
            // block.
            result = gson.fromJson(jsonStr, WoWebViewResponse.class);
        }
        return result;
    }

}
