/*
 * Runs one prepared HTTP request on its own thread and passes the resulting ReqResponse to a
 * callback on that thread. Exceptions from the request are logged and turned into a response
 * carrying an oper_result error code, so the callback receives failures in the same shape as
 * successes. Another thread can call cancel to stop the work and suppress the callback.
 */
package com.quarovex.freeppmobile.call;

import com.quarovex.freeppsdk.exception.ServerException;
import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.FileLog;
import com.quarovex.freeppsdk.util.Print;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

public class CallHttpTread extends Thread {
    private static final String TAG = "CallHttpTread";

    public interface CallHttpTreadCallback {
        void threadCallback(ReqResponse response);
    }

    private CallHttpTreadCallback m_callback;

    /**
     * Volatile because cancel writes it from another thread, and run reads it after the request
     * returns.
     */
    private volatile boolean m_isCancel = false;
    private BaseRequest m_request;

    public CallHttpTread(BaseRequest request, CallHttpTreadCallback callback) {
        m_request = request;
        m_callback = callback;
    }

    @Override
    public void run() {
        Print.d(TAG, "start execute task");
        // Built before the request so that a throwing doHttpRequest still leaves a response with
        // the request's type and id to carry the error code. On success it is replaced by the
        // returned response.
        ReqResponse response = new ReqResponse(m_request.m_type, m_request.m_requestId);
        try {
            response.setTransmissionValue(m_request.m_extraData);
            response = m_request.doHttpRequest();
        } catch (ClientProtocolException e) {
            FileLog.log(TAG, String.format("%s=%s", m_request.m_type, e.toString()));
            Print.w(TAG, "ClientProtocolException", e);
            response.getHttpValue().put("oper_result", String.valueOf(9998));
        } catch (IOException e) {
            FileLog.log(TAG, String.format("%s=%s", m_request.m_type, e.toString()));
            Print.w(TAG, "IOException", e);
            response.getHttpValue().put("oper_result", String.valueOf(-9999));
        } catch (NumberFormatException e) {
            FileLog.log(TAG, String.format("%s=%s", m_request.m_type, e.toString()));
            Print.w(TAG, "NumberFormatException", e);
            response.getHttpValue().put("oper_result", String.valueOf(9998));
        } catch (ServerException e) {
            FileLog.log(TAG, String.format("%s=%s", m_request.m_type, e.toString()));
            Print.w(TAG, "ServerException", e);
            response.getHttpValue().put("oper_result", String.valueOf(-404));
        } catch (Exception e) {
            FileLog.log(TAG, String.format(Locale.US, "%s=%s", m_request.m_type, e.toString()));
            Print.w(TAG, "Exception", e);
            response.getHttpValue().put("oper_result", String.valueOf(-9999));
        }
        // The callback runs only when one was given, cancel had not been called before this check,
        // and the response is non-null. A cancel after this point does not stop it.
        if (m_callback != null && !m_isCancel && response != null) {
            m_callback.threadCallback(response);
        } else {
            Print.w(TAG, "this request was canceled.");
        }
    }

    /**
     * Interrupting the thread and cancelling the request both try to end the work early. Only the
     * flag skips the callback, and only if it is set before run reaches its check.
     */
    public void cancel() {
        m_isCancel = true;
        interrupt();
        if (m_request != null) {
            m_request.cancelTask();
        }
    }

}
