package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * Element of the "curData" array: the ad image and the page it opens.
 */
public class LaunchActivity {
    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @SerializedName(value = "pageUrl")
    private String pageUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
