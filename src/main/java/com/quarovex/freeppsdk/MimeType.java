/*
 * Maps enum constants to and from the mime strings used in the protocol. buildMimeType looks a
 * string up without regard to case, and toString gives the string back.
 */
package com.quarovex.freeppsdk;

/**
 * @brief 消息类型, toString() 为协议中的 mime 字符串
 */
public enum MimeType {
    TEXT_PLAIN("text/plain"),
    IMAGE_JPG("image/jpeg"),
    AUDIO_AMR("audio/amr"),
    VIDEO_MP4("video/mp4"),
    APPLICATION_OCTET_STREAM("application/octet-stream");

    private final String m_value;

    MimeType(String value) {
        m_value = value;
    }

    /** 未知的类型按文件(application/octet-stream)处理 */
    public static MimeType buildMimeType(String value) {
        for (MimeType t : values()) {
            // equalsIgnoreCase returns false for null, so a null value falls through to the
            // octet-stream default; for example, "IMAGE/JPEG" yields IMAGE_JPG.
            if (t.m_value.equalsIgnoreCase(value)) {
                return t;
            }
        }
        return APPLICATION_OCTET_STREAM;
    }

    /** 除纯文本外都带附件 */
    public boolean isFile() {
        return this != TEXT_PLAIN;
    }

    @Override
    public String toString() {
        return m_value;
    }
}
