/*
 * Index card counting how many red packets and how much flow the user has claimed, plus a detail
 * link.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 流量红包卡片类
 * 
 */
public class IndexCardPacket extends IndexCardItem {
	
	/**
	 * Both counts are longs that start at 0; they are set separately, and neither is derived from
	 * the other.
	 */
	public long getObtainPackketNum() {
		return obtainPackketNum;
	}

	public void setObtainPackketNum(long obtainPackketNum) {
		this.obtainPackketNum = obtainPackketNum;
	}

	public long getObtainFlowNum() {
		return obtainFlowNum;
	}

	public void setObtainFlowNum(long obtainFlowNum) {
		this.obtainFlowNum = obtainFlowNum;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	//领取红包数量
	private long obtainPackketNum;
	
	//领取流量数量
	private long obtainFlowNum;
	
	//查询详情点击跳转URL
	private String detailUrl;

}
