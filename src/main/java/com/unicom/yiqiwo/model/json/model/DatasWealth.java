/*
 * Holds three totals and a URL for one section, decoded by Gson from the keys in the annotations;
 * the totals are double and the URL a String. Gson matches by key, so the order in which the
 * getters are declared has no bearing on decoding.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasWealth {

    /**
     * A missing or null key leaves a total at 0.0, the same as a real zero.
     */
    @SerializedName("user_total_wobi")
    private double userTotalWobi;

    @SerializedName("user_total_flow")
    private double userTotalFlow;

    @SerializedName("user_total_wodou")
    private double userTotalWoDou;

    @SerializedName("caifu_more_page_url")
    private String wealthMoreUrl;


    public double getUserTotalFlow() {
        return userTotalFlow;
    }

    public void setUserTotalFlow(double userTotalFlow) {
        this.userTotalFlow = userTotalFlow;
    }

    public double getUserTotalWobi() {
        return userTotalWobi;
    }

    public void setUserTotalWobi(double userTotalWobi) {
        this.userTotalWobi = userTotalWobi;
    }

    public double getUserTotalWoDou() {
        return userTotalWoDou;
    }

    public void setUserTotalWoDou(double userTotalWoDou) {
        this.userTotalWoDou = userTotalWoDou;
    }

    public String getWealthMoreUrl() {
        return wealthMoreUrl;
    }

    public void setWealthMoreUrl(String wealthMoreUrl) {
        this.wealthMoreUrl = wealthMoreUrl;
    }
}
