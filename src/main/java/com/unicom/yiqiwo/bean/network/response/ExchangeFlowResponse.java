package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.ExchangeFlowInfoData;

/**
 * Adds only one data field to BaseResponse; it stays null until set.
 */
public class ExchangeFlowResponse extends BaseResponse {

    public ExchangeFlowInfoData getData() {
        return data;
    }

    public void setData(ExchangeFlowInfoData data) {
        this.data = data;
    }

    private ExchangeFlowInfoData data;
}
