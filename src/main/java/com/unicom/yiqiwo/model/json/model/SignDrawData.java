/*
 * Holds the awarded prize id from a draw as a String.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 抽奖结果
 */
public class SignDrawData {
    private String awardId;

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

}
