/*
 * Reads a banner response body, logs it and maps it to a BannerResponse with Gson, storing the raw
 * JSON in the user-info preferences under "third_banner_info" when the code is 0; concrete
 * BaseHttpCallback subclasses receive the result.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.BannerResponse;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.web.UrlConstants;

import okhttp3.Response;

public abstract class BannerResponseParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseBanner(response);
    }

    public BannerResponse parseBanner(Response response) throws Exception {
        // string() consumes and closes the body, so it can be read only once per response.
        String json = response.body().string();
        BannerResponse entity = null;
        if (json != null) {
            LogUtils.log("HTTP", json);
            // The raw body is cached only after it parses into a banner
            // entity with code 0. A parse failure is caught and yields null.
            PreferenceHelper sp = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
            try {
                entity = new Gson().fromJson(json, BannerResponse.class);
                if (entity != null && entity.getCode() == 0) {
                    sp.putString("third_banner_info", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is null when parsing fails; a parsed entity with a nonzero code is still
        // returned, just not cached.
        return entity;
    }
}
