/*
 * Both fields are strings, so the object serializes with no further work; any field added must
 * also be serializable.
 */
package com.unicom.yiqiwo.bean.network.data;

import java.io.Serializable;

/**
 * 我的红包记录 {time, total}; 通过Intent传递
 */
public class GetUserRecordData implements Serializable {
    private String time;
    private String total;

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
