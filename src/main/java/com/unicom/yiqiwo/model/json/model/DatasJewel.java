/*
 * Holds a status code, a used-flow figure and a URL for one section, decoded by Gson from the keys
 * in the annotations.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasJewel {

    /**
     * Kept as a raw int; no set of allowed codes is defined here, and an absent key gives 0.
     */
    @SerializedName("user_zuanshi_status")
    private int jewelStatus;

    @SerializedName("user_month_used_flow")
    private float jewelUsedFlow;

    @SerializedName("zuanshi_more_page_url")
    private String jewelMoreUrl;

    public int getJewelStatus() {
        return jewelStatus;
    }

    public void setJewelStatus(int jewelStatus) {
        this.jewelStatus = jewelStatus;
    }

    public float getJewelUsedFlow() {
        return jewelUsedFlow;
    }

    public void setJewelUsedFlow(float jewelUsedFlow) {
        this.jewelUsedFlow = jewelUsedFlow;
    }

    public String getJewelMoreUrl() {
        return jewelMoreUrl;
    }

    public void setJewelMoreUrl(String jewelMoreUrl) {
        this.jewelMoreUrl = jewelMoreUrl;
    }
}
