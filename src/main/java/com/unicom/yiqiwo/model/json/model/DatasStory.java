/*
 * Holds a single story rather than an array of them: Gson fills six Strings, icon URL, intro, page
 * URL, more-page URL, name and author, from the keys in the annotations. The accessors only read
 * or replace fields, and their order differs from the field order, which has no effect on
 * decoding.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasStory {

    @SerializedName("story_icon_url")
    private String storyIconUrl;

    @SerializedName("story_intro")
    private String storyIntro;

    /**
     * Key story_page_url lands in storyInfoUrl, read through getStoryInfoUrl, not through a name
     * built from the key.
     */
    @SerializedName("story_page_url")
    private String storyInfoUrl;

    @SerializedName("story_more_page_url")
    private String storyMoreUrl;

    @SerializedName("story_name")
    private String storyName;

    @SerializedName("story_author")
    private String storyAuthor;

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getStoryAuthor() {
        return storyAuthor;
    }

    public void setStoryAuthor(String storyAuthor) {
        this.storyAuthor = storyAuthor;
    }

    public String getStoryIntro() {
        return storyIntro;
    }

    public void setStoryIntro(String storyIntro) {
        this.storyIntro = storyIntro;
    }

    public String getStoryIconUrl() {
        return storyIconUrl;
    }

    public void setStoryIconUrl(String storyIconUrl) {
        this.storyIconUrl = storyIconUrl;
    }

    public String getStoryInfoUrl() {
        return storyInfoUrl;
    }

    public void setStoryInfoUrl(String storyInfoUrl) {
        this.storyInfoUrl = storyInfoUrl;
    }

    public String getStoryMoreUrl() {
        return storyMoreUrl;
    }

    public void setStoryMoreUrl(String storyMoreUrl) {
        this.storyMoreUrl = storyMoreUrl;
    }
}
