/*
 * Response wrapper that carries one boolean result beside BaseResponse's fields; being primitive,
 * it is false until set.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;

/**
 * 流量转赠结果 {code, msg, data:bool}
 */
public class LargessFlowResponse extends BaseResponse {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
