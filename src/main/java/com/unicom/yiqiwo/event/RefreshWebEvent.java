/*
 * Carries no state; both of its query methods always return true.
 */
package com.unicom.yiqiwo.event;

/**
 * 从活动页发起的登录完成后发出: 关闭登录页, 重新打开活动页
 */
public class RefreshWebEvent {
    public boolean shouldFinish() {
        return true;
    }

    public boolean isActivityUrl() {
        return true;
    }
}
