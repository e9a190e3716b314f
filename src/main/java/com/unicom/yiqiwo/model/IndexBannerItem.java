/*
 * Two-string holder linking an image address to the page it opens; both stay null until set.
 */
package com.unicom.yiqiwo.model;

/**
 * 首页广告条的一张图片
 */
public class IndexBannerItem {
    private String imageUrl;
    private String pageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

}
