package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;

/**
 * Same VersionInfoData payload type as CountUserResponse, on top of d.
 */
public class VersionInfoResponse extends d {
    public VersionInfoData getData() {
        return data;
    }

    public void setData(VersionInfoData data) {
        this.data = data;
    }

    private VersionInfoData data;
}
