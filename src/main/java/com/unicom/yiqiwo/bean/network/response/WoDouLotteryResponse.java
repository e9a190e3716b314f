package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.WoDouLotteryData;

/**
 * Adds one WoDouLotteryData to d; null until set.
 */
public class WoDouLotteryResponse extends d {
    public WoDouLotteryData getData() {
        return data;
    }

    public void setData(WoDouLotteryData data) {
        this.data = data;
    }

    private WoDouLotteryData data;
}
