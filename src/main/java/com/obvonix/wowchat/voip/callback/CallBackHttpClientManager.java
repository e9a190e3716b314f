/*
 * Sends form-encoded POST requests through OkHttp and hands each outcome to an
 * HttpConnectionListener, which supplies the form fields, parses the response body and receives
 * either the parsed value or an error. A single instance, created by initInstance, holds the
 * context used for the connectivity check and the timeout applied to each request. The static
 * entry points call through that instance, so initInstance must run before them.
 * connectionInternetByPost checks connectivity, then runs httpClientPostSyn either on the calling
 * thread or inside an AsyncTask. Failures travel as returned Exception objects rather than thrown
 * ones, and a final instanceof check picks clientError or uploadUI.
 */
package com.obvonix.wowchat.voip.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.a.b.b.ToastUtil;

/**
 * 回拨系统http请求管理
 */
public class CallBackHttpClientManager {
    /**
     * Null until initInstance runs. connectNetworkByPost dereferences it, while httpClientPostSyn
     * skips the timeout settings when it is null.
     */
    private static CallBackHttpClientManager ourInstance = null;
    private Context context;

    private CallBackHttpClientManager(Context context) {
        this.context = context;
    }

    /**
     * In milliseconds, 15 000 by default, and used as the connect, read and write timeout. A new
     * client is built for every request, so setTimeOut applies to later requests.
     */
    private int timeOut = 15 * 1000;

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * post请求网络
     * @param url 请求url
     * @param listener 连接监听
     */
    public static void connectNetworkByPost(String url, final HttpConnectionListener listener) {
        connectNetworkByPost(url, listener, true);
    }

    /**
     * post请求网络
     * @param url 请求url
     * @param listener 连接监听
     * @param isAsyn 是否异步请求
     */
    public static void connectNetworkByPost(String url, HttpConnectionListener listener, boolean isAsyn) {
        ourInstance.connectionInternetByPost(url, listener, isAsyn);
    }

    public static CallBackHttpClientManager getInstance() {
        return ourInstance;
    }

    /**
     * @param context context
     */
    public static void initInstance(Context context) {
        // Only the first context is kept; later calls with another context leave the instance
        // unchanged.
        if (ourInstance == null) ourInstance = new CallBackHttpClientManager(context);
    }


    /***************************
     * 网络连接方法
     *****************************/
    public void connectionInternetByPost(String url, HttpConnectionListener listener, boolean isAsyn) {
        Object result;
        // With no connectivity, no request is made: a toast is shown and clientError gets the
        // exception directly, so neither receiveClientResult nor uploadUI runs.
        if (!StorageUtil.isNetworkConnected(context)) {
            ToastUtil.show(context, "请检查网络连接", Toast.LENGTH_SHORT);
            if (listener != null) listener.clientError(new Exception("not connect Internet"));
            return;
        }
        //若是异步
        if (isAsyn) {
            connectionInternetAsyn(url, listener);
        } else {
            //非异步
            try {
                // The synchronous path runs the request, the parsing and the callbacks on the
                // caller's thread. A returned exception is rethrown so that one catch turns every
                // failure into the value that selects clientError below.
                result = httpClientPostSyn(url, listener);
                if (result instanceof Exception) throw (Exception) result;
                result = listener.receiveClientResult(result.toString());
            } catch (Exception e) {
                result = e;
            }
            if (result instanceof Exception) {
                if (listener != null) listener.clientError((Exception) result);
            } else {
                if (listener != null) listener.uploadUI(result);
            }
        }
    }

    private void connectionInternetAsyn(final String url, final HttpConnectionListener listener) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object result;
                try {
                    // Runs off the main thread. An HTTP or setParam failure returns early, which
                    // skips receiveClientResult and leaves onPostExecute to report it.
                    result = httpClientPostSyn(url, listener);
                    if (result instanceof Exception) throw (Exception) result;
                } catch (Exception e) {
                    result = e;
                    LogUtil.d("error is " + e.getMessage());
                    return result;
                }
                if (listener != null) try {
                    result = listener.receiveClientResult(result.toString());
                } catch (Exception e) {
                    result = e;
                    LogUtil.d("receiveClientResult error " + e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the main thread, so uploadUI and clientError may update views. A parse
                // failure thrown by receiveClientResult also arrives here as an Exception.
                if (o instanceof Exception) {
                    if (listener != null) listener.clientError((Exception) o);
                } else {
                    if (listener != null) listener.uploadUI(o);
                }
            }
        }.execute();
    }


    public interface HttpConnectionListener {
        /**
         * 方法参数接口
         *
         * @param params 参数表
         * @throws Exception 异常
         */
        void setParam(Map<String, String> params) throws Exception;

        /**
         * 返回数据处理
         *
         * @param result 返回数据
         * @return object 处理结果
         * @throws Exception 异常
         */
        Object receiveClientResult(String result) throws Exception;

        /**
         * 成功返回,更新UI
         *
         * @param result 处理结果
         */
        void uploadUI(Object result);

        /**
         * 异常或失败
         *
         * @param e 异常
         */
        void clientError(Exception e);
    }


    private static Request getPostRequest(String url, HttpConnectionListener listener) throws Exception {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = new HashMap<>();
        // setParam fills the form fields, and the order of fields in the body follows HashMap
        // iteration, which is unspecified. An exception thrown by setParam becomes the error
        // returned by httpClientPostSyn, so a listener can reject a request before any network
        // traffic.
        if (listener != null) listener.setParam(params);
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        // URL 编码
        RequestBody body = builder.build();
        LogUtil.d("client url is " + url);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }


    public static Object httpClientPostSyn(String url, HttpConnectionListener listener) {
        Object result;
        try {
            // 同步
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (ourInstance != null) {
                clientBuilder.connectTimeout(ourInstance.timeOut, TimeUnit.MILLISECONDS)
                        .readTimeout(ourInstance.timeOut, TimeUnit.MILLISECONDS)
                        .writeTimeout(ourInstance.timeOut, TimeUnit.MILLISECONDS);
            }
            OkHttpClient client = clientBuilder.build();
            Request request = getPostRequest(url, listener);
            LogUtil.d(request.url().toString() + "");
            Response response = client.newCall(request).execute();
            // Any non-2xx status closes the body to release the connection and becomes an
            // Exception with no message, so the status code is not carried in the error.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new Exception();
            }
            result = response.body().string();
        } catch (Exception e) {
            result = e;
        }
        return result;
    }
}
