/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for server info: it reads the body once,
 * logs it under the HTTP tag, and converts it to a ServerInfoResponse with Gson.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.ServerInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

/**
 * 服务器信息解析类
 */
public abstract class ServerInfoParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseServerInfo(response);
    }

    public ServerInfoResponse parseServerInfo(Response response) throws Exception {
        // Errors while reading the body are not inside the try block below, so they propagate to
        // the caller.
        String jsonStr = response.body().string();
        ServerInfoResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            try {
                Gson gson = new Gson();
                result = gson.fromJson(jsonStr, ServerInfoResponse.class);
            } catch (Exception e) {
                // A parse failure is only printed, and the method returns null.
                e.printStackTrace();
            }
        }
        return result;
    }

}
