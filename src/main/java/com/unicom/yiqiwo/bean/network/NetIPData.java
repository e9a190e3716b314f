/*
 * Pairs a code string with a NetIPInfo payload.
 */
package com.unicom.yiqiwo.bean.network;

public class NetIPData {

    private String code;
    private NetIPInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NetIPInfo getData() {
        return data;
    }

    public void setData(NetIPInfo data) {
        this.data = data;
    }


}
