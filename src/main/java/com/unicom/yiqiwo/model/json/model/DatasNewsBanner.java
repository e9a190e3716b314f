/*
 * Gson model for a news card's header image, binding banner_img_url, banner_title and
 * banner_content_url to the three fields. A key missing from the JSON leaves its field null.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯卡片的头图
 */
public class DatasNewsBanner {
    @SerializedName("banner_img_url")
    private String bannerImgUrl;
    @SerializedName("banner_title")
    private String bannerTitle;
    @SerializedName("banner_content_url")
    private String bannerContentUrl;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerContentUrl() {
        return bannerContentUrl;
    }

    public void setBannerContentUrl(String bannerContentUrl) {
        this.bannerContentUrl = bannerContentUrl;
    }

}
