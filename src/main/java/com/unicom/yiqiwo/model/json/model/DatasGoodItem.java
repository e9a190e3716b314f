/*
 * Gson model for one recommended commodity: JSON keys commodity_name, commodity_price,
 * commodity_icon_url and commodity_page_url map onto the good* fields.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * 精品推荐卡片中的一个商品
 */
public class DatasGoodItem {
    @SerializedName("commodity_name")
    private String goodName;
    /**
     * The price is a String, so it is kept exactly as the JSON gives it, with no number parsing.
     */
    @SerializedName("commodity_price")
    private String goodPrice;
    @SerializedName("commodity_icon_url")
    private String goodIconUrl;
    @SerializedName("commodity_page_url")
    private String goodInfoUrl;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodIconUrl() {
        return goodIconUrl;
    }

    public void setGoodIconUrl(String goodIconUrl) {
        this.goodIconUrl = goodIconUrl;
    }

    public String getGoodInfoUrl() {
        return goodInfoUrl;
    }

    public void setGoodInfoUrl(String goodInfoUrl) {
        this.goodInfoUrl = goodInfoUrl;
    }

}
