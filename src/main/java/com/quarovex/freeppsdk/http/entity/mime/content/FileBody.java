/*
 * Wraps a file as a multipart body part and adds the SDK's ContentBody interface to the library
 * class.
 */
package com.quarovex.freeppsdk.http.entity.mime.content;

import java.io.File;

/** A file part: httpmime's FileBody. */
public class FileBody extends org.apache.http.entity.mime.content.FileBody implements ContentBody {
    public FileBody(File file) {
        super(file);
    }
}
