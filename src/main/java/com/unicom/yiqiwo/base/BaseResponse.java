/*
 * Plain data holder for the outer fields every network reply shares: code is a number, while
 * status, descri and msg are text.
 */
package com.unicom.yiqiwo.base;

/**
 * 网络返回的公共外层: {code, status, descri, msg}
 */
public class BaseResponse {
    private int code;
    private String status;
    private String descri;
    private String msg;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getDescri() { return descri; }

    public void setDescri(String descri) { this.descri = descri; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }
}
