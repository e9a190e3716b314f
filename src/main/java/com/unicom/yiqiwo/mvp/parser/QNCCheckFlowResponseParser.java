/*
 * Logs a response body and maps it with Gson into a QNCCheckFlowResponse that parseNetworkResponse
 * returns to the abstract callback flow.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.QNCCheckFlowResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class QNCCheckFlowResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseQNCCheckFlow(response);
    }

    public QNCCheckFlowResponse parseQNCCheckFlow(Response response) throws Exception {
        // OkHttp's string() consumes and closes the body, so this is the only read the response
        // allows.
        String json = response.body().string();
        QNCCheckFlowResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, QNCCheckFlowResponse.class);
        }
        return entity;
    }
}
