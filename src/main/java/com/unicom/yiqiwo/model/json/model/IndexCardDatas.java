/*
 * Models the whole response that Gson decodes into one object: a status string and a message, then
 * one nested object per section, each mapped from its own key by the annotation. Decoding fills
 * every section independently, so an absent section key leaves just that field null while the rest
 * are filled. Callers read a section through its getter and must null-check it before reaching
 * into it, and read status as text. The setters only replace their own field and do not touch the
 * others.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class IndexCardDatas {

    /**
     * This key is used to identify current request status
     */
    @SerializedName("status")
    private String status;

    /**
     * Detail message about {@link #status}
     */
    @SerializedName("message")
    private String message;

    /**
     * Section fields below follow the key, not the Java type name, e.g. caifu_datas fills
     * DatasWealth and flow_zuanshi_datas fills DatasJewel.
     */
    @SerializedName("caifu_datas")
    private DatasWealth datasWealth;

    /**
     * Key is finance_data, singular, unlike the other section keys ending in _datas; renaming it
     * to match them would stop this section from decoding.
     */
    @SerializedName("finance_data")
    private DatasFinance datasFinance;

    @SerializedName("flow_bonus_datas")
    private DatasBonus datasBonus;

    @SerializedName("flow_zuanshi_datas")
    private DatasJewel datasJewel;

    @SerializedName("flow_service_datas")
    private DatasFlowServe datasFlowServe;

    @SerializedName("flow_search_datas")
    private DatasFlowSearch datasFlowSearch;

    @SerializedName("huiyuanri_datas")
    private DatasVipDay datasVipDay;

    /**
     * Holds the news section, whose own parts can be null independently of this reference.
     */
    @SerializedName("news_datas")
    private DatasNews datasNews;

    /**
     * Key app_hotrecommend_datas maps to DatasApps; the JSON key, not the field name, has to match
     * the response.
     */
    @SerializedName("app_hotrecommend_datas")
    private DatasApps datasApps;

    @SerializedName("game_datas")
    private DatasGame datasGame;

    @SerializedName("commodity_datas")
    private DatasGood datasGood;

    @SerializedName("book_datas")
    private DatasBook datasBook;

    @SerializedName("story_datas")
    private DatasStory datasStory;

    @SerializedName("music_datas")
    private DatasMusic datasMusic;

    /**
     * Returns status as received; compare it with equals, since it is a String and may be null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each section getter returns the stored object itself, so changes made through it show in
     * this response.
     */
    public DatasWealth getDatasWealth() {
        return datasWealth;
    }

    public void setDatasWealth(DatasWealth datasWealth) {
        this.datasWealth = datasWealth;
    }

    public DatasFinance getDatasFinance() {
        return datasFinance;
    }

    public void setDatasFinance(DatasFinance datasFinance) {
        this.datasFinance = datasFinance;
    }

    public DatasBonus getDatasBonus() {
        return datasBonus;
    }

    public void setDatasBonus(DatasBonus datasBonus) {
        this.datasBonus = datasBonus;
    }

    public DatasJewel getDatasJewel() {
        return datasJewel;
    }

    public void setDatasJewel(DatasJewel datasJewel) {
        this.datasJewel = datasJewel;
    }

    public DatasFlowServe getDatasFlowServe() {
        return datasFlowServe;
    }

    public void setDatasFlowServe(DatasFlowServe datasFlowServe) {
        this.datasFlowServe = datasFlowServe;
    }

    public DatasFlowSearch getDatasFlowSearch() {
        return datasFlowSearch;
    }

    public void setDatasFlowSearch(DatasFlowSearch datasFlowSearch) {
        this.datasFlowSearch = datasFlowSearch;
    }

    public DatasVipDay getDatasVipDay() {
        return datasVipDay;
    }

    public void setDatasVipDay(DatasVipDay datasVipDay) {
        this.datasVipDay = datasVipDay;
    }

    public DatasNews getDatasNews() {
        return datasNews;
    }

    public void setDatasNews(DatasNews datasNews) {
        this.datasNews = datasNews;
    }

    public DatasApps getDatasApps() {
        return datasApps;
    }

    public void setDatasApps(DatasApps datasApps) {
        this.datasApps = datasApps;
    }

    public DatasGame getDatasGame() {
        return datasGame;
    }

    public void setDatasGame(DatasGame datasGame) {
        this.datasGame = datasGame;
    }

    public DatasGood getDatasGood() {
        return datasGood;
    }

    public void setDatasGood(DatasGood datasGood) {
        this.datasGood = datasGood;
    }

    public DatasBook getDatasBook() {
        return datasBook;
    }

    public void setDatasBook(DatasBook datasBook) {
        this.datasBook = datasBook;
    }

    public DatasStory getDatasStory() {
        return datasStory;
    }

    public void setDatasStory(DatasStory datasStory) {
        this.datasStory = datasStory;
    }

    public DatasMusic getDatasMusic() {
        return datasMusic;
    }

    public void setDatasMusic(DatasMusic datasMusic) {
        this.datasMusic = datasMusic;
    }
}
