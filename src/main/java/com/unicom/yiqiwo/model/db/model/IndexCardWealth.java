/*
 * Index card showing three user balances, userFlow, userWoDou and userWoBi, as longs, plus a
 * detail link.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 轻易理财卡片类
 * 
 */
public class IndexCardWealth extends IndexCardItem {
	/**
	 * Each balance is a whole-number long that starts at 0; none is derived from another here.
	 */
	public long getUserFlow() {
		return userFlow;
	}

	public void setUserFlow(long userFlow) {
		this.userFlow = userFlow;
	}

	public long getUserWoDou() {
		return userWoDou;
	}

	public void setUserWoDou(long userWoDou) {
		this.userWoDou = userWoDou;
	}

	public long getUserWoBi() {
		return userWoBi;
	}

	public void setUserWoBi(long userWoBi) {
		this.userWoBi = userWoBi;
	}
	
	

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	// 用户流量值
	private long userFlow;

	// 用户沃豆值
	private long userWoDou;

	// 用户沃币值
	private long userWoBi;
	
	// 详情跳转URL
	private String detailUrl;

}
