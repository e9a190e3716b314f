/*
 * A one-to-one message extended with the id of the group it was posted to; type, sender, id, text,
 * file name and timestamp all come from OneToOneMessage.
 */
package com.quarovex.freeppsdk;

/**
 * @brief 群消息
 */
public class GroupMessage extends OneToOneMessage {
    private String m_groupId;
    
    public GroupMessage(String groupId, MimeType mimeType, String sender,
            String messageId, String textContent, long timestamp, String filename) {
        super(mimeType, sender, messageId, textContent, timestamp, filename);
        m_groupId = groupId;
    }

    public String getGroupId() {
        return m_groupId;
    }
}
