/*
 * Keeps one shared HttpParams instance with a 45-second socket read timeout and a 10-second
 * connect timeout. Its User-Agent is reset each time getHttpParams is called. Every caller gets
 * the same object, so a setting changed through it carries over to all later requests.
 */
package com.quarovex.freeppsdk.http;

import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.SystemInfo;
import com.quarovex.freeppstreamsdk.impl.FreePPSDKContext;

import java.util.Locale;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CommonHttpParams {

	private static HttpParams REQPARAMS = null;

	static {
		REQPARAMS = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(REQPARAMS, 45000);
		HttpConnectionParams.setConnectionTimeout(REQPARAMS, 10000);
	}

	public static HttpParams getHttpParams() {
		// The agent is rebuilt on every call, so a FreePP ID that becomes available after class
		// load still appears in it.
		HttpProtocolParams
				.setUserAgent(REQPARAMS, UserAgent.getUserAgent());
		return REQPARAMS;
	}

	public static class UserAgent {
		static String TAG = UserAgent.class.getSimpleName();

		public static String getUserAgent() {
			String appKind = FreePPSDKContext.getFreePPID();
			StringBuilder btr = new StringBuilder();
			btr.append("FreeSDK/").append("2.1.0.23").append("(");
			btr.append(appKind == null ? "" : appKind).append("; ");
			btr.append(SystemInfo.getDeviceModel()).append("; ");
			btr.append("Android ").append(SystemInfo.getOsVersion()).append("; ");
			btr.append(Locale.getDefault().toString()).append(")");
			String userAgent = btr.toString();
			Print.v(TAG, "useragent = " + userAgent);
			return userAgent;
		}
	}
}
