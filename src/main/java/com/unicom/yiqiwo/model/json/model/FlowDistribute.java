/*
 * Result holder for a flow-gift request, with a status string and a message; both stay null until
 * set.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 流量赠送结果
 */
public class FlowDistribute {
    private String status;
    private String message;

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

}
