/*
 * Serves as BaseHttpCallback's parseNetworkResponse step for banner requests: it reads the OkHttp
 * body as text, logs it, and converts it to a BannerResponse with Gson. The class stays abstract,
 * so subclasses supply the rest of the callback. A body that parses is also kept in the
 * SP_USER_INFO_NAME preferences under first_banner_info.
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

/**
 * Banner信息解析类
 */
public abstract class BannerParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseBanner(response);
    }

    public BannerResponse parseBanner(Response response) throws Exception {
        // string() reads the whole body at once, and an OkHttp body can be consumed only once, so
        // nothing else may read this response afterwards.
        String jsonStr = response.body().string();
        BannerResponse result = null;
        if (jsonStr != null) {
            // The raw body is cached under first_banner_info only after it parses. So it is not
            // stored when Gson fails and the method returns null.
            LogUtils.log("HTTP", jsonStr);
            try {
                Gson gson = new Gson();
                result = gson.fromJson(jsonStr, BannerResponse.class);
                if (result != null) {
                    //缓存原始数据
                    new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME).putString("first_banner_info", jsonStr);
                }
            } catch (Exception e) {
                // Parse errors are printed and swallowed, so the caller gets null. Errors reading
                // the body above still propagate through the throws clause.
                e.printStackTrace();
            }
        }
        return result;
    }

}
