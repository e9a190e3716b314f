package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.FlowInfoData;

/**
 * Holds one FlowInfoData payload on top of d; null until set.
 */
public class FlowInfoResponse extends d {

    public FlowInfoData getData() {
        return data;
    }

    public void setData(FlowInfoData data) {
        this.data = data;
    }

    private FlowInfoData data;
}
