// Stand-in for okhttputils (com.zhy:okhttputils 2.x): response callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request) { }

    public void onAfter() { }

    public void inProgress(float progress, long total) { }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public static Callback CALLBACK_DEFAULT = new Callback() {
        public Object parseNetworkResponse(Response response) { return null; }
        public void onError(Call call, Exception e) { }
        public void onResponse(Object response) { }
    };
}
