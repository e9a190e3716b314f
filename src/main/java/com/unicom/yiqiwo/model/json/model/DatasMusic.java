/*
 * Wraps the music section: Gson fills an array of DatasMusicItem entries from music_data and a URL
 * from music_more_page_url.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasMusic {
    @SerializedName("music_data")
    private DatasMusicItem[] datasMusicItems;

    @SerializedName("music_more_page_url")
    private String musicMoreUrl;

    /**
     * Returns the array as stored, not a copy, or null when music_data was missing.
     */
    public DatasMusicItem[] getDatasMusicItems() {
        return datasMusicItems;
    }

    public void setDatasMusicItems(DatasMusicItem[] datasMusicItems) {
        this.datasMusicItems = datasMusicItems;
    }

    public String getMusicMoreUrl() {
        return musicMoreUrl;
    }

    public void setMusicMoreUrl(String musicMoreUrl) {
        this.musicMoreUrl = musicMoreUrl;
    }
}
