/*
 * Wraps a single long time value that reads 0 until set.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 时间
 */
public class CtimeBean {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
