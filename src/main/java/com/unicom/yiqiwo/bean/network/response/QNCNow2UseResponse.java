package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.Now2UseData;

/**
 * Carries one Now2UseData beside d's state; getData is null until set.
 */
public class QNCNow2UseResponse extends d {

    public Now2UseData getData() {
        return data;
    }

    public void setData(Now2UseData data) {
        this.data = data;
    }

    private Now2UseData data;
}
