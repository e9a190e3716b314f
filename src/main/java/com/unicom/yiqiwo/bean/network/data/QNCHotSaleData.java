/*
 * Wraps a list of QNCHotSale entries; the accessors are named hotsaleList but use the field list.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.QNCHotSale;

import java.util.List;

public class QNCHotSaleData {


    private List<QNCHotSale> list;

    public List<QNCHotSale> getHotsaleList() {
        return list;
    }

    public void setHotsaleList(List<QNCHotSale> list) {
        this.list = list;
    }
}
