/*
 * Holds one URL string, read by Gson from the huiyuanri_more_page_url key; it is null when that
 * key is absent.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasVipDay {

    @SerializedName("huiyuanri_more_page_url")
    private String vipDayUrl;

    public String getVipDayUrl() {
        return vipDayUrl;
    }

    public void setVipDayUrl(String vipDayUrl) {
        this.vipDayUrl = vipDayUrl;
    }
}
