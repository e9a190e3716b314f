// Stand-in for okhttputils (com.zhy:okhttputils 2.x): runs a built request on the served okhttp client;
// parses on the network thread, delivers onBefore/onResponse/onError/onAfter on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) { this.request = request; }

    public Call getCall() { return call; }

    /**
     * Only this asynchronous form exists here; okhttputils' RequestCall also offers a blocking
     * execute(), cancel() and per-call timeouts.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Handler h = OkHttpUtils.getInstance().getDelivery();
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        cb.onBefore(request);
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) { fail(h, cb, c, e); }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) { fail(h, cb, c, new IOException("Canceled!")); return; }
                    if (!response.isSuccessful()) { fail(h, cb, c, new IOException("request failed , reponse's code is : " + response.code())); return; }
                    final Object o = cb.parseNetworkResponse(response);
                    h.post(new Runnable() { public void run() { cb.onResponse(o); cb.onAfter(); } });
                } catch (Exception e) {
                    fail(h, cb, c, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private static void fail(Handler h, final Callback cb, final Call c, final Exception e) {
        h.post(new Runnable() { public void run() { cb.onError(c, e); cb.onAfter(); } });
    }
}
