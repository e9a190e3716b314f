/*
 * Plain in-memory holder for a user's sign-in state: weekly streak, whether today is signed, a
 * flow-rate value, monthly total and two flags. Nothing here persists or checks values.
 */
package com.unicom.yiqiwo.model.sharePre.model;

/**
 * 用户签到实体
 */

public class UserSignStatus {

	/**
	 * Setters accept any value, including negative counts, with no validation.
	 */
	private int continusDayForWeek = 0;
	/**
	 * Starts true, so a fresh object reports already signed until setHasSigned(false) is called.
	 */
	private boolean hasSigned = true;
	private float flowrate = 0.00f;
	private int signMonthTotal = 0;
	/**
	 * 记录是否更新了签到状态
	 */
	private boolean isUpdateSignStatus = false;
	/**
	 * 是否使用了本地签到
	 */
	private boolean isUseNativeSign = true;

	public float getFlowrate() {
		return flowrate;
	}

	public void setFlowrate(float flowrate) {
		this.flowrate = flowrate;
	}

	public int getContinusDayForWeek() {
		return continusDayForWeek;
	}

	public void setContinusDayForWeek(int continusDayForWeek) {
		this.continusDayForWeek = continusDayForWeek;
	}

	public boolean isHasSigned() {
		return hasSigned;
	}

	public void setHasSigned(boolean hasSigned) {
		this.hasSigned = hasSigned;
	}

	public int getSignMonthTotal() {
		return signMonthTotal;
	}

	public void setSignMonthTotal(int signMonthTotal) {
		this.signMonthTotal = signMonthTotal;
	}

	public boolean isUpdateSignStatus() {
		return isUpdateSignStatus;
	}

	public void setIsUpdateSignStatus(boolean isUpdateSignStatus) {
		this.isUpdateSignStatus = isUpdateSignStatus;
	}

	public boolean isUseNativeSign() {
		return isUseNativeSign;
	}

	public void setIsUseNativeSign(boolean isUseNativeSign) {
		this.isUseNativeSign = isUseNativeSign;
	}

}
