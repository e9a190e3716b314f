package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.QNCHotSaleData;

/**
 * Adds a single QNCHotSaleData field to d; null until set.
 */
public class QNCHotSaleResponse extends d {

    public QNCHotSaleData getData() {
        return data;
    }

    public void setData(QNCHotSaleData data) {
        this.data = data;
    }

    private QNCHotSaleData data;
}
