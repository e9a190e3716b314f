/*
 * Builds and sends HTTP requests through OkHttpUtils request builders, plus two blocking calls
 * made directly with URLConnection. Every request carries the User-Agent string assembled once in
 * the constructor. Each OkHttpUtils request also carries this instance's tag, so cancelRequests
 * can drop all of them at once. The form and query methods first validate the name and value
 * arrays, then either add each pair directly or, when signed, fold all pairs into one encrypted
 * code parameter, and finally append platform=android. postJsonSync is the only method that reads
 * or writes the shared cookie field: it captures the first Set-Cookie value and resends it on
 * later calls.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.yiqiwo.base.ParamsException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

public class HttpRequestHelper<T> {

    /**
     * Used by URLEncoder for every encoded parameter value and for the postJsonSync request body;
     * it is public and mutable, so a change affects all later calls on this instance.
     */
    public String charset = "UTF-8";

    /**
     * Replaced in the constructor; every method adds it as User-Agent only when it is non-empty.
     */
    private String userAgent = "";

    /**
     * Attached to each OkHttpUtils request and used by cancelRequests as the cancellation key; the
     * constructor overwrites this default.
     */
    private String tag = "HTTP";

    /**
     * Empty until postJsonSync with enableCookie captures the name=value part of a Set-Cookie
     * header; once set, later responses never replace it.
     */
    private String cookie = "";

    /**
     * Joins OS version, the network type seen at construction time and SDK version with slashes;
     * the string is not refreshed if the network changes later.
     */
    public HttpRequestHelper(Context context, String tag) {
        this.tag = tag;
        userAgent = "WoTV/android " + PhoneUtils.getOsVersion() + "/" + PhoneUtils.getNetworkType(context) + "/" + PhoneUtils.getSdkVersion();
    }

    /**
     * Sends a form POST whose only field is platform=android; a null or empty url returns silently
     * without ever calling the callback.
     */
    public void postForm(String url, Callback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.url(url)
                .tag(tag)
                .addParams("platform", "android")
                .build()
                .execute(callback);
    }

    /**
     * Plain GET with no added parameters; as in the other async methods, a blank url is dropped
     * and the callback never fires.
     */
    public void get(String url, Callback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GetBuilder builder = OkHttpUtils.get();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.url(url)
                .tag(tag)
                .build()
                .execute(callback);
    }

    /**
     * Adds the pairs in array order as unencoded form fields, then platform=android; this method
     * does not reject a caller-supplied platform name, so that field can then appear twice.
     */
    public void postFormParams(String url, String[] names, String[] values, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Null arrays, or arrays of different lengths, throw ParamsException before any builder is
        // created, so names and values can never be paired out of step.
        if (null == names || null == values || names.length != values.length) {
            throw new ParamsException();
        }

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);

        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);
        for (int i = 0; i < names.length; i++) {
            builder.addParams(names[i], values[i]);
        }
        builder.addParams("platform", "android");
        builder.build().execute(callback);
    }

    /**
     * Cancels the pending and running OkHttpUtils requests that carry this helper's tag.
     */
    public void cancelRequests() {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Sends the pairs as a form POST, with each value URL-encoded in charset before it reaches the
     * builder. When signed is true the pairs are not sent one by one; they are joined into one
     * string, encrypted, and sent as a single code field instead. platform is always the last
     * field added.
     */
    public void postEncodedParams(String url, String[] names, String[] values, boolean signed, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null == names || null == values || names.length != values.length) {
            throw new ParamsException();
        }

        // Allocated only when signed is true, so it stays null on the unsigned path and is touched
        // only behind signed checks.
        StringBuffer buffer = null;

        if (signed) {
            buffer = new StringBuffer();
        }

        PostFormBuilder builder = OkHttpUtils.post();

        builder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);
        for (int i = 0; i < names.length; i++) {
            // platform is reserved because this method appends it itself; a caller-supplied one
            // throws ParamsException, even after earlier pairs were already added.
            if ("platform".equals(names[i])) {
                throw new ParamsException();
            }

            if (signed) {
                // Raw, unencoded values go into the signature string; for example, names {uid, t}
                // with values {7, 99} build "uid=7;t=99;".
                buffer.append(names[i] + "=" + values[i] + ";");
            } else {
                builder.addParams(names[i], URLEncoder.encode(values[i], charset));
            }
        }

        // With an empty names array the buffer stays empty, so no code field is sent at all.
        if (signed && buffer.length() > 0) {
            // Drops the trailing separator, turning "uid=7;t=99;" into "uid=7;t=99" before
            // encryption.
            buffer.deleteCharAt(buffer.length() - 1);
            // Every signed method here calls CryptoUtils2.encrypt with the same fixed second
            // argument; the result is URL-encoded like any other value before it becomes the code
            // field.
            String code = CryptoUtils2.encrypt(buffer.toString(), "8wrap2ih");

            builder.addParams("code", URLEncoder.encode(code, charset));
        }

        builder.addParams("platform", URLEncoder.encode("android", charset));

        builder.build().execute(callback);
    }

    /**
     * Applies the same signing and encoding as postEncodedParams. The extra pairs are always sent
     * as separate encoded fields, outside the signature, after code and before platform.
     * extraNames drives the loop, so extraValues must be at least as long.
     */
    public void postEncodedParamsWithExtra(String url, String[] names, String[] values, String[] extraNames, String[] extraValues, boolean signed, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null == names || null == values || names.length != values.length) {
            throw new ParamsException();
        }

        StringBuffer buffer = null;

        if (signed) {
            buffer = new StringBuffer();
        }

        PostFormBuilder builder = OkHttpUtils.post();

        builder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);
        for (int i = 0; i < names.length; i++) {
            if ("platform".equals(names[i])) {
                throw new ParamsException();
            }

            if (signed) {
                buffer.append(names[i] + "=" + values[i] + ";");
            } else {
                builder.addParams(names[i], URLEncoder.encode(values[i], charset));
            }
        }

        if (signed && buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            String code = CryptoUtils2.encrypt(buffer.toString(), "8wrap2ih");

            builder.addParams("code", URLEncoder.encode(code, charset));
        }

        // Extra pairs skip both the reserved-name check and the signature.
        for (int i = 0; i < extraNames.length; i++) {
            builder.addParams(extraNames[i], URLEncoder.encode(extraValues[i], charset));
        }

        builder.addParams("platform", URLEncoder.encode("android", charset));

        builder.build().execute(callback);
    }

    /**
     * Multipart POST of one file under the form field mFile, named by the file's last path
     * component, with the fixed APP-Key and APP-Secret headers added.
     */
    public void upload(String url, String filePath, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PostFormBuilder builder = OkHttpUtils.post();

        builder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        builder.headers(headers);
        // A null filePath makes the File constructor throw NullPointerException.
        File file = new File(filePath);
        builder.addFile("mFile", file.getName(), file);
        builder.build().execute(callback);
    }

    /**
     * Combines the field handling of postEncodedParams (optional signing into code, reserved
     * platform name) with the file part and fixed headers of upload, all in one multipart POST.
     */
    public void uploadWithParams(String url, String[] names, String[] values, boolean signed, String filePath, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null == names || null == values || names.length != values.length) {
            throw new ParamsException();
        }

        StringBuffer buffer = null;

        if (signed) {
            buffer = new StringBuffer();
        }

        PostFormBuilder builder = OkHttpUtils.post();

        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }

        builder.url(url);

        builder.tag(tag);
        for (int i = 0; i < names.length; i++) {
            if ("platform".equals(names[i])) {
                throw new ParamsException();
            }

            if (signed) {
                buffer.append(names[i] + "=" + values[i] + ";");
            } else {
                builder.addParams(names[i], URLEncoder.encode(values[i], charset));
            }
        }

        if (signed && buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            String code = CryptoUtils2.encrypt(buffer.toString(), "8wrap2ih");

            builder.addParams("code", URLEncoder.encode(code, charset));
        }

        builder.addParams("platform", URLEncoder.encode("android", charset));
        // Same fixed header pair as upload; the file part is added after all form fields.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        builder.headers(headers);
        File file = new File(filePath);
        builder.addFile("mFile", file.getName(), file);
        builder.build().execute(callback);
    }

    /**
     * GET counterpart of postEncodedParams: the same encoded or signed pairs and the trailing
     * platform field are added as query parameters instead of form fields.
     */
    public void getEncodedParams(String url, String[] names, String[] values, boolean signed, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null == names || null == values || names.length != values.length) {
            throw new ParamsException();
        }

        StringBuffer buffer = null;

        if (signed) {
            buffer = new StringBuffer();
        }

        GetBuilder builder = OkHttpUtils.get();

        builder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);
        for (int i = 0; i < names.length; i++) {
            if ("platform".equals(names[i])) {
                throw new ParamsException();
            }

            if (signed) {
                buffer.append(names[i] + "=" + values[i] + ";");
            } else {
                builder.addParams(names[i], URLEncoder.encode(values[i], charset));
            }
        }

        // When signing, only code and platform end up in the query string.
        if (signed && buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            String code = CryptoUtils2.encrypt(buffer.toString(), "8wrap2ih");

            builder.addParams("code", URLEncoder.encode(code, charset));
        }

        builder.addParams("platform", URLEncoder.encode("android", charset));

        builder.build().execute(callback);
    }

    /**
     * Blocking GET that returns the whole body as one string, so it must not run on the main
     * thread. Lines are concatenated without their line breaks. The body is always decoded as GBK,
     * whatever the server declares.
     */
    public String fetchText(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }

        String result = "";

        BufferedReader in = null;

        try {
            URL realUrl = new URL(urlString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            // The browser-style agent set here is overwritten by userAgent on the next lines
            // whenever that is non-empty.
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // 建立实际的连接
            connection.connect();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "GBK"));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

            // Removes a leading byte-order mark (U+FEFF), which survives decoding as the first
            // character.
            if (result.startsWith("\uFEFF"))
                result = result.substring(1);

        } catch (Exception e) {
            // Any failure, including a malformed url, is only logged; the method then returns the
            // lines read so far, or the empty string.
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same as get, except that a FileCallBack receives the response.
     */
    public void download(String url, FileCallBack callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GetBuilder builder = OkHttpUtils.get();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.url(url)
                .tag(tag)
                .build()
                .execute(callback);
    }

    /**
     * Posts the JSON object's text as an application/json body; a null object still sends a
     * request, with an empty body.
     */
    public void postJson(String url, JSONObject json, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PostStringBuilder builder = OkHttpUtils.postString();

        builder.url(url);

        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);

        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));

        if (null != json) {
            builder.content(json.toString());
        } else {
            builder.content("");
        }

        builder.build().execute(callback);
    }



    /**
     * Takes JSON that is already serialized; unlike postJson, a null or empty string sends nothing
     * and the callback is never called.
     */
    public void postJsonString(String url, String json, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PostStringBuilder builder = OkHttpUtils.postString();

        builder.url(url);

        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        builder.tag(tag);

        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));

        if (!TextUtils.isEmpty(json)) {
            builder.content(json);
            builder.build().execute(callback);
        }

    }

    /**
     * 同步发送Json String
     */
    public String postJsonSync(String url, JSONObject json, boolean enableCookie) throws IOException {
        // Blocking POST that returns the response body as one string with line breaks removed, so
        // it must run off the main thread.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        URL urlObject = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();

        // Output must be enabled before connect() so the body can be written after the connection
        // opens.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/json");

        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }

        // The stored cookie is sent only when enableCookie is true and a cookie has already been
        // captured.
        if (enableCookie) {
            if (null != cookie && !"".equals(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }
        }

        // Headers are fixed once connect() runs; the body is written afterwards, and a null json
        // sends a POST with no body.
        connection.connect();

        if (null != json) {
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(json.toString().getBytes(charset));
            dos.flush();
            dos.close();
        }

        // Reading Set-Cookie forces the response to be read. A cookie is captured only while none
        // is stored, and only the text before the first semicolon is kept: "sid=ab12; Path=/"
        // becomes "sid=ab12".
        if (enableCookie) {
            if (null == cookie || "".equals(cookie)) {
                String set_cookie = connection.getHeaderField("Set-Cookie");
                if (set_cookie != null) {
                    int index = set_cookie.indexOf(";");
                    cookie = index >= 0 ? set_cookie.substring(0, index) : set_cookie;
                }
            }
        }

        String result = "";
        try {
            // Decoded with the platform default charset, not charset. An error status makes
            // getInputStream throw IOException to the caller, after the finally block disconnects.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                String line;

                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            } finally {
                reader.close();
            }
        } finally {
            connection.disconnect();
        }

        return result;
    }
}
