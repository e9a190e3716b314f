/*
 * Index card carrying four jump links for the flow store, recharge, donation and detail pages.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 流量服务卡片类
 * 
 */
public class IndexCardFlowServe extends IndexCardItem {
	/**
	 * Each URL is a plain String that stays null until its setter runs, and no format check is
	 * made on it.
	 */
	public String getFlowStoreUrl() {
		return flowStoreUrl;
	}

	public void setFlowStoreUrl(String flowStoreUrl) {
		this.flowStoreUrl = flowStoreUrl;
	}

	public String getFlowRechargeUrl() {
		return flowRechargeUrl;
	}

	public void setFlowRechargeUrl(String flowRechargeUrl) {
		this.flowRechargeUrl = flowRechargeUrl;
	}

	public String getFlowDonationUrl() {
		return flowDonationUrl;
	}

	public void setFlowDonationUrl(String flowDonationUrl) {
		this.flowDonationUrl = flowDonationUrl;
	}

	/**
	 * detailUrl is kept separate from the three action links, so the card's own detail page can
	 * differ from each of them.
	 */
	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	//流量商城
	private String flowStoreUrl;
	
	//流量充值
	private String flowRechargeUrl;
	
	//流量捐赠
	private String flowDonationUrl;
	
	//流量服务详情
	private String detailUrl;

}
