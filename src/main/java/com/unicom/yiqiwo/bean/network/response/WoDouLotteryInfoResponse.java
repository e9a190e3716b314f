/*
 * Extends BaseResponse with one WoDouLotteryInfoData payload, which stays null until setData
 * stores one. The same object is handed back unchanged.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.WoDouLotteryInfoData;

public class WoDouLotteryInfoResponse extends BaseResponse {

    public WoDouLotteryInfoData getData() {
        return data;
    }

    public void setData(WoDouLotteryInfoData data) {
        this.data = data;
    }

    private WoDouLotteryInfoData data;
}
