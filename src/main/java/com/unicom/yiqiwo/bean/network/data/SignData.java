/*
 * Describes a sign-in reward: the consecutive count it applies to, notes, the reward's id, amount
 * and type as ints, and a sentiment string. The class only stores these values and checks nothing.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * [简要描述]: 签到奖励数据
 */

public class SignData {

    private int continuousNum;
    private String notes;
    private int rewardId;
    private int rewardNum;
    /**
     * Kept as a raw int; no check here limits which values are allowed.
     */
    private int rewardType;
    private String sentiment;

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public String getSentiment() {
        return sentiment;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }


}
