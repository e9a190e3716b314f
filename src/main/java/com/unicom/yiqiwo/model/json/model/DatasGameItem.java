/*
 * Gson model for one game in a list; @SerializedName maps four game_* JSON keys onto fields whose
 * names differ from those keys.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏卡片中的一个游戏
 */
public class DatasGameItem {
    @SerializedName("game_name")
    private String gameTitle;
    @SerializedName("game_icon_url")
    private String gameIconUrl;
    /**
     * game_type_name fills gameIntro, so getGameIntro returns the game's type name.
     */
    @SerializedName("game_type_name")
    private String gameIntro;
    @SerializedName("game_page_url")
    private String gameInfoUrl;

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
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

    public String getGameInfoUrl() {
        return gameInfoUrl;
    }

    public void setGameInfoUrl(String gameInfoUrl) {
        this.gameInfoUrl = gameInfoUrl;
    }

}
