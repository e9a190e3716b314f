/*
 * Wraps the game section: Gson fills an array of DatasGameItem entries from game_data and a URL
 * from game_more_page_url.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasGame {

    @SerializedName("game_data")
    private DatasGameItem[] datasGameItem;

    @SerializedName("game_more_page_url")
    private String gameMoreUrl;

    /**
     * Returns the array field itself; it is null if game_data was absent.
     */
    public DatasGameItem[] getDatasGameItem() {
        return datasGameItem;
    }

    public void setDatasGameItem(DatasGameItem[] datasGameItem) {
        this.datasGameItem = datasGameItem;
    }

    public String getGameMoreUrl() {
        return gameMoreUrl;
    }

    public void setGameMoreUrl(String gameMoreUrl) {
        this.gameMoreUrl = gameMoreUrl;
    }
}
