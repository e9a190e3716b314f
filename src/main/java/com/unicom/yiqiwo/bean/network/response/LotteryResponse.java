package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.LotteryData;

/**
 * Adds one LotteryData field to d; null until set.
 */
public class LotteryResponse extends d {
    public LotteryData getData() {
        return data;
    }

    public void setData(LotteryData data) {
        this.data = data;
    }

    private LotteryData data;

}
