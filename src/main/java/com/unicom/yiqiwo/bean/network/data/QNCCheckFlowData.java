/*
 * Wraps a list of CheckFlowBean items under result; the list is stored by reference and stays null
 * until set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.CheckFlowBean;
import java.util.List;

/**
 * 流量查询结果
 */
public class QNCCheckFlowData {
    private List<CheckFlowBean> result;

    public List<CheckFlowBean> getResult() {
        return result;
    }

    public void setResult(List<CheckFlowBean> result) {
        this.result = result;
    }
}
