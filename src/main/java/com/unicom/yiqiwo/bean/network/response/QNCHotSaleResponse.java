package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.QNCHotSaleData;

/**
 * Adds a single QNCHotSaleData field to BaseResponse; null until set.
 */
public class QNCHotSaleResponse extends BaseResponse {

    public QNCHotSaleData getData() {
        return data;
    }

    public void setData(QNCHotSaleData data) {
        this.data = data;
    }

    private QNCHotSaleData data;
}
