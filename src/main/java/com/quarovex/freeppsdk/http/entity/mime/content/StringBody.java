package com.quarovex.freeppsdk.http.entity.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/** A text part: httpmime's StringBody (text/plain in the given charset). */
@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody implements ContentBody {
    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
