/*
 * Extends BaseResponse with a single YHTData payload, stored and returned as the same reference.
 * It is null before setData.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.YHTData;

public class YHTDateResponse extends BaseResponse {
    public YHTData getData() {
        return data;
    }

    public void setData(YHTData data) {
        this.data = data;
    }

    private YHTData data;
}
