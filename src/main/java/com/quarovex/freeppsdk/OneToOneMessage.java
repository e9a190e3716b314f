/*
 * Holds a message's MIME type, sender, id, text body and attachment file name, with the timestamp
 * kept by Message. GroupMessage reuses all of it and adds only a group id.
 */
package com.quarovex.freeppsdk;

/**
 * @brief 点对点消息
 */
public class OneToOneMessage extends Message {
    private MimeType m_mimeType;
    private String m_sender;
    private String m_messageId;
    private String m_textContent;
    private String m_filename;

    /**
     * Argument order differs from field order: timestamp comes after textContent and before
     * filename.
     */
    public OneToOneMessage(MimeType mimeType, String sender,
            String messageId, String textContent, long timestamp, String filename) {
		super(timestamp);
        m_mimeType = mimeType;
        m_sender = sender;
        m_messageId = messageId;
        m_textContent = textContent;
        m_filename = filename;
	}

	public MimeType getMimeType() {
		return m_mimeType;
	}

	public String getSender() {
		return m_sender;
	}

	public String getMessageId() {
		return m_messageId;
	}

	public String getTextContent() {
		return m_textContent;
	}

	public String getFilename() {
		return m_filename;
	}

}
