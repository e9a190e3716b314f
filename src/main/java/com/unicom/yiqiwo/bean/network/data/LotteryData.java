/*
 * Data object for a draw result: prizeId and num are ints that read 0 until set, and type is free
 * text; getters and setters do no checks.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 签到抽奖结果 {prizeId, num, type}
 */
public class LotteryData {
    private int prizeId;
    private int num;
    private String type;

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
