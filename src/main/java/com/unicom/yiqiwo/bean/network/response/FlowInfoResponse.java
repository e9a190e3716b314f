package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.FlowInfoData;

/**
 * Holds one FlowInfoData payload on top of BaseResponse; null until set.
 */
public class FlowInfoResponse extends BaseResponse {

    public FlowInfoData getData() {
        return data;
    }

    public void setData(FlowInfoData data) {
        this.data = data;
    }

    private FlowInfoData data;
}
