package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.ExchangeFlowInfoData;

/**
 * Adds only one data field to d; it stays null until set.
 */
public class ExchangeFlowResponse extends d {

    public ExchangeFlowInfoData getData() {
        return data;
    }

    public void setData(ExchangeFlowInfoData data) {
        this.data = data;
    }

    private ExchangeFlowInfoData data;
}
