/*
 * Wraps the app section: Gson fills an array of DatasAppsItem entries from app_data and a URL
 * string from app_more_page_url.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasApps {
    @SerializedName("app_data")
    private DatasAppsItem[] datasAppsItems;

    @SerializedName("app_more_page_url")
    private String appMoreUrl;

    public String getAppMoreUrl() {
        return appMoreUrl;
    }

    public void setAppMoreUrl(String appMoreUrl) {
        this.appMoreUrl = appMoreUrl;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this object.
     */
    public DatasAppsItem[] getDatasAppsItems() {
        return datasAppsItems;
    }

    public void setDatasAppsItems(DatasAppsItem[] datasAppsItems) {
        this.datasAppsItems = datasAppsItems;
    }
}
