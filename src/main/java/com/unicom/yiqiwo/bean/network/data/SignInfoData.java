/*
 * Holds the sign-in state for a month: the consecutive count, whether today is signed, flow and
 * integral totals, the day of the month, a now string, and a list of days. Every value passes
 * through plain getters and setters.
 */
package com.unicom.yiqiwo.bean.network.data;

import java.util.List;

/**
 * [简要描述]: 签到信息数据
 */

public class SignInfoData {

    private int continuousNum;
    private boolean signined;
    private int flow;
    private int integral;
    private int dayOfMonth;
    private String now;
    /**
     * The elements are boxed Integers, so a null element throws when it is unboxed to int.
     */
    private List<Integer> dayList;

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public boolean isSignined() {
        return signined;
    }

    public void setSignined(boolean signined) {
        this.signined = signined;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public List<Integer> getDayList() {
        return dayList;
    }

    public void setDayList(List<Integer> dayList) {
        this.dayList = dayList;
    }


}
