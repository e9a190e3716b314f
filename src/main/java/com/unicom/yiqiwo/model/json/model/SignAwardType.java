/*
 * Holds one award value as a String, kept as given with no parsing.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 签到领取的奖励
 */
public class SignAwardType {
    private String awardValue;

    public String getAwardValue() {
        return awardValue;
    }

    public void setAwardValue(String awardValue) {
        this.awardValue = awardValue;
    }

}
