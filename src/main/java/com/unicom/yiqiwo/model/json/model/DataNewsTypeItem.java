/*
 * Carries one news category, a name and a URL, filled by Gson from the keys named in the
 * annotations; a key missing from the JSON leaves its field null.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DataNewsTypeItem {

    @SerializedName("news_type_name")
    private String newsTypeName;

    @SerializedName("news_type_url")
    private String newsTypeUrl;

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        this.newsTypeName = newsTypeName;
    }

    public String getNewsTypeUrl() {
        return newsTypeUrl;
    }

    public void setNewsTypeUrl(String newsTypeUrl) {
        this.newsTypeUrl = newsTypeUrl;
    }
}
