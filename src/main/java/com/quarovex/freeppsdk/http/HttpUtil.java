/*
 * Sends SDK requests over one shared, pooled HttpClient and turns each answer into a ReqResponse.
 * execute wraps BaseRequest.doHttpRequest and maps any exception to an oper_result code instead of
 * throwing it. processHttpResponse rejects statuses other than 200. For a type-2 request with a
 * non-text body it streams the body to disk and reports progress; any other body is stored as a
 * JSON string or as key=value pairs. parseMessage builds on execute and splits the collected msg
 * lines into a list.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.exception.SdcardWriteException;
import com.quarovex.freeppsdk.exception.ServerException;
import com.quarovex.freeppsdk.util.FileLog;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppstreamsdk.impl.FreeppStreamSDKImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Runs the SDK's requests. Answers are "key=value" lines (get_message: one "msg=" line per item) or
 * one JSON object; a type-2 request (attachment download) writes the body to m_filePath.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Created lazily under the class lock by getHttpClient and kept for the life of the process;
     * it is never rebuilt, so proxy properties changed later have no effect.
     */
    private static HttpClient s_client;

    /**
     * One client for the SDK (plain HTTP only); it goes through the JVM proxy setting
     * (http.proxyHost/Port) when set.
     */
    public static synchronized HttpClient getHttpClient() {
        // Only the first call builds the client; every later call returns the same instance.
        if (s_client == null) {
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            // The pool holds at most 50 connections in total and 20 to any one route; further
            // requests wait in the pool for a free connection.
            manager.setMaxTotal(50);
            manager.setDefaultMaxPerRoute(20);
            HttpClientBuilder builder = HttpClients.custom().setConnectionManager(manager);
            String host = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            if (host != null && host.length() > 0) {
                // A missing port falls back to 80; a port that is not a number makes
                // Integer.parseInt throw NumberFormatException out of getHttpClient.
                builder.setProxy(new HttpHost(host, port == null ? 80 : Integer.parseInt(port)));
            }
            s_client = builder.build();
        }
        return s_client;
    }

    /** Never throws: a failure becomes oper_result -9999 (I/O), 9998 (protocol), -404 (server), -1 (sdcard). */
    public static ReqResponse execute(BaseRequest request) {
        // Built first so that a failure still returns the request's type, id and extra data; on
        // success, doHttpRequest's result replaces it entirely.
        ReqResponse response = new ReqResponse(request.m_type, request.m_requestId);
        response.setTransmissionValue(request.m_extraData);
        try {
            response = request.doHttpRequest();
        } catch (ClientProtocolException e) {
            fail(request, response, e, 9998);
        } catch (IOException e) {
            fail(request, response, e, -9999);
        } catch (NumberFormatException e) {
            fail(request, response, e, 9998);
        } catch (ServerException e) {
            fail(request, response, e, -404);
        } catch (SdcardWriteException e) {
            fail(request, response, e, -1);
        } catch (Exception e) {
            fail(request, response, e, -9999);
        }
        return response;
    }

    private static void fail(BaseRequest request, ReqResponse response, Exception e, int code) {
        // Logs the URL and the exception text to the file log and to logcat; no stack trace is
        // written.
        FileLog.log(TAG, String.format(Locale.US, "%s=%s", request.m_url, e.toString()));
        response.getHttpValue().put("oper_result", String.valueOf(code));
    }

    public static ReqResponse processHttpResponse(BaseRequest request, HttpResponse httpResponse)
            throws IOException, ServerException, SdcardWriteException {
        int status = httpResponse.getStatusLine().getStatusCode();
        // Any status other than 200, including other 2xx codes such as 204, becomes a
        // ServerException, which execute maps to -404.
        if (status != 200) {
            throw new ServerException("http status " + status + " for " + request.m_url);
        }
        ReqResponse response = new ReqResponse(request.m_type, request.m_requestId);
        response.setTransmissionValue(request.m_extraData);
        HttpEntity entity = httpResponse.getEntity();
        // A missing Content-Type header gives an empty type, which does not start with text/, so a
        // type-2 request then writes its body to the file.
        String type = entity == null || entity.getContentType() == null ? "" : entity.getContentType().getValue();
        if (request.m_type == 2 && !type.startsWith("text/")) {
            writeFile(request, entity);
            // After a finished download the map holds oper_result=0; the file path is not added to
            // it.
            response.getHttpValue().put("oper_result", "0");
            return response;
        }
        // The whole body is read into memory as UTF-8 and then trimmed, so whitespace before '{'
        // still counts as JSON.
        String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8").trim();
        // A body starting with '{' is kept as one JSON string and is not split into lines.
        if (body.startsWith("{")) {
            response.setJsonResult(body);
        } else {
            parseLines(body, response.getHttpValue());
        }
        return response;
    }

    private static void writeFile(BaseRequest request, HttpEntity entity) throws IOException, SdcardWriteException {
        // getContentLength is negative when the length is unknown, and progress then stays at 0
        // percent.
        long total = entity.getContentLength();
        File file = new File(request.m_filePath);
        // The result of mkdirs is ignored; if the directory cannot be created, the
        // FileOutputStream below fails and becomes an SdcardWriteException.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out;
        // Errors opening or writing the file become SdcardWriteException (-1), while errors
        // reading from the network stay IOException (-9999).
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            throw new SdcardWriteException(e);
        }
        InputStream in = null;
        try {
            in = entity.getContent();
            byte[] buf = new byte[8192];
            long done = 0;
            int last = -1;
            int n;
            // read returns -1 at the end of the stream; the loop also stops on a read of 0 bytes.
            while ((n = in.read(buf)) > 0) {
                // Cancellation is checked once per chunk of up to 8 KB; the IOException turns into
                // -9999 in execute.
                if (request.isCancel) {
                    throw new IOException("canceled");
                }
                try {
                    out.write(buf, 0, n);
                } catch (IOException e) {
                    throw new SdcardWriteException(e);
                }
                done += n;
                // The percent is computed in long arithmetic before the cast; for example, 4096 of
                // 16384 bytes gives 409600 / 16384 = 25.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Progress is reported once per distinct percent value rather than once per chunk.
                if (percent != last) {
                    last = percent;
                    FreeppStreamSDKImpl.getInstanceInternalUse().notifyDownloadSizeChanged(request.m_requestId, percent);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
        }
    }

    /** "key=value" lines into out; repeated "msg" lines are kept one per line, in order. */
    private static void parseLines(String body, Map<String, String> out) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(body));
        String line;
        while ((line = reader.readLine()) != null) {
            int eq = line.indexOf('=');
            // Lines with no '=' are skipped, and so are lines starting with '=', which would give
            // an empty key.
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            // Only the first '=' splits the line, so a value may itself contain '='; for example,
            // "url=a=b" gives key url and value a=b.
            String value = line.substring(eq + 1).trim();
            // For any key other than msg, a later line overwrites an earlier one.
            if ("msg".equals(key) && out.containsKey(key)) {
                out.put(key, out.get(key) + "\n" + value);
            } else {
                out.put(key, value);
            }
        }
    }

    /** Runs a get_message request: fills out (oper_result ...) and returns the "msg=" values. */
    public static List<String> parseMessage(BaseRequest request, Map<String, String> out) {
        List<String> msgs = new ArrayList<String>();
        // execute turns every failure into an oper_result code, so this method does not throw
        // either.
        ReqResponse response = execute(request);
        out.putAll(response.getHttpValue());
        // For a JSON answer, oper_result is taken from ReqResponse.getResultCode(), so callers
        // read the same key in both answer formats.
        if (response.getJsonResult() != null) {
            out.put("oper_result", String.valueOf(response.getResultCode()));
        }
        // msg is removed from out, so callers get the messages only through the returned list.
        String msg = out.remove("msg");
        if (msg != null) {
            // Splits on the newline that parseLines puts between repeated msg lines; for example,
            // "a\nb" yields [a, b].
            for (String v : msg.split("\n")) {
                msgs.add(v);
            }
        }
        return msgs;
    }

    public static void closeHttpEntity(HttpEntity entity) {
        if (entity != null) {
            try {
                // consume reads any remaining content and closes its stream so the pooled
                // connection can be reused; a failure is only logged.
                EntityUtils.consume(entity);
            } catch (IOException e) {
                Print.w(TAG, "closeHttpEntity", e);
            }
        }
    }
}
