/*
 * Downloads one file on its own thread. It opens an HTTP connection, asks for the remaining bytes
 * with a Range header when part of the file is already on disk, and copies the body into the
 * destination file. Before each read it checks the control status, so a pause or cancel set
 * elsewhere stops the copy after the current block. Progress goes both to the downloads row,
 * through the content resolver, and to the handler as messages carrying the DownloadInfo. One
 * final status message is posted when run ends, whatever the outcome.
 */
package com.velvotia.appstore.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.provider.ZookingsoftTables;
import com.velvotia.appstore.utils.LogEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one DownloadInfo's URL into its destination file. A file already partly there is
 * continued with an HTTP range. Stops when the control status says pause or cancel; keeps the
 * downloads row up to date and tells DownloadService through the handler.
 */
public class DownloadThread extends Thread {

	/**
	 * Minimum gap in milliseconds between progress writes to the row and progress messages, so a
	 * fast stream does not flood the provider and the handler.
	 */
	private static final long ROW_INTERVAL = 500;

	private final DownloadInfo mInfo;
	private final Handler mHandler;

	public DownloadThread(DownloadInfo info, Handler handler) {
		super("DownloadThread-" + info.getID());
		mInfo = info;
		mHandler = handler;
	}

	/**
	 * Sends a message with the given code to the handler's thread, with the DownloadInfo as its
	 * obj.
	 */
	private void post(int what) {
		Message.obtain(mHandler, what, mInfo).sendToTarget();
	}

	/**
	 * Writes the sizes to this download's row; the status column is written only when withStatus
	 * is set, which happens only at the end of run.
	 */
	private void updateRow(boolean withStatus) {
		ContentValues values = new ContentValues();
		values.put("file_size", mInfo.getTotalSize());
		values.put("downloaded_size", mInfo.getDownloadedSize());
		if (withStatus) {
			values.put("status", mInfo.getDownloadStatus());
		}
		AppStoreWrapperImpl.getInstance().getAppContext().getContentResolver()
				.update(ZookingsoftTables.Downloads.getContentUri(mInfo.getID(), false), values, null, null);
	}

	@Override
	public void run() {
		post(DownloadService.MSG_DOWNLOAD_PROGRESS_START);
		File file = new File(mInfo.getDestination());
		HttpURLConnection conn = null;
		int status = DownloadInfo.STATUS_SUCCESS;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// The bytes already on disk become the resume offset; a fresh download starts at 0 and
			// sends no Range header.
			long start = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(mInfo.getDownloadItem().getURL()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			if (mInfo.getDownloadItem().getHttpRequestMethod() == DownloadItem.HTTP_POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// For POST, opening and closing the output stream sends an empty body before the
				// response is read.
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			// A 200 means the server sent the whole file and ignored any Range, so the offset
			// drops to 0 and the file is overwritten instead of appended. Any code other than 200
			// or 206 ends the download as an HTTP error.
			if (code == HttpURLConnection.HTTP_OK) {
				start = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new HttpCodeException(code);
			}
			String length = conn.getHeaderField("Content-Length");
			// The Content-Length of a 206 covers only the rest, so the offset is added back:
			// resuming at 1000 bytes with a length of 4000 gives a total of 5000. With no header
			// the total is 0, meaning unknown.
			mInfo.setTotalSize(length == null ? 0 : start + Long.parseLong(length), true);
			mInfo.setDownloadedSize(start, true);
			updateRow(false);

			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, start > 0);
			try {
				byte[] buf = new byte[8192];
				long done = start;
				long began = System.currentTimeMillis();
				long lastRow = began;
				// The control status is checked before each read, so a pause or cancel takes
				// effect once the block in hand has been written.
				for (int n; mInfo.getControlStatus() == DownloadInfo.CONTROL_RUN && (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					mInfo.setDownloadedSize(done, true);
					long now = System.currentTimeMillis();
					// Speed is bytes per second over this session only: 200000 bytes in 400 ms
					// gives 500000. The max keeps the divisor at least 1 ms.
					mInfo.setDownloadSpeed((int) ((done - start) * 1000 / Math.max(1, now - began)));
					if (now - lastRow >= ROW_INTERVAL) {
						lastRow = now;
						updateRow(false);
						post(DownloadService.MSG_DOWNLOAD_PROGRESS_CHANGED);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// An unknown total is set to what arrived. A run that is still in the running state
			// but short of the total means the stream closed early.
			if (mInfo.getTotalSize() == 0) {
				mInfo.setTotalSize(mInfo.getDownloadedSize(), false);
			} else if (mInfo.getControlStatus() == DownloadInfo.CONTROL_RUN && mInfo.getDownloadedSize() < mInfo.getTotalSize()) {
				status = DownloadInfo.STATUS_HTTP_DATA_ERROR;
			}
		} catch (HttpCodeException e) {
			// This catch must stay before the IOException one, because the class is its subclass.
			// A code that DownloadInfo knows as an error status becomes the status itself; other
			// codes map to the unhandled-code status.
			status = DownloadInfo.isStatusError(e.code) ? e.code : DownloadInfo.STATUS_UNHANDLED_HTTP_CODE;
		} catch (IOException e) {
			LogEx.d("DownloadThread", String.valueOf(e));
			// A file that exists but cannot be written points to storage; otherwise the failure
			// counts as a network error.
			status = file.canWrite() || !file.exists() ? DownloadInfo.STATUS_HTTP_EXCEPTION : DownloadInfo.STATUS_FILE_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Cancel deletes the partial file and leaves the row alone. Pause saves the sizes and
		// status as they are, so the next run can resume. Otherwise the outcome becomes the
		// status, with progress set to 100 on success.
		switch (mInfo.getControlStatus()) {
		case DownloadInfo.CONTROL_CANCLED:
			file.delete();
			break;
		case DownloadInfo.CONTROL_PAUSED:
			updateRow(true);
			break;
		default:
			if (status == DownloadInfo.STATUS_SUCCESS) {
				mInfo.setProgress(100);
			}
			mInfo.setDownloadStatus(status);
			updateRow(true);
		}
		post(DownloadService.MSG_DOWNLOAD_STATUS_CHANGED);
	}

	/**
	 * Carries the HTTP code out of the try block to the catch that turns it into a status.
	 */
	private static class HttpCodeException extends IOException {
		final int code;

		HttpCodeException(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
