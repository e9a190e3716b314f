/*
 * Carries a single int prize id, which reads 0 until set, with a getter and setter.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 沃豆抽奖结果 {prizeId}
 */
public class WoDouLotteryData {
    private int prizeId;

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }
}
