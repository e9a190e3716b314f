/*
 * Gson model for one app in a recommendation list. @SerializedName binds each snake_case JSON key
 * to a field with a different name, so the getters do not match the JSON names.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * 应用推荐卡片中的一个应用
 */
public class DatasAppsItem {
    @SerializedName("app_name")
    private String appTitle;
    @SerializedName("app_icon_url")
    private String appIconUrl;
    /**
     * The JSON key app_download_num fills appIntro, so getAppIntro returns the download-count
     * text, not a description.
     */
    @SerializedName("app_download_num")
    private String appIntro;
    @SerializedName("app_page_url")
    private String appInfoUrl;

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public String getAppInfoUrl() {
        return appInfoUrl;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        this.appInfoUrl = appInfoUrl;
    }

}
