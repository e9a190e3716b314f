/*
 * Lets objects write themselves to a byte stream and read themselves back.
 */
package com.velvotia.appstore.conn.jsonable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Streamable {

	void readFromStream(InputStream is) throws IOException;

	void writeToStream(OutputStream os) throws IOException;
}
