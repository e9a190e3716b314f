/*
 * A multipart entity that reports upload progress. writeTo wraps the target stream in a
 * CountingOutputStream, which counts each byte written. After every write it calls both listener
 * methods with the running count, the total taken from getContentLength, and the description. The
 * description is only reported if setDescription runs before writeTo; otherwise null is passed.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.http.entity.mime.HttpMultipartMode;
import com.quarovex.freeppsdk.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class CustomMultipartEntity extends MultipartEntity {
	
	private String mDescription;
	
	public void setDescription(String description){
		this.mDescription = description;
	}

	public static interface ProgressListener {
		void transferred(long num, long total);
		void infor(String description, long num, long total);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// Each call wraps the stream in a new counting stream, so a second writeTo starts counting
		// from zero again. The total is read once, before any byte is written.
		super.writeTo(new CountingOutputStream(outstream, this.listener,mDescription,
				getContentLength()));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		
		private final String description;
		
		private long transferred;
		
		private final long total;

		public CountingOutputStream(final OutputStream out, 
				final ProgressListener listener, String description, long total) {
			super(out);
			this.listener = listener;
			this.description = description;
			this.total = total;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// The count grows only after the underlying write returns, so a write that throws
			// reports nothing. The listener must not be null, or the first write throws
			// NullPointerException.
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred, total);
			this.listener.infor(description, this.transferred, total);
		}

		@Override
		public void write(int b) throws IOException {
			// The single-byte path adds one per call and notifies the listener on every byte.
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred, total);
			this.listener.infor(description, this.transferred, total);
		}
	}
}
