package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.SignInfoData;

/**
 * Holds a SignInfoData on top of BaseResponse; null before setData.
 */
public class SignInfoResponse extends BaseResponse {

    public SignInfoData getData() {
        return data;
    }

    public void setData(SignInfoData data) {
        this.data = data;
    }

    private SignInfoData data;
}
