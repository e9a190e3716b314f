/*
 * Holds four URL strings for one service section, each read by Gson from the key named in its
 * annotation. The Java names are shortened forms of those keys, e.g. flow_service_more_page_url
 * lands in serverMoreUrl, so trace a value by its annotation.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasFlowServe {

    @SerializedName("flow_shop_page_url")
    private String flowShopUrl;

    @SerializedName("flow_charge_page_url")
    private String flowChargeUrl;

    @SerializedName("flow_give_page_url")
    private String flowGiveUrl;

    /**
     * Its accessors are getServerMoreUrl and setServerMoreUrl, following the field name rather
     * than the key.
     */
    @SerializedName("flow_service_more_page_url")
    private String serverMoreUrl;

    public String getFlowShopUrl() {
        return flowShopUrl;
    }

    public void setFlowShopUrl(String flowShopUrl) {
        this.flowShopUrl = flowShopUrl;
    }

    public String getFlowChargeUrl() {
        return flowChargeUrl;
    }

    public void setFlowChargeUrl(String flowChargeUrl) {
        this.flowChargeUrl = flowChargeUrl;
    }

    public String getFlowGiveUrl() {
        return flowGiveUrl;
    }

    public void setFlowGiveUrl(String flowGiveUrl) {
        this.flowGiveUrl = flowGiveUrl;
    }

    public String getServerMoreUrl() {
        return serverMoreUrl;
    }

    public void setServerMoreUrl(String serverMoreUrl) {
        this.serverMoreUrl = serverMoreUrl;
    }
}
