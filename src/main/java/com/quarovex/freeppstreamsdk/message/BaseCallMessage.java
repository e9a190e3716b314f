/*
 * Abstract base for call messages: adds a settable call id to the creation time kept by Message,
 * and leaves the JSON form and the type tag to each subclass.
 */
package com.quarovex.freeppstreamsdk.message;

import com.quarovex.freeppsdk.Message;

public abstract class BaseCallMessage extends Message{

    /**
     * 通话ID，一次呼叫的ID
     */
    private String m_callId;

    public BaseCallMessage(long createTime) {
        super(createTime);
    }

    public void setCallId(String id){
        m_callId = id;
    }

    public String getCallId(){
        return m_callId;
    }

    public abstract String getJson();

    /**
     * 获取消息类型
     */
    public abstract String getType();
}
