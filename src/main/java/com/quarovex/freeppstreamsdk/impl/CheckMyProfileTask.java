/*
 * Refreshes the bound account's stored profile in the background. FreeppSDKImpl.checkMyProfile
 * posts a single shared instance of it to the request thread. It asks the root CS server for the
 * CS host that serves this app key, then posts get_my_profile to that host with the stored session
 * and the account's Freepp ID. On success it writes the response fields, plus the CS host under
 * "cs_server", to the profile table and passes the new fps server, port and Freepp ID to the push
 * service. Error codes set here go into the owner's thread-local slot on the worker thread, so
 * callers on other threads never see them.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.text.TextUtils;

import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.HttpUtil;
import com.quarovex.freeppsdk.http.PostRequest;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.Capability;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.SystemInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;

/**
 * Holds a reference back to the SDK object and reads its app key, account, request ids and error
 * mapping while it runs.
 */
class CheckMyProfileTask implements Runnable {
	
	private final FreeppSDKImpl owner;

	CheckMyProfileTask(FreeppSDKImpl owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {

		String appKey;
		// isAppAccountBound also sets this thread's error code, to -15 when unbound or 0 when
		// bound, before the app key is checked.
		if (!owner.isAppAccountBound()) {
			Print.w(owner.TAG, "checkMyProfile appKey was null.");
			return;
		}
		// An empty m_appKey sets error -11 and ends the task; the log message is the same as for
		// the unbound case.
		if (!owner.notEmptyOrSetLastErrorCode(owner.m_appKey)) {
			Print.w(owner.TAG, "checkMyProfile appKey was null.");
			return;
		} else {
			appKey = owner.m_appKey;
		}

		// A "rootcs" value from setParameter takes precedence over the one stored in the profile
		// table.
		String rootCs = owner.getRootCsAddress();
		if (TextUtils.isEmpty(rootCs)) {
			Print.w(owner.TAG, "rootCs was nul");
			return;
		}
		
		HttpHost http = new HttpHost(rootCs);
		BaseRequest cspRequest = new PostRequest(
				0,
				owner.getNextRequestId(), http, "/rootcs/2.0/get_cs_address.php");
		cspRequest.m_params.put("appkey", appKey);
		cspRequest.m_params.put("mobile", "");
		cspRequest.m_params.put("cc", "");

		// The request runs synchronously on this thread. A non-zero code ends the task without
		// passing the code through convertHttpResultCode.
		ReqResponse result = HttpUtil.execute(cspRequest);
		if (result.getResultCode() != 0) {
			return;
		}

		// The returned CS host is used below as the profile request's host and is also stored as
		// "cs_server".
		String csIp = result.getHttpValue().get("cs");
		BaseRequest profileRequest = new PostRequest(0, owner.getNextRequestId(),
				new HttpHost(csIp),
				"/cs/2.0/get_my_profile.php");
		// This new map replaces the request's parameter map, so only these six fields are sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("session",
				DBHelpUtil.getProfileValue("session"));
		params.put("cb", Integer
				.toString(Capability.getCapability()));
		params.put("ov", SystemInfo.getOsVersion());
		params.put("vr", "2.1.0.23");
		params.put("pro", "0");
		params.put("mid", owner.getSdkAccount().getFreeppID());
		profileRequest.m_params = params;

		result = HttpUtil.execute(profileRequest);
		if (result.getResultCode() == 0) {

			// The bound flag is checked again after the network round trips, because
			// resetCurrentAccount or convertHttpResultCode can clear it in the meantime; an
			// unbound account gets no profile write.
			if (owner.isAppAccountBound()) {
				Print.i(owner.TAG, result.getHttpValue());

				// Copies the response into a new map so that "cs_server" can be added without
				// touching the response object.
				Iterator<Map.Entry<String, String>> it = result.getHttpValue().entrySet().iterator();
				Map<String, String> profiles = new HashMap<String, String>();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					profiles.put(entry.getKey(), entry.getValue());
				}
				profiles.put("cs_server", csIp);
				DBHelpUtil.insertOrUpdateProfile(profiles);

				String freepp = owner.getSdkAccount().getFreeppID();
				String fpsServer = profiles.get("fps_server");
				String port = profiles.get("fps_server_port");
				
				Print.i(owner.TAG, "checkMyProfile ip : " + fpsServer + ", port : " + port + ", freepp : " + freepp);
				PushService.getInstance().connectInfroChange(fpsServer, port, freepp);
			}
		} else {
			// Codes 1011, 10003 and 1019 also unbind the account, clear stored keys, disconnect
			// push and notify the listener.
			owner.convertHttpResultCode(result.getResultCode());
		}
	
	}

}
