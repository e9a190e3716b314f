/*
 * One news channel entry stored through LitePal via DataSupport, holding an icon link, a channel
 * name and a detail link; IndexCardNewsDatas keeps these in its channel list.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页新闻资讯-频道列表卡片类
 * 
 */
public class IndexCardNewsSortItem extends DataSupport {
	/**
	 * All three Strings stay null until set, and none is checked.
	 */
	public String getNewsSortUrl() {
		return newsSortUrl;
	}

	public void setNewsSortUrl(String newsSortUrl) {
		this.newsSortUrl = newsSortUrl;
	}

	public String getNewsSortName() {
		return newsSortName;
	}

	public void setNewsSortName(String newsSortName) {
		this.newsSortName = newsSortName;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	// 频道列表图标URL
	private String newsSortUrl;

	// 频道名称
	private String newsSortName;

	// 详情跳转URL
	private String detailUrl;

}
