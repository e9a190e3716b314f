/*
 * Immutable logout event that hands one UserData reference, set once in its constructor, to
 * subscribers.
 */
package com.unicom.yiqiwo.event;

import com.unicom.yiqiwo.bean.network.data.UserData;

/**
 * 用户信息事件 (EventBus)
 */
public class LogoutEvent {
    private final UserData userData;

    public LogoutEvent(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }
}
