/*
 * Response wrapper whose data flag is a primitive boolean, so an instance that has never been set
 * reports false.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;

/**
 * 今日是否已抽奖 {code, data:bool}
 */
public class IsDrawedResponse extends BaseResponse {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
