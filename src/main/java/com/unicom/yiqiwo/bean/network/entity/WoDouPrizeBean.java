/*
 * Mutable record of one prize entry. It has seven private fields, and each is read and written
 * through a matching getter and setter with no checks or conversion.
 */
package com.unicom.yiqiwo.bean.network.entity;

public class WoDouPrizeBean {

    public String getCtimeStr() {
        return ctimeStr;
    }

    public void setCtimeStr(String ctimeStr) {
        this.ctimeStr = ctimeStr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public String getStatisDate() {
        return statisDate;
    }

    public void setStatisDate(String statisDate) {
        this.statisDate = statisDate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getWinning() {
        return winning;
    }

    public void setWinning(int winning) {
        this.winning = winning;
    }

    /**
     * statisDate and ctimeStr are kept as raw strings. Nothing here parses or validates their
     * format.
     */
    private String statisDate ;
    private String mobile;
    private String userid;
    /**
     * prizeId and winning are primitive ints, so they read 0 until set and can never be null. The
     * String fields start as null.
     */
    private int prizeId;
    private String note;
    private int winning;
    private String ctimeStr;
}
