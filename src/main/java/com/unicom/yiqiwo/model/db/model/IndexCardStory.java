/*
 * Index card for a short story entry: a name, an icon link, intro text, an intro link, a detail
 * link and an author. All six are Strings that are set and read without checks.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 首页小故事卡片类
 * 
 */
public class IndexCardStory extends IndexCardItem {
	public String getStoryName() {
		return storyName;
	}

	public void setStoryName(String storyName) {
		this.storyName = storyName;
	}

	public String getStoryIconUrl() {
		return storyIconUrl;
	}

	public void setStoryIconUrl(String storyIconUrl) {
		this.storyIconUrl = storyIconUrl;
	}

	public String getStoryIntro() {
		return storyIntro;
	}

	public void setStoryIntro(String storyIntro) {
		this.storyIntro = storyIntro;
	}

	/**
	 * storyIntroUrl and detailUrl are separate links, so the intro and the full story can open
	 * different pages.
	 */
	public String getStoryIntroUrl() {
		return storyIntroUrl;
	}

	public void setStoryIntroUrl(String storyIntroUrl) {
		this.storyIntroUrl = storyIntroUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * An unset author reads back as null, so a display that shows the author has to handle a
	 * missing value.
	 */
	public String getStoryAuthor() {
		return storyAuthor;
	}

	public void setStoryAuthor(String storyAuthor) {
		this.storyAuthor = storyAuthor;
	}

	//故事名称
	private String storyName;
	
	//故事图标URL
	private String storyIconUrl;
	
	//故事介绍
	private String storyIntro;
	
	//故事介绍跳转URL
	private String storyIntroUrl;
	
	//故事详情跳转URL
	private String detailUrl;

	
	//作者
	private String storyAuthor;
}
