/*
 * Index card for a finance view. It holds platform totals, the user's income and privilege
 * principal, and one product's name, term, rate and link. It also holds a weekly reinvest
 * product's name, two rates and a link. Every value is set one at a time from outside and read
 * back unchanged, and no field is computed from another.
 */
package com.unicom.yiqiwo.model.db.model;

/**
 * 理财卡片类
 * 
 */
public class IndexCardMoneyManage extends IndexCardItem {
	
	
	public float getUserIncomeTotal() {
		return userIncomeTotal;
	}

	public void setUserIncomeTotal(float userIncomeTotal) {
		this.userIncomeTotal = userIncomeTotal;
	}

	public float getTequanCorpus() {
		return tequanCorpus;
	}

	public void setTequanCorpus(float tequanCorpus) {
		this.tequanCorpus = tequanCorpus;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public float getPlatformUserTotal() {
		return platformUserTotal;
	}

	public void setPlatformUserTotal(float platformUserTotal) {
		this.platformUserTotal = platformUserTotal;
	}

	public float getVolTotal() {
		return volTotal;
	}

	public void setVolTotal(float volTotal) {
		this.volTotal = volTotal;
	}

	public String getRspName() {
		return rspName;
	}

	public void setRspName(String rspName) {
		this.rspName = rspName;
	}

	/**
	 * rspWeekRt and rspTenIncomeCm are separate floats; the class never adds the extra rate to the
	 * base rate, so a caller that needs the sum has to add them itself.
	 */
	public float getRspWeekRt() {
		return rspWeekRt;
	}

	public void setRspWeekRt(float rspWeekRt) {
		this.rspWeekRt = rspWeekRt;
	}

	public float getRspTenIncomeCm() {
		return rspTenIncomeCm;
	}

	public void setRspTenIncomeCm(float rspTenIncomeCm) {
		this.rspTenIncomeCm = rspTenIncomeCm;
	}

	/**
	 * rspLoadUrl and prdLoadUrl are kept apart from detailUrl, so the card can link to each
	 * product and to its own detail page separately.
	 */
	public String getRspLoadUrl() {
		return rspLoadUrl;
	}

	public void setRspLoadUrl(String rspLoadUrl) {
		this.rspLoadUrl = rspLoadUrl;
	}

	public String getPrdName() {
		return prdName;
	}

	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	/**
	 * prdTime is a String, not a number, so the term is passed through as text and never parsed or
	 * checked here.
	 */
	public String getPrdTime() {
		return prdTime;
	}

	public void setPrdTime(String prdTime) {
		this.prdTime = prdTime;
	}

	/**
	 * prdRat is stored exactly as given; this class does not fix whether it is a fraction or a
	 * percentage.
	 */
	public float getPrdRat() {
		return prdRat;
	}

	public void setPrdRat(float prdRat) {
		this.prdRat = prdRat;
	}

	public String getPrdLoadUrl() {
		return prdLoadUrl;
	}

	public void setPrdLoadUrl(String prdLoadUrl) {
		this.prdLoadUrl = prdLoadUrl;
	}
	
	

	/**
	 * userStatus is free text with no allowed values listed or checked here, and it reads null
	 * until set.
	 */
	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	// 平台用户数量
	private float platformUserTotal;

	// 交易量
	private float volTotal;

	// 产品名称
	private String prdName;

	// 期数
	private String prdTime;

	// 利率
	private float prdRat;

	// 产品跳转地址
	private String prdLoadUrl;

	// 特权本金
	private float tequanCorpus;


	// 我的收益
	private float userIncomeTotal;

	// 用户状态
	private String userStatus;
	
	// 详情跳转URL
	private String detailUrl;

	// 周复投年收益率
	private float rspWeekRt;

	// 周复投加息年收益率
	private float rspTenIncomeCm;

	// 周复投详情
	private String rspLoadUrl;

	// 周复投名称
	private String rspName;

}
