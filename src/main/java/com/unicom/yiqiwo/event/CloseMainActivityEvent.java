package com.unicom.yiqiwo.event;

/**
 * EventBus 事件
 */
public class CloseMainActivityEvent {
}
