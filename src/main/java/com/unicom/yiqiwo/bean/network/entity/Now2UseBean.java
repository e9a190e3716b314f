/*
 * Data holder for one instant data-pack offer: flow amount, order tip, province, price, use range
 * and validity time are all Strings, set and returned unchanged, so a reader that needs a number
 * from price or flowValue must parse it itself.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 即时流量包
 */
public class Now2UseBean {
    private String flowValue;
    private String orderTip;
    private String province;
    /**
     * Text only: an empty or non-numeric value is kept as is, and no currency or unit is applied
     * here.
     */
    private String price;
    private String useRange;
    /**
     * Spelled flowVaildTime in the field, getter and setter alike, so any mapping by name sees
     * this exact spelling.
     */
    private String flowVaildTime;

    public String getFlowValue() {
        return flowValue;
    }

    public void setFlowValue(String flowValue) {
        this.flowValue = flowValue;
    }

    public String getOrderTip() {
        return orderTip;
    }

    public void setOrderTip(String orderTip) {
        this.orderTip = orderTip;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public String getFlowVaildTime() {
        return flowVaildTime;
    }

    public void setFlowVaildTime(String flowVaildTime) {
        this.flowVaildTime = flowVaildTime;
    }
}
