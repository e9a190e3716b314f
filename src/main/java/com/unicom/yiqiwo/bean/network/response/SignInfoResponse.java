package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.SignInfoData;

/**
 * Holds a SignInfoData on top of d; null before setData.
 */
public class SignInfoResponse extends d {

    public SignInfoData getData() {
        return data;
    }

    public void setData(SignInfoData data) {
        this.data = data;
    }

    private SignInfoData data;
}
