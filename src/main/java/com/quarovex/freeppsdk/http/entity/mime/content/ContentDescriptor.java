package com.quarovex.freeppsdk.http.entity.mime.content;

/** Describes a body part's content, as httpmime's ContentDescriptor. */
public interface ContentDescriptor {
    String getMimeType();

    String getMediaType();

    String getSubType();

    String getCharset();

    String getTransferEncoding();

    long getContentLength();
}
