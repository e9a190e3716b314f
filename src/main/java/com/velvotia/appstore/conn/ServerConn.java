/*
 * Builds the URL from SERVER_URL and the API name, always with uid and ver first and then any
 * params, and returns the parsed reply. A non-null jsonBody makes the call a POST; null makes it a
 * GET. A non-200 status and a reply whose "code" is not 0 both surface as IOException, and
 * malformed JSON as JSONException.
 */
package com.velvotia.appstore.conn;

import com.velvotia.appstore.AppStoreWrapperImpl;
import com.velvotia.appstore.utils.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls the app-store server: GET with the parameters in the query, or POST of a JSON body.
 * Every call carries the user id and the host app's version.
 */
public class ServerConn {

	public static JSONObject request(String api, Map<String, String> params, String jsonBody) throws IOException, JSONException {
		StringBuilder url = new StringBuilder(Properties.SERVER_URL).append(api).append("?uid=");
		String uid = AppStoreWrapperImpl.getInstance().getUserId();
		// A null user id is sent as an empty uid.
		url.append(URLEncoder.encode(uid == null ? "" : uid, "UTF-8"));
		url.append("&ver=").append(URLEncoder.encode(AppStoreWrapperImpl.getInstance().getAppVersionName(), "UTF-8"));
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Values are URL-encoded but keys are appended as given. Example: {"q":"a b"} adds
				// "&q=a+b".
				url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(15000);
		// 15 s to connect and 30 s to read.
		conn.setReadTimeout(30000);
		try {
			if (jsonBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(jsonBody.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + api);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// optInt gives 0 when "code" is absent, so a reply without it counts as success.
			if (json.optInt("code") != 0) {
				throw new IOException("server code " + json.optInt("code") + ": " + json.optString("msg"));
			}
			return json;
		} finally {
			// In finally, so the connection is released on errors too.
			conn.disconnect();
		}
	}
}
