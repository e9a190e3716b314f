/*
 * A delivery receipt carrying the id of the message it refers to; the id is set after construction
 * and is null until then.
 */
package com.quarovex.freeppsdk;

/**
 * @brief 消息已送达回执(MRV)
 */
public class MessageOfReciver extends Message {
    private String m_messageId;

    public MessageOfReciver(long createTime) {
        super(createTime);
    }

    public void setMessageId(String messageId) {
        m_messageId = messageId;
    }

    public String getMessageId() {
        return m_messageId;
    }
}
