/*
 * Index card with an int claim status, a float amount of used flow and a detail link.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 超值流量卡片类
 * 
 */
public class IndexCardJewel extends IndexCardItem {
	/**
	 * status is a raw int with no named values or range check here; it reads 0 if never set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(float usedFlow) {
		this.usedFlow = usedFlow;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	// 超值流量领取状态
	private int status;

	// 用户已使用流量
	private float usedFlow;

	// 超值流量详情
	private String detailUrl;


}
