/*
 * Wraps a single list of Now2UseBean entries, null until set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.Now2UseBean;

import java.util.List;

public class Now2UseData {

    private List<Now2UseBean> list;

    public List<Now2UseBean> getList() {
        return list;
    }

    public void setList(List<Now2UseBean> list) {
        this.list = list;
    }

}
