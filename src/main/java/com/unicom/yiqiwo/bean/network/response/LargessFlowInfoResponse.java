package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.LargessFlowInfoData;

/**
 * Wraps one LargessFlowInfoData on top of BaseResponse; getData gives null before setData.
 */
public class LargessFlowInfoResponse extends BaseResponse {

    public LargessFlowInfoData getData() {
        return data;
    }

    public void setData(LargessFlowInfoData data) {
        this.data = data;
    }

    private LargessFlowInfoData data;
}
