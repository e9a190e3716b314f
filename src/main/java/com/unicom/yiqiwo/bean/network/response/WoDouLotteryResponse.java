/*
 * The only logic is storing and returning one reference, with no validation or copying of the
 * WoDouLotteryData object.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.WoDouLotteryData;

/**
 * Adds one WoDouLotteryData to BaseResponse; null until set.
 */
public class WoDouLotteryResponse extends BaseResponse {
    public WoDouLotteryData getData() {
        return data;
    }

    /**
     * Replaces any earlier payload outright, with no merging.
     */
    public void setData(WoDouLotteryData data) {
        this.data = data;
    }

    private WoDouLotteryData data;
}
