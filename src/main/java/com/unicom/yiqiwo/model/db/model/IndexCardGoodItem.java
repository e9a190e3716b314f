/*
 * One recommended-goods entry stored through LitePal. Extending DataSupport gives it LitePal's
 * save, update, delete and query methods, and LitePal maps its fields to table columns.
 * IndexCardGoodDatas groups these entries in a list.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页精品推荐卡片类
 * 
 */
public class IndexCardGoodItem extends DataSupport {
	/**
	 * All five values are Strings with no validation; any value left unset reads back as null.
	 */
	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodIconUrl() {
		return goodIconUrl;
	}

	public void setGoodIconUrl(String goodIconUrl) {
		this.goodIconUrl = goodIconUrl;
	}

	public String getGoodIntro() {
		return goodIntro;
	}

	public void setGoodIntro(String goodIntro) {
		this.goodIntro = goodIntro;
	}

	/**
	 * goodIntroUrl is separate from detailUrl, so the intro and the detail page can point to
	 * different places.
	 */
	public String getGoodIntroUrl() {
		return goodIntroUrl;
	}

	public void setGoodIntroUrl(String goodIntroUrl) {
		this.goodIntroUrl = goodIntroUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	// 商品名称
	private String goodName;

	// 商品图标URL
	private String goodIconUrl;

	// 商品介绍
	private String goodIntro;

	// 商品介绍跳转URL
	private String goodIntroUrl;

	// 商品详情跳转URL
	private String detailUrl;

}
