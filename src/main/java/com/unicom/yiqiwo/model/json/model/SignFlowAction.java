/*
 * Sign-in response with a status code, a message and nested flow data. SignOnlyObtainFlow extends
 * it, so both responses share these fields.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 签到结果：status 1 失败，2 成功，3 今天已签到
 */
public class SignFlowAction {
    private String status;
    private String message;
    /**
     * Nested object filled from the matching JSON key; it stays null when the response omits it.
     */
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
