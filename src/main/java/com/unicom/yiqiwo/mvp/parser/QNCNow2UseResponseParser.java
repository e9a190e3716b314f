/*
 * Reads a response body, logs it and maps it with Gson to a QNCNow2UseResponse for concrete
 * BaseHttpCallback subclasses.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.QNCNow2UseResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class QNCNow2UseResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseQNCNow2Use(response);
    }

    public QNCNow2UseResponse parseQNCNow2Use(Response response) throws Exception {
        // string() drains and closes the body, so nothing else may read this response afterwards.
        String json = response.body().string();
        QNCNow2UseResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            entity = new Gson().fromJson(json, QNCNow2UseResponse.class);
        }
        return entity;
    }
}
