/*
 * Extends LitePal's DataSupport, so each instance can be saved as a row holding an image URL and
 * the page URL it links to.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 启动页广告缓存
 */
public class AdsImage extends DataSupport {
    private String imgUrl;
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
