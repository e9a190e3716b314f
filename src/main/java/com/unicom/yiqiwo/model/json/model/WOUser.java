/*
 * Response holding a status string and a value named u, both null until set or filled in.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 用户标志接口返回：status "0" 时 u 为用户 key
 */
public class WOUser {
    private String status;
    private String u;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }
}
