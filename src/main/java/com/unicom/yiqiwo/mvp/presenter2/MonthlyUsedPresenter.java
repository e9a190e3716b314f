/*
 * Builds the URL of the monthly usage H5 page for the saved user: the stored user JSON is parsed
 * and, when it holds user info, an encrypted mobile;name;rank string becomes the param value. When
 * the data is missing or unreadable, the same page URL is returned with an empty param.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;
import com.unicom.yiqiwo.bean.network.response.UserInfoResponse;
import com.unicom.yiqiwo.web.UrlConstants;
import com.unicom.yiqiwo.mvp.ui.view.PlainView;
import com.unicom.yiqiwo.utils.ApiKeys;
import com.unicom.yiqiwo.utils.ParamEncryptor;
import com.unicom.yiqiwo.utils.PreferenceHelper;

public class MonthlyUsedPresenter extends BasePresenter<PlainView> {

    private PlainView view;

    public MonthlyUsedPresenter(PlainView view) {
        super(view);
        this.view = view;
    }

    public String getMonthlyUsedUrl() {

        PreferenceHelper pHelper = new PreferenceHelper(
                WOApplication.getInstance(),UrlConstants.SP_USER_INFO_NAME);
        String userJson = pHelper.getString("user_info", "");
        // Gson returns null for an empty string, so a missing preference ends at the fallback URL
        // below; parse errors are caught and treated the same way.
        if (userJson != null) {
            Gson gson = new Gson();
            UserInfoResponse bean;
            try {
                bean = gson.fromJson(userJson, UserInfoResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                bean = null;
            }
            if (bean != null) {
                UserData userData = bean.getData();
                // A parsed response with null data still goes through buildMonthlyUsedUrl, which
                // then returns the empty-param URL.
                return buildMonthlyUsedUrl(userData);
            }
        }

        return "http://wap.example/monthlyUsed/monthlyUsedPage?&pagetype=android"
                + "&param=";
    }

    public String buildMonthlyUsedUrl(UserData userData) {
        String url;
        if (userData != null && userData.getUserInfo() != null) {
            UserInfoBean userInfoBean = userData.getUserInfo();
            String enparamString = null;
            // 没有用户名时用手机号代替
            if (userInfoBean == null || userInfoBean.getUserName() == null || "".equals(userInfoBean.getUserName())) {
                // Example: with no user name the plain text is mobile;mobile;rank, so the mobile
                // fills both of the first two fields.
                enparamString = ParamEncryptor.encrypt(ApiKeys.firstKey, userInfoBean.getMobile()
                        + ";" + userInfoBean.getMobile() + ";" + userData.getRank());
            } else {
                enparamString = ParamEncryptor.encrypt(ApiKeys.firstKey,
                        userInfoBean.getMobile() + ";"
                                + userInfoBean.getUserName() + ";"
                                + userData.getRank());
            }
            // The encrypted value is concatenated as is, with no URL encoding.
            url = "http://wap.example/monthlyUsed/monthlyUsedPage?&pagetype=android" + "&param="+ enparamString;
        } else {
            url = "http://wap.example/monthlyUsed/monthlyUsedPage?&pagetype=android"
                    + "&param=";
        }
        return url;
    }
}
