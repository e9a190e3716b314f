package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.LotteryData;

/**
 * Adds one LotteryData field to BaseResponse; null until set.
 */
public class LotteryResponse extends BaseResponse {
    public LotteryData getData() {
        return data;
    }

    public void setData(LotteryData data) {
        this.data = data;
    }

    private LotteryData data;

}
