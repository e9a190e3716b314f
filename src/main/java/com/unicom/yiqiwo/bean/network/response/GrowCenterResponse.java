package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.GrowCenterData;

/**
 * Only adds a GrowCenterData field to d; null until setData runs.
 */
public class GrowCenterResponse extends d {
    public GrowCenterData getData() {
        return data;
    }

    public void setData(GrowCenterData data) {
        this.data = data;
    }

    private GrowCenterData data;
}
