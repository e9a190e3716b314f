/*
 * Extends BaseResponse with a list of FlowRedPacketInfoData entries.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.FlowRedPacketInfoData;

import java.util.List;

public class FlowRedPacketResponse extends BaseResponse {

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this response.
     * Returns null until setData runs.
     */
    public List<FlowRedPacketInfoData> getData() {
        return data;
    }

    public void setData(List<FlowRedPacketInfoData> data) {
        this.data = data;
    }

    private List<FlowRedPacketInfoData> data;
}
