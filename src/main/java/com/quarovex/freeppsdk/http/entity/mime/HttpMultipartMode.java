/*
 * Mirrors the library's multipart modes. toApache maps each constant by name, so the constant
 * names must match the library's exactly.
 */
package com.quarovex.freeppsdk.http.entity.mime;

/** Multipart modes, as in httpmime (org.apache.http.entity.mime.HttpMultipartMode). */
public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE,
    RFC6532;

    org.apache.http.entity.mime.HttpMultipartMode toApache() {
        return org.apache.http.entity.mime.HttpMultipartMode.valueOf(name());
    }
}
