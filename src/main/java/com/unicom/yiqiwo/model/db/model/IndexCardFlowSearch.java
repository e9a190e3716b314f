/*
 * Index card holding a user's total data flow, the flow already used and a detail link; every
 * value is stored as given.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 流量查询卡片类
 * 
 */
public class IndexCardFlowSearch extends IndexCardItem {
	
	/**
	 * Nothing derives used from total or checks that used stays within total; both floats are set
	 * separately and start at 0.
	 */
	public float getUserFlowTotal() {
		return userFlowTotal;
	}

	public void setUserFlowTotal(float userFlowTotal) {
		this.userFlowTotal = userFlowTotal;
	}

	public float getUserFlowUsed() {
		return userFlowUsed;
	}

	public void setUserFlowUsed(float userFlowUsed) {
		this.userFlowUsed = userFlowUsed;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	//用户总流量
	private float userFlowTotal;
	
	//用户已用流量
	private float userFlowUsed;
	
	//查询详情点击跳转URL
	private String detailUrl;

}
