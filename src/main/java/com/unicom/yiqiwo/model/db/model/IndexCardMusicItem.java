/*
 * LitePal model for one music entry, holding five strings: name, intro text, intro URL, icon URL
 * and detail URL. Extending DataSupport lets instances be saved and queried, and fields stay null
 * until set.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页音乐卡片项
 */
public class IndexCardMusicItem extends DataSupport {
    private String musicName;
    private String musicIntro;
    private String musicIntroUrl;
    /**
     * The icon URL is stored separately from the two page links, so the image and the target pages
     * can each change on their own.
     */
    private String musicIconUrl;
    private String detailUrl;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicIntro() {
        return musicIntro;
    }

    public void setMusicIntro(String musicIntro) {
        this.musicIntro = musicIntro;
    }

    public String getMusicIntroUrl() {
        return musicIntroUrl;
    }

    public void setMusicIntroUrl(String musicIntroUrl) {
        this.musicIntroUrl = musicIntroUrl;
    }

    public String getMusicIconUrl() {
        return musicIconUrl;
    }

    public void setMusicIconUrl(String musicIconUrl) {
        this.musicIconUrl = musicIconUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
