package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.d;
import com.unicom.yiqiwo.bean.network.data.QNCCheckFlowData;

/**
 * Carries one QNCCheckFlowData beside what d holds; null until set.
 */
public class QNCCheckFlowResponse extends d {
    public QNCCheckFlowData getData() {
        return data;
    }

    public void setData(QNCCheckFlowData data) {
        this.data = data;
    }

    private QNCCheckFlowData data;
}
