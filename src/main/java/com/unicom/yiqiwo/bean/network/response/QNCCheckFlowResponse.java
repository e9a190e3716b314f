package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.QNCCheckFlowData;

/**
 * Carries one QNCCheckFlowData beside what BaseResponse holds; null until set.
 */
public class QNCCheckFlowResponse extends BaseResponse {
    public QNCCheckFlowData getData() {
        return data;
    }

    public void setData(QNCCheckFlowData data) {
        this.data = data;
    }

    private QNCCheckFlowData data;
}
