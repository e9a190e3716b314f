package com.quarovex.freeppsdk.http.entity.mime;

import java.nio.charset.Charset;

/** Multipart/form-data entity: httpmime's MultipartEntity (the SDK's FileBody and StringBody are httpmime bodies). */
@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity() {
        super();
    }

    public MultipartEntity(HttpMultipartMode mode) {
        super(mode.toApache());
    }

    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
        super(mode.toApache(), boundary, charset);
    }
}
