package com.unicom.yiqiwo.model.json.model;

/**
 * 再次领取流量结果
 */
public class SignOnlyObtainFlow {
    private String status;
    private String message;
    private SignReceviFlowData signReceviFlowData;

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

    public SignReceviFlowData getSignReceviFlowData() {
        return signReceviFlowData;
    }

    public void setSignReceviFlowData(SignReceviFlowData signReceviFlowData) {
        this.signReceviFlowData = signReceviFlowData;
    }

}
