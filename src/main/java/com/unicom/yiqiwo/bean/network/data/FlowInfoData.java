/*
 * Describes one entry of the overall ranking, with a mobile string, a flow total, a rank and an
 * exchange time, all read and written through plain accessors.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * [简要描述]: 排行榜 总榜
 */

public class FlowInfoData {

    private String mobile;
    private int flowtotal;
    private int rank;
    private int exchangeTime;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getFlowtotal() {
        return flowtotal;
    }

    public void setFlowtotal(int flowtotal) {
        this.flowtotal = flowtotal;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(int exchangeTime) {
        this.exchangeTime = exchangeTime;
    }
}
