/*
 * Acts as BaseHttpCallback's parseNetworkResponse step for user info: it reads and logs the body,
 * then either builds a bare UserInfoResponse for recognised error bodies or parses the JSON with
 * Gson. The raw body is mirrored in the SP_USER_INFO_NAME preferences under user_info.
 */
package com.unicom.yiqiwo.mvp.parser;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseHttpCallback;
import com.unicom.yiqiwo.bean.network.response.UserInfoResponse;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.web.UrlConstants;

import okhttp3.Response;

/**
 * 用户信息解析类
 */
public abstract class UserInfoParser extends BaseHttpCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseUserInfo(response);
    }

    public UserInfoResponse parseUserInfo(Response response) throws Exception {
        String jsonStr = response.body().string();
        UserInfoResponse result = null;
        if (jsonStr != null) {
            LogUtils.log("HTTP", jsonStr);
            try {
                //错误响应只返回空对象，code为1时带上code
                if (jsonStr.contains("\"code\": 1")||jsonStr.contains("HTTP Status 404")||jsonStr.contains("502 Bad Gateway")) {
                    result = new UserInfoResponse();
                    if(jsonStr.contains("\"code\": 1")){
                        result.setCode(1);
                    }
                }else{
                    // The body is saved before parsing, so a body Gson rejects stays stored until
                    // the catch block overwrites it.
                    new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME).putString("user_info", jsonStr);
                    Gson gson = new Gson();
                    result = gson.fromJson(jsonStr, UserInfoResponse.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the try block clears user_info to an empty string; result stays
                // null if the failure came from Gson.
                new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME).putString("user_info", "");
            }
        }
        return result;
    }

}
