/*
 * Wraps one shared loopj AsyncHttpClient for asynchronous GET and POST, and adds two blocking GET
 * helpers built on URLConnection that return the whole body as one string. The shared client gets
 * a 20-second connect and response timeout once, in the static initializer. The overloads that
 * take a timeLength build a fresh client for each call instead, so they leave the shared client's
 * timeouts unchanged and record no handle. Every asynchronous call first passes its client through
 * proxied. Calls on the shared client overwrite requestHandle, so cancelRequest reaches only the
 * most recent of them.
 */
package com.unicom.yiqiwo.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * HttpUtils
 * http get or post processing.
 *
 */
public class HttpUtil {
    /**
     * Used by every call that takes no timeLength; settings applied to it persist across calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Handle of the last request started on the shared client; each such call replaces it and
     * nothing here resets it.
     */
    static RequestHandle requestHandle;
    /**
     * Milliseconds: 20 * 1000 = 20 seconds.
     */
    private static int DEFAULT_TIME_LENGTH = 20 * 1000;

    static {
        client.setConnectTimeout(DEFAULT_TIME_LENGTH);
        client.setResponseTimeout(DEFAULT_TIME_LENGTH);
    }

    /**
     * loopj ignores the JVM proxy properties, so each client gets http.proxyHost/http.proxyPort here.
     */
    private static AsyncHttpClient proxied(AsyncHttpClient c) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be non-empty; a port that is not a number makes Integer.parseInt
        // throw NumberFormatException out of the calling get or post.
        if (host != null && host.length() > 0 && port != null && port.length() > 0) {
            c.setProxy(host, Integer.parseInt(port));
        }
        return c;
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        requestHandle = proxied(client).get(url, params, responseHandler);
    }

    public static void get(String url, ResponseHandlerInterface responseHandler) {
        requestHandle = proxied(client).get(url, responseHandler);
    }

    public static void get(String url, ResponseHandlerInterface responseHandler, int timeLength) {
        // This local client shadows the shared field, so the timeout applies only to this request,
        // and its handle is discarded, out of reach of cancelRequest.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(timeLength);
        client.setResponseTimeout(timeLength);
        proxied(client).get(url, responseHandler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        requestHandle = proxied(client).post(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler, int timeLength) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(timeLength);
        client.setResponseTimeout(timeLength);
        proxied(client).post(url, params, responseHandler);
    }

    // 取消最近一次通过共享 client 发起的请求
    public static void cancelRequest(Context context, boolean mayInterruptIfRunning) {
        // Does nothing before the first shared-client request; afterwards it cancels the stored
        // handle, whose request may already have completed.
        if (requestHandle != null) {
            requestHandle.cancel(mayInterruptIfRunning);
        }
    }

    private static void setDefaultTimeLength()
    {
        client.setConnectTimeout(DEFAULT_TIME_LENGTH);
        client.setConnectTimeout(DEFAULT_TIME_LENGTH);
    }

    //http get请求
    public static String sendRequestByGet(String url) {
        // Stays empty when an exception occurs before any line is read, so a caller cannot tell a
        // failed request from an empty body.
        String strResult = "";
        BufferedReader reader = null;
        try {
            URL realUrl = new URL(url);
            //  打开和URL 之间的连接

            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            conn.connect();
            //  定义 BufferedReader 输入流来读取URL 的响应

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator: a body
                // of "a", newline, "b" comes back as "ab".
                strResult = strResult + line;
            }
            // Removes a leading byte order mark (U+FEFF), which the decoder leaves as the first
            // character.
            if (strResult.startsWith("\ufeff")) {
                strResult = strResult.substring(1);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a connect error, is printed and swallowed,
            // and whatever was read so far is returned.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return strResult;
    }

    //http get请求
    public static String sendRequestByGetForGBK(String url) {
        // Same steps as sendRequestByGet, except that the body is decoded as GBK instead of UTF-8.
        String strResult = "";
        BufferedReader reader = null;
        try {
            URL realUrl = new URL(url);
            //  打开和URL 之间的连接

            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            conn.connect();
            //  定义 BufferedReader 输入流来读取URL 的响应

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GBK"));
            String line;
            while ((line = reader.readLine()) != null) {
                strResult = strResult + line;
            }
            if (strResult.startsWith("\ufeff")) {
                strResult = strResult.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return strResult;
    }

}
