/*
 * Wraps the commodity section: Gson fills an array of DatasGoodItem entries from commodity_data
 * and a URL from commodity_more_page_url.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasGood {

    @SerializedName("commodity_data")
    private DatasGoodItem[] datasGoodItem;

    @SerializedName("commodity_more_page_url")
    private String goodMoreUrl;

    /**
     * Hands out the stored array itself, so element changes made by a caller show here too.
     */
    public DatasGoodItem[] getDatasGoodItem() {
        return datasGoodItem;
    }

    public void setDatasGoodItem(DatasGoodItem[] datasGoodItem) {
        this.datasGoodItem = datasGoodItem;
    }

    public String getGoodMoreUrl() {
        return goodMoreUrl;
    }

    public void setGoodMoreUrl(String goodMoreUrl) {
        this.goodMoreUrl = goodMoreUrl;
    }
}
