/*
 * Groups the news section: Gson fills a nested DatasNewsBanner from banner_datas, an array of
 * DataNewsItem from important_datas, an array of DataNewsTypeItem from news_type_datas and a URL
 * string. Each part decodes independently, so any one can be null while the others are present.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasNews {

    @SerializedName("banner_datas")
    private DatasNewsBanner datasNewsBanner;

    @SerializedName("important_datas")
    private DataNewsItem[] dataNewsItem;

    @SerializedName("news_more_page_url")
    private String newsMoreUrl;

    @SerializedName("news_type_datas")
    private DataNewsTypeItem[] dataNewsTypeItem;

    public DatasNewsBanner getDatasNewsBanner() {
        return datasNewsBanner;
    }

    public void setDatasNewsBanner(DatasNewsBanner datasNewsBanner) {
        this.datasNewsBanner = datasNewsBanner;
    }

    /**
     * Getters return the arrays themselves; writing into them changes this object.
     */
    public DataNewsItem[] getDataNewsItem() {
        return dataNewsItem;
    }

    public void setDataNewsItem(DataNewsItem[] dataNewsItem) {
        this.dataNewsItem = dataNewsItem;
    }

    public String getNewsMoreUrl() {
        return newsMoreUrl;
    }

    public void setNewsMoreUrl(String newsMoreUrl) {
        this.newsMoreUrl = newsMoreUrl;
    }

    public DataNewsTypeItem[] getDataNewsTypeItem() {
        return dataNewsTypeItem;
    }

    public void setDataNewsTypeItem(DataNewsTypeItem[] dataNewsTypeItem) {
        this.dataNewsTypeItem = dataNewsTypeItem;
    }
}
