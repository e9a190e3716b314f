/*
 * LitePal model for one news entry: image URL, title, content URL, a viewer count and an int type.
 * Each private field becomes a column once saved through DataSupport.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页资讯卡片项
 */
public class IndexCardNewsItem extends DataSupport {
    private String newsImgUrl;
    private String newsTitle;
    private String newsContentUrl;
    /**
     * The viewer count is a String, so whatever text is set comes back as is, with no numeric
     * parsing or arithmetic.
     */
    private String newsLookedUserNum;
    /**
     * The int type defaults to 0; this class defines no named values for it.
     */
    private int newsType;

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContentUrl() {
        return newsContentUrl;
    }

    public void setNewsContentUrl(String newsContentUrl) {
        this.newsContentUrl = newsContentUrl;
    }

    public String getNewsLookedUserNum() {
        return newsLookedUserNum;
    }

    public void setNewsLookedUserNum(String newsLookedUserNum) {
        this.newsLookedUserNum = newsLookedUserNum;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

}
