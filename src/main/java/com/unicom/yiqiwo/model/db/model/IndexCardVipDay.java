/*
 * Adds one detail URL to the inherited card descriptor fields.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 会员日卡片
 */
public class IndexCardVipDay extends IndexCardItem {
    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
