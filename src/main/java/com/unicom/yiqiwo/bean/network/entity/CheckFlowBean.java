/*
 * One flow item whose name, total, used and remain are all strings, so any arithmetic needs
 * parsing by the caller; nothing here checks that used plus remain equals total.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 一项流量 (总量/已用/剩余, 单位M)
 */
public class CheckFlowBean {
    private String name;
    private String total;
    private String used;
    private String remain;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
