package com.unicom.yiqiwo.model.json.model;

/**
 * 只抽奖结果
 */
public class SignOnlyObtainAward {
    private String status;
    private String message;
    private SignDrawData signDrawData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SignDrawData getSignDrawData() {
        return signDrawData;
    }

    public void setSignDrawData(SignDrawData signDrawData) {
        this.signDrawData = signDrawData;
    }

}
