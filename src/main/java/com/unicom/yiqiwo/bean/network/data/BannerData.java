/*
 * Holds one banner: its id, its index and page, an image URL, and a URL to open when it is tapped.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * [简要描述]: 广告位数据
 *<p/>
 */

public class BannerData {

    private String appJumpUrl;

    private int bannerId;

    private int imgIndex;

    private String imgPage;

    private String imgUrl;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getImgIndex() {
        return imgIndex;
    }

    public void setImgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    public String getImgPage() {
        return imgPage;
    }

    public void setImgPage(String imgPage) {
        this.imgPage = imgPage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * These accessors are named jumpUrl but read and write the appJumpUrl field, so anything that
     * maps by field name sees appJumpUrl.
     */
    public String getJumpUrl() {
        return appJumpUrl;
    }

    public void setJumpUrl(String appJumpUrl) {
        this.appJumpUrl = appJumpUrl;
    }

}
