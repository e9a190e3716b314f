/*
 * An abstract base that fixes each message's creation time at construction; subclasses add their
 * own fields.
 */
package com.quarovex.freeppsdk;

/**
 * @brief 推送消息的基类(点对点、群、入群、退群、回执、呼叫信令)
 */
public abstract class Message {
    private final long m_createTime;

    public Message(long createTime) {
        m_createTime = createTime;
    }

    public long getCreateTime() {
        return m_createTime;
    }
}
