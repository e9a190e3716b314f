package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.Now2UseData;

/**
 * Carries one Now2UseData beside BaseResponse's state; getData is null until set.
 */
public class QNCNow2UseResponse extends BaseResponse {

    public Now2UseData getData() {
        return data;
    }

    public void setData(Now2UseData data) {
        this.data = data;
    }

    private Now2UseData data;
}
