/*
 * LitePal model for one game entry, holding a name, an icon URL, intro text and two link URLs.
 * Extending DataSupport gives save and query methods, and each private field is stored as a
 * column.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页游戏卡片项
 */
public class IndexCardGameItem extends DataSupport {
    private String gameName;
    private String gameIconUrl;
    private String gameIntro;
    /**
     * gameIntroUrl and detailUrl are kept as two independent strings, so one entry can point to
     * two pages.
     */
    private String gameIntroUrl;
    private String detailUrl;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public void setGameIntro(String gameIntro) {
        this.gameIntro = gameIntro;
    }

    public String getGameIntroUrl() {
        return gameIntroUrl;
    }

    public void setGameIntroUrl(String gameIntroUrl) {
        this.gameIntroUrl = gameIntroUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
