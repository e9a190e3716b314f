/*
 * Plain text data object for one scrolling entry: phone number, time and total are all kept as
 * strings exactly as set, with no parsing.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 红包滚动记录 {mobile, time, total}
 */
public class FlowRedPacketInfoData {
    private String mobile;
    private String time;
    private String total;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
