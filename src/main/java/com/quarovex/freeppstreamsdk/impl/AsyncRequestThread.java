/*
 * Queues HTTP requests onto the given Looper's thread, where each is executed in turn under a wake
 * lock and its response handed to httpExecuteResult.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.HttpUtil;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.WakeLockPhone;

public class AsyncRequestThread extends Handler {
	private final FreeppSDKImpl m_context;
	private WakeLockPhone m_wakeLock = new WakeLockPhone();
	
	private static final int WHAT_HTTP = 1;
	
	public AsyncRequestThread(FreeppSDKImpl context, Looper looper) {
		super(looper);
		m_context = context;
	}

	public void executeReq(BaseRequest req) {
		// Null requests are dropped without queuing a message.
		if (req != null) {
			Message.obtain(this, WHAT_HTTP, req).sendToTarget();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case WHAT_HTTP:
			BaseRequest req = (BaseRequest) msg.obj;
			// The wake lock is held across the blocking call, and finally releases it even when
			// execute or the result callback throws.
			m_wakeLock.wake();
			try {
				ReqResponse resp = HttpUtil.execute(req);
				m_context.httpExecuteResult(resp);
			} finally {
				m_wakeLock.release();
			}
			break;
		default:
			break;
		}
	}
}
