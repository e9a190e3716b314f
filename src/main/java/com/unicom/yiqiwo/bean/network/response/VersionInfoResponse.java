package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;

/**
 * Same VersionInfoData payload type as CountUserResponse, on top of BaseResponse.
 */
public class VersionInfoResponse extends BaseResponse {
    public VersionInfoData getData() {
        return data;
    }

    public void setData(VersionInfoData data) {
        this.data = data;
    }

    private VersionInfoData data;
}
