/*
 * Sends form POSTs to the IM server's root host plus a path and reports the outcome through a
 * listener. Each entry point wraps its request in a Call whose post() returns either a body or an
 * Exception. run() then executes it inline when sync is true, or on a new thread with delivery
 * posted to the main looper. work() passes a non-exception result through
 * listener.receiveClientResult, and deliver() sends Exceptions to clientError and anything else to
 * uploadUI. The file upload asks the listener for its form fields through setParam before building
 * the multipart body.
 */
package com.obvonix.wowchat.base.client;

import android.os.Handler;
import android.os.Looper;

import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.voip.callback.CallBackHttpClientManager;

import org.a.b.b.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form POSTs to the IM server (paths under IMSDKModule.getRootHostName()); the post itself is
 * CallBackHttpClientManager's. Without the flag the call runs in the background and reports on the
 * main thread; with {@code true} it runs and reports in the calling thread.
 */
public class OKHttpClientManager {
    /**
     * Bound to the main looper, so in the async path both uploadUI and clientError run on the main
     * thread, after work() has finished on the background thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface HttpConnectionListener extends CallBackHttpClientManager.HttpConnectionListener {
    }

    public static void connectNetworkByPost(String path, HttpConnectionListener listener) {
        connectNetworkByPost(path, listener, false);
    }

    /**
     * With sync true, the post, the parsing and the callback all run on the caller's thread, so
     * the listener has been called before this method returns.
     */
    public static void connectNetworkByPost(final String path, final HttpConnectionListener listener, boolean sync) {
        run(new Call() {
            public Object post() { return CallBackHttpClientManager.httpClientPostSyn(IMSDKModule.getRootHostName() + path, listener); }
        }, listener, sync);
    }

    public static void connectNetworkByPostWithFile(final String path, final File file, final HttpConnectionListener listener) {
        run(new Call() {
            public Object post() {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    // The listener fills this map. Each entry becomes a text form part, added
                    // before the file part.
                    listener.setParam(params);
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
                    // The file always goes last, as the part named "file", sent under the file's
                    // own name with a generic binary media type.
                    body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    Request request = new Request.Builder().url(IMSDKModule.getRootHostName() + path).post(body.build()).build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    // A non-2xx reply closes the response to release its connection, then throws.
                    // The catch below turns that into a returned Exception, which ends up in
                    // clientError.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new Exception("http " + response.code());
                    }
                    return response.body().string();
                } catch (Exception e) {
                    // Failures are returned rather than thrown, so work() and deliver() can route
                    // them by type.
                    return e;
                }
            }
        }, listener, false);
    }

    private interface Call { Object post(); }

    private static void run(final Call call, final HttpConnectionListener listener, boolean sync) {
        if (sync) {
            deliver(work(call, listener), listener);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final Object result = work(call, listener);
                MAIN.post(new Runnable() {
                    public void run() { deliver(result, listener); }
                });
            }
        }).start();
    }

    /**
     * An Exception from post() skips parsing. Any other result goes to receiveClientResult as a
     * string, and an exception thrown there is logged and returned in its place.
     */
    private static Object work(Call call, HttpConnectionListener listener) {
        Object result = call.post();
        if (result instanceof Exception) return result;
        try {
            return listener.receiveClientResult(result.toString());
        } catch (Exception e) {
            LogUtil.d("receiveClientResult error " + e);
            return e;
        }
    }

    /**
     * Routing is by type alone. An Exception that receiveClientResult returns as its value also
     * goes to clientError, not uploadUI.
     */
    private static void deliver(Object result, HttpConnectionListener listener) {
        if (result instanceof Exception) listener.clientError((Exception) result);
        else listener.uploadUI(result);
    }
}
