/*
 * Gson model for one music entry; @SerializedName binds the music_* JSON keys onto these fields.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * 音乐卡片中的一首音乐
 */
public class DatasMusicItem {
    @SerializedName("music_name")
    private String musicTitle;
    @SerializedName("music_intro")
    private String musicIntro;
    /**
     * music_page_url fills musicInfoUrl, so the JSON key and the getter name differ.
     */
    @SerializedName("music_page_url")
    private String musicInfoUrl;
    @SerializedName("music_icon_url")
    private String musicIconUrl;

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getMusicIntro() {
        return musicIntro;
    }

    public void setMusicIntro(String musicIntro) {
        this.musicIntro = musicIntro;
    }

    public String getMusicInfoUrl() {
        return musicInfoUrl;
    }

    public void setMusicInfoUrl(String musicInfoUrl) {
        this.musicInfoUrl = musicInfoUrl;
    }

    public String getMusicIconUrl() {
        return musicIconUrl;
    }

    public void setMusicIconUrl(String musicIconUrl) {
        this.musicIconUrl = musicIconUrl;
    }

}
