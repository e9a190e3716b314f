/*
 * Reads a response body and either returns an empty ThirdFragmentDataResponse for bodies that look
 * like errors, or maps the JSON with Gson and caches the raw text in the user-info preferences
 * under "third_fragment_data".
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.ThirdFragmentDataResponse;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.web.UrlConstants;

import okhttp3.Response;

public abstract class ThirdFragmentResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseThirdFragmentData(response);
    }

    public ThirdFragmentDataResponse parseThirdFragmentData(Response response) throws Exception {
        String json = response.body().string();
        ThirdFragmentDataResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            try {
                // These are plain substring tests: "code": 1 needs exactly one space after the
                // colon and also matches longer codes such as "code": 12, while a body with
                // "code":1 falls through to Gson.
                if (json.contains("\"code\": 1") || json.contains("HTTP Status 404") || json.contains("502 Bad Gateway")) {
                    // error responses yield an empty entity and are not cached
                    entity = new ThirdFragmentDataResponse();
                    json.contains("\"code\": 1");
                } else {
                    // The body is cached only after it parses into an entity; a parse failure is
                    // caught and null is returned.
                    PreferenceHelper sp = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
                    entity = new Gson().fromJson(json, ThirdFragmentDataResponse.class);
                    if (entity != null) {
                        sp.putString("third_fragment_data", json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers see one of three outcomes: an empty entity for error-looking bodies, null when
        // Gson fails or returns null, or the parsed entity.
        return entity;
    }
}
