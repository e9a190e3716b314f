/*
 * Holds the two identifiers a login returns, both strings that stay null until set; there is no
 * other logic.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 登录返回的会话数据 {sessionId, userId}
 */
public class LoginData {
    private String sessionId;
    private String userId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
