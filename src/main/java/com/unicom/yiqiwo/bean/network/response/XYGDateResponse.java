package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.FourFragmentV2Date;

/**
 * Payload type is FourFragmentV2Date; null until set.
 */
public class XYGDateResponse extends d {
    public FourFragmentV2Date getData() {
        return data;
    }

    public void setData(FourFragmentV2Date data) {
        this.data = data;
    }

    private FourFragmentV2Date data;
}
