/*
 * Sign-in status response: a status string plus a nested datas object, which stays null unless the
 * response includes it.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 签到状态接口返回：status "0" 使用原生签到（datas 有值），"1"、"2" 使用网页签到
 */
public class SignStatus {
    private String status;
    private SignStatusDatas datas;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SignStatusDatas getDatas() {
        return datas;
    }

    public void setDatas(SignStatusDatas datas) {
        this.datas = datas;
    }
}
