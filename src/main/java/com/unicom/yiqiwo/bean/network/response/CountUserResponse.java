/*
 * Extends BaseResponse with one VersionInfoData payload, the same payload type as
 * VersionInfoResponse. getData returns null until setData stores a value.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;

public class CountUserResponse extends BaseResponse {
    public VersionInfoData getData() {
        return data;
    }

    public void setData(VersionInfoData data) {
        this.data = data;
    }

    private VersionInfoData data;
}
