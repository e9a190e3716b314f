/*
 * Extends BaseResponse with one SignData payload. getData returns null until setData has stored
 * one.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.SignData;

public class SignResponse extends BaseResponse {
    public SignData getData() {
        return data;
    }

    public void setData(SignData data) {
        this.data = data;
    }

    private SignData data;
}
