/*
 * Records one winning entry: a creation-time string, a mobile, a note, a prize id, a statistics
 * date, a user id and a winning value. Because it implements Serializable without declaring a
 * serialVersionUID, Java derives the id from the class's shape, so adding or changing fields makes
 * earlier serialized copies fail to deserialize.
 */
package com.unicom.yiqiwo.bean.network.data;

import java.io.Serializable;

/**
 * [简要描述]: 中奖记录数据
 */

public class UserWoDouHistoryData implements Serializable{

    private String ctimeStr;
    private String mobile;
    private String note;
    private int prizeId;
    private String statisDate;
    private String userid;
    /**
     * An int, so the value defaults to 0 when it is never set.
     */
    private int winning;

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
}
