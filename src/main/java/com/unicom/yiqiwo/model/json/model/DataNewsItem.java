/*
 * Carries one news entry as Gson decodes it: each private field is filled from the JSON key in its
 * @SerializedName annotation, not from the Java name, and the accessors only read or replace that
 * field.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DataNewsItem {

    @SerializedName("news_title")
    private String newsTitle;

    /**
     * Kept as text; nothing here turns it into a number, so a caller must parse it.
     */
    @SerializedName("news_looked_total")
    private String newsLookedTotal;

    @SerializedName("news_content_url")
    private String newsContentUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsLookedTotal() {
        return newsLookedTotal;
    }

    public void setNewsLookedTotal(String newsLookedTotal) {
        this.newsLookedTotal = newsLookedTotal;
    }

    public String getNewsContentUrl() {
        return newsContentUrl;
    }

    public void setNewsContentUrl(String newsContentUrl) {
        this.newsContentUrl = newsContentUrl;
    }
}
