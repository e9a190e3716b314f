package com.quarovex.freeppsdk.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A content body that can be written to an output stream.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Returns the filename associated with this content body.
     *
     * @return the name of the file described by this content body
     */
    String getFilename();

    /**
     * Writes the binary content to the given output stream.
     * 
     * @param out the output stream to write to.
     * @throws IOException in case of an I/O error.
     */
    void writeTo(OutputStream out) throws IOException;

}
