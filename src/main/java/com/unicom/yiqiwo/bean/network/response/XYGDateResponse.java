/*
 * Extends BaseResponse with one FourFragmentV2Date payload, read and replaced only through getData
 * and setData. It is null until set.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.FourFragmentV2Date;

public class XYGDateResponse extends BaseResponse {
    public FourFragmentV2Date getData() {
        return data;
    }

    public void setData(FourFragmentV2Date data) {
        this.data = data;
    }

    private FourFragmentV2Date data;
}
