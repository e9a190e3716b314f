package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.GrowCenterData;

/**
 * Only adds a GrowCenterData field to BaseResponse; null until setData runs.
 */
public class GrowCenterResponse extends BaseResponse {
    public GrowCenterData getData() {
        return data;
    }

    public void setData(GrowCenterData data) {
        this.data = data;
    }

    private GrowCenterData data;
}
