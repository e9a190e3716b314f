/*
 * Holds three values of one response section, decoded by Gson from the keys in the annotations;
 * the two totals are long and the URL a String.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasBonus {

    /**
     * A missing or null key leaves a long at 0, so 0 here cannot be told apart from an absent
     * value.
     */
    @SerializedName("day_red_package_total")
    private long bonusTotal;

    @SerializedName("day_flow_total")
    private long flowTotal;

    @SerializedName("hongbao_more_page_url")
    private String hongbaoMoreUrl;

    public long getBonusTotal() {
        return bonusTotal;
    }

    public void setBonusTotal(long bonusTotal) {
        this.bonusTotal = bonusTotal;
    }

    public long getFlowTotal() {
        return flowTotal;
    }

    public void setFlowTotal(long flowTotal) {
        this.flowTotal = flowTotal;
    }

    public String getHongbaoMoreUrl() {
        return hongbaoMoreUrl;
    }

    public void setHongbaoMoreUrl(String hongbaoMoreUrl) {
        this.hongbaoMoreUrl = hongbaoMoreUrl;
    }
}
