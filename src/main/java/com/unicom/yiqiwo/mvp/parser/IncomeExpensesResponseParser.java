/*
 * Logs an income and expenses response body and deserializes it with Gson into an
 * IncomeExpensesResponse, which parseNetworkResponse hands back to the BaseHttpCallback machinery.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.IncomeExpensesResponse;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class IncomeExpensesResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseIncomeExpenses(response);
    }

    public IncomeExpensesResponse parseIncomeExpenses(Response response) throws Exception {
        String json = response.body().string();
        IncomeExpensesResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // Parse errors are not caught: Gson's exception propagates through the throws clause
            // instead of yielding null.
            entity = new Gson().fromJson(json, IncomeExpensesResponse.class);
        }
        return entity;
    }
}
