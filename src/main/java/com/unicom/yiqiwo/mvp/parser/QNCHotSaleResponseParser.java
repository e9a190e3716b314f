/*
 * Deserializes a response body into a QNCHotSaleResponse with Gson after logging it; subclasses of
 * this abstract callback handle the object.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.QNCHotSaleResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class QNCHotSaleResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseQNCHotSale(response);
    }

    public QNCHotSaleResponse parseQNCHotSale(Response response) throws Exception {
        String json = response.body().string();
        QNCHotSaleResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // Invalid JSON makes Gson throw here, and the exception propagates rather than turning
            // into a null result.
            entity = new Gson().fromJson(json, QNCHotSaleResponse.class);
        }
        return entity;
    }
}
