/*
 * Holds two flow totals and a URL decoded by Gson from the named keys; the totals are float, so an
 * absent key gives 0.0.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasFlowSearch {

    /**
     * A float keeps about seven significant digits: a JSON value of 16777217 decodes as 16777216.
     */
    @SerializedName("user_month_flow_total")
    private float userMonthFlowTotal;

    @SerializedName("user_used_flow_total")
    private float userUsedFlowTotal;

    @SerializedName("flow_more_page_url")
    private String searchMoreUrl;

    public float getUserMonthFlowTotal() {
        return userMonthFlowTotal;
    }

    public void setUserMonthFlowTotal(float userMonthFlowTotal) {
        this.userMonthFlowTotal = userMonthFlowTotal;
    }

    public float getUserUsedFlowTotal() {
        return userUsedFlowTotal;
    }

    public void setUserUsedFlowTotal(float userUsedFlowTotal) {
        this.userUsedFlowTotal = userUsedFlowTotal;
    }

    public String getSearchMoreUrl() {
        return searchMoreUrl;
    }

    public void setSearchMoreUrl(String searchMoreUrl) {
        this.searchMoreUrl = searchMoreUrl;
    }
}
