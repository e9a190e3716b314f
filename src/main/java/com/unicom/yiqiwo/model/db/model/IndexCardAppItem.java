/*
 * LitePal model for one recommended app, holding five strings: name, icon URL, intro text, intro
 * URL and detail URL. Extending DataSupport lets instances be saved and queried, and each field
 * becomes a column under its own name.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页应用推荐卡片项
 */
public class IndexCardAppItem extends DataSupport {
    private String appName;
    private String appIconUrl;
    private String appIntro;
    /**
     * Kept apart from detailUrl, so a card can link its intro and its detail view to two different
     * addresses.
     */
    private String appIntroUrl;
    private String detailUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public String getAppIntroUrl() {
        return appIntroUrl;
    }

    public void setAppIntroUrl(String appIntroUrl) {
        this.appIntroUrl = appIntroUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
