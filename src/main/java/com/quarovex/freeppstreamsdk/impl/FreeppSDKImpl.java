/*
 * Implements the SDK's account binding, account lookup, group chat and messaging calls as HTTP
 * POSTs to CS and mobile API servers, and uses the DBHelpUtil database as the profile store and
 * lookup cache. initialize must run first: it stores the app key and starts the handler thread
 * behind m_asyncRequestThread. bindAppAccount then restores a stored binding or runs the
 * get_cs_address / check / bind handshake. Every later call checks the bound flag and reads server
 * hosts and the session from the profile. Lookups and group calls run synchronously; sends,
 * downloads and status reports are queued, and httpExecuteResult turns their outcomes into
 * listener events. Push notifications go through onReceivedMessage to GetMessageTask and then
 * parseMsgResults. Errors are kept per thread in lastErrorCode.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.quarovex.freeppmobile.device.adapter.AudioModeAdapterManager;
import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.GroupMessage;
import com.quarovex.freeppsdk.JoinGroupMessage;
import com.quarovex.freeppsdk.LeaveGroupMessage;
import com.quarovex.freeppsdk.Message;
import com.quarovex.freeppsdk.MessageOfRead;
import com.quarovex.freeppsdk.MessageOfReciver;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.OneToOneMessage;
import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.entity.MessageEntity;
import com.quarovex.freeppsdk.entity.SessionEntity;
import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.HttpUtil;
import com.quarovex.freeppsdk.http.PostRequest;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.Capability;
import com.quarovex.freeppsdk.util.CsLoginAESUtil;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.RandomUtil;
import com.quarovex.freeppsdk.util.SystemInfo;
import com.quarovex.freeppsdk.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FreeppSDKImpl extends FreeppSDK implements FpsMessageReceivedListener {
	/**
	 * Set to the runtime subclass's simple name, and also used by the task classes for logging.
	 */
	String TAG;
	String m_appKey;
	protected EventListener m_freeppSdkEventListener = null;
	/**
	 * Seeded in the constructor. setParameter cannot overwrite "version" or "max_group_member", so
	 * those two keep their constructor values.
	 */
	private Map<String, String> m_parameters = new ConcurrentHashMap<String, String>();
	/**
	 * Volatile because it is read and cleared both on caller threads and on the request thread.
	 */
	private volatile boolean m_isAppAccountBound = false;

	private SDKAccount m_sdkAccount;

	/**
	 * Counter behind getNextRequestId. Only that synchronized method touches it.
	 */
	private long m_serialNumber = 0;
	/**
	 * Counter behind createMsgSerialNum, kept in the range 0 to 99.
	 */
	private int m_messageSerial = 0;

	/**
	 * Each thread sees its own last error, starting at 0. getLastErrorCode therefore reports only
	 * failures on the calling thread, and codes set by tasks on the request thread stay on that
	 * thread.
	 */
	private static final ThreadLocal<Integer> lastErrorCode = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};
	
	/**
	 * Created only in initialize. It is null before that, so checkMyProfile, the send methods and
	 * the download method need initialize to have run.
	 */
	AsyncRequestThread m_asyncRequestThread;
	
	protected FreeppSDKImpl() {
		TAG = getClass().getSimpleName();
		m_parameters.put("version", "2.1.0.23");
		m_parameters.put("call_timeout", String.valueOf(45L));
		m_parameters.put("max_group_member", String.valueOf(150));
		// The audio mode is read once, when the object is constructed.
		m_parameters.put("key.audio.mode", String.valueOf(AudioModeAdapterManager.getInstance().getAudioMode()));
		
		m_sdkAccount = new SDKAccount();
	}
	
	/**
	 * Every public call uses this as its first gate. Its side effect resets the error code to 0 on
	 * success, which is why several methods can return lastErrorCode.get() after a successful
	 * request.
	 */
	public boolean isAppAccountBound() {
		if (!m_isAppAccountBound) {
			lastErrorCode.set(-15);
		} else {
			lastErrorCode.set(0);
		}
		return m_isAppAccountBound;
	}

	@Override
	public boolean initialize(Context context, String appKey, EventListener freeppSdkEventListener) {
		// The listener is stored even when validation then fails with -11.
		lastErrorCode.set(0);
		m_freeppSdkEventListener = freeppSdkEventListener;
		if (null == context || TextUtils.isEmpty(appKey)) {
			lastErrorCode.set(-11);
			return false;
		}

		this.m_appKey = appKey;
		// Only the first initialize creates the handler thread. Later calls keep it and replace
		// only the app key and listener.
		if(null == m_asyncRequestThread) {
			HandlerThread handlerThread = new HandlerThread("FreePPSDK_Thread");
			handlerThread.start();
			m_asyncRequestThread = new AsyncRequestThread(this, handlerThread.getLooper());
		}
		// Registers for push notifications, which arrive in onReceivedMessage.
		PushService.getInstance().registerFpsMessageListener(this);
		return true;
	}
	
	/**
	 * Returns true only if at least one argument is given and none is empty. For example, no
	 * arguments or ("a", "") both give false and set -11. A success leaves the current error code
	 * unchanged.
	 */
	protected boolean notEmptyOrSetLastErrorCode(String... params) {
		boolean flag = false;
		if (null != params && 0 != params.length) {
			flag = true;
			int length = params.length;
			for (int i = 0; i < length; i++) {
				if(TextUtils.isEmpty(params[i])) {
					flag = false;
					break;
				}
			}
		}
		
		if(!flag) {
			lastErrorCode.set(-11);
		}
		return flag;
	}

	@Override
	public synchronized String bindAppAccount(final String appAccount, final String callerNumber, final String callerName) {
		lastErrorCode.set(0);
		
		if (!notEmptyOrSetLastErrorCode(appAccount, m_appKey)) {
			return null;
		}
		// Both stored keys are written only by a successful bind below, so a matching pair means
		// this app key and account were bound before.
		String oldAppkey = DBHelpUtil.getProfileValue("_appkey");
		String oldAppAccount = DBHelpUtil.getProfileValue("_app_account");

		if (Utils.notEmpty(oldAppkey, oldAppAccount)) {
			/** Same app key and account already bound: reuse the stored profile. */
			if (oldAppkey.equals(m_appKey) && oldAppAccount.equals(appAccount)) {
				// The restore path makes no network request; all values come from the profile
				// table.
				String freepp = DBHelpUtil.getProfileValue("freepp");
				Print.d(TAG , appAccount + " already login, freepp=" + freepp);
				
				String fpsServer = DBHelpUtil.getProfileValue("fps_server");
				String port = DBHelpUtil.getProfileValue("fps_server_port");
				String passwd = DBHelpUtil.getProfileValue("pw");
				// "_channel" holds the challenge from the original bind and is the key for
				// decrypting the stored "pw".
				String password = CsLoginAESUtil.decryptDatas(DBHelpUtil.getProfileValue("_channel"), passwd);
				String name = DBHelpUtil.getProfileValue("callerName");
				String number = DBHelpUtil.getProfileValue("callerNumber");
				
				// the decrypted data holds the password followed by a fixed marker
				String userPassword = password.substring(0, password.indexOf("921036e06291b11b3af79f794c6e4d3c"));
				// The account fields come from the stored profile, so the callerNumber and
				// callerName passed to this call are ignored on this path.
				m_sdkAccount.setAppAccount(appAccount);
				m_sdkAccount.setFreeppID(freepp);
				m_sdkAccount.setPassword(userPassword);
				m_sdkAccount.setCallerNumber(number);
				m_sdkAccount.setCallerName(name);
				
				m_isAppAccountBound = true;
				
				Print.i(TAG, "ip : " + fpsServer + ", port : " + port + ", freepp : " + freepp);
				PushService.getInstance().connect(fpsServer, port, freepp);
				return freepp;
			}
		}

		// A new binding starts from the root CS address. If none is configured the call fails with
		// -17.
		String rootCs = getRootCsAddress();
		if (TextUtils.isEmpty(rootCs)) {
			setLastErrorCode(-17);
			return null;
		}
		BaseRequest bReq = new PostRequest(0,
				getNextRequestId(), new HttpHost(rootCs), "/rootcs/2.0/get_cs_address.php");
		bReq.m_params.put("appkey", m_appKey);
		bReq.m_params.put("mobile", "");
		bReq.m_params.put("cc", "");

		ReqResponse reqResult = HttpUtil.execute(bReq);
		int result = reqResult.getResultCode();
		
		// A failure at any step returns null without writing anything to the profile.
		if (result != 0) {
			convertHttpResultCode(result);
			return null;
		}

		String csAddr = reqResult.getHttpValue().get("cs");
		
		Print.d(TAG, "csIp = " + csAddr);

		BaseRequest checkReq = new PostRequest(0,
				getNextRequestId(), new HttpHost(csAddr), "/cs/2.0/app_check_account.php");
		checkReq.m_params.put("appkey", m_appKey);
		checkReq.m_params.put("account", appAccount);

		ReqResponse checkResult = HttpUtil.execute(checkReq);
		result = checkResult.getResultCode();
		if (result != 0) {
			convertHttpResultCode(result);
			return null;
		}

		Map<String, String> checkResp = checkResult.getHttpValue();
		// The server's challenge is the AES key for the password. It is stored as "_channel" so
		// the restore path can decrypt the password later.
		String challenge = checkResp.get("challenge");
		// An 8-character password is generated here and sent only in encrypted form.
		String passwd = RandomUtil.generatePassword(8);

		BaseRequest bindReq = new PostRequest(0,
				getNextRequestId(), new HttpHost(csAddr), "/cs/2.0/app_bind_account.php");
		bindReq.m_params.put("appkey", m_appKey);
		bindReq.m_params.put("account", appAccount);
		bindReq.m_params.put("pw", CsLoginAESUtil.encryptDatas(challenge, passwd));
		bindReq.m_params.put("cb", Integer.toString(Capability.getCapability()));
		bindReq.m_params.put("pushsvc", "4");
		bindReq.m_params.put("mid", "");
		bindReq.m_params.put("os", SystemInfo.getOsName());
		bindReq.m_params.put("ov", SystemInfo.getOsVersion());
		bindReq.m_params.put("mf", SystemInfo.getManufacturer());
		bindReq.m_params.put("md", SystemInfo.getDeviceModel());
		bindReq.m_params.put("vr", "2.1.0.23");

		ReqResponse bindResult = HttpUtil.execute(bindReq);
		result = bindResult.getResultCode();

		if (0 == bindResult.getResultCode()) {

			Print.i(TAG, bindResult.getHttpValue());
			Map<String, String> bindResp = bindResult.getHttpValue();

			String freepp = bindResp.get("freepp");
			// Copies the bind response into a mutable map before the local bookkeeping keys are
			// added.
			Iterator<Map.Entry<String, String>> i = bindResp.entrySet().iterator();
			Map<String, String> profile = new HashMap<String, String>();
			while (i.hasNext()) {
				Map.Entry<String, String> e = i.next();
				profile.put(e.getKey(), e.getValue());
			}
			// The underscore keys and the caller fields exist only for the restore path above;
			// they let the next bindAppAccount with the same key and account skip the network.
			profile.put("_appkey", m_appKey);
			profile.put("_app_account", appAccount);
			profile.put("cs_server", csAddr);
			profile.put("_channel", challenge);
			profile.put("callerNumber", callerNumber);
			profile.put("callerName", callerName);
			DBHelpUtil.insertOrUpdateProfile(profile);
			
			m_isAppAccountBound = true;
			
			String fpsServer = profile.get("fps_server");
			String port = profile.get("fps_server_port");
			// The password is read back from the server's "pw" field and decrypted with the
			// challenge, the same way the restore path derives it.
			String passwd1 = profile.get("pw");
			String password = CsLoginAESUtil.decryptDatas(profile.get("_channel"), passwd1);
			
			String userPassword = password.substring(0, password.indexOf("921036e06291b11b3af79f794c6e4d3c"));
			
			m_sdkAccount.setAppAccount(appAccount);
			m_sdkAccount.setFreeppID(freepp);
			m_sdkAccount.setPassword(userPassword);
			m_sdkAccount.setCallerNumber(callerNumber);
			m_sdkAccount.setCallerName(callerName);
			
			m_isAppAccountBound = true;
			Print.i(TAG, "ip : " + fpsServer + ", port : " + port + ", freepp : " + freepp);
			PushService.getInstance().connect(fpsServer, port, freepp);

			return freepp;
		}else {
			convertHttpResultCode(result);
		}
		return null;
	}
	
	@Override
	public Map<String, String> queryFreePPIDByAppAccount(String... appAccounts) {
		if (!isAppAccountBound()) {
			return null;
		} else if (!notEmptyOrSetLastErrorCode(appAccounts)) {
			return null;
		}
		
		try {
			Map<String, String> requestResult = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			String freePPID;
			for (String appAccount : appAccounts) {
				freePPID = DBHelpUtil.getFreePPIDFromAccountCacheTable(appAccount);
				if (TextUtils.isEmpty(freePPID)) {
					JSONObject jo = new JSONObject();
					jo.put("account", appAccount);
					array.put(jo);
				} else {
					requestResult.put(appAccount, freePPID);
				}
			}
			if (array.length() == 0) {
				return requestResult;
			}
			jsonObject.put("items", array);
			
			// The host is the "cs_server" value that the bind or profile refresh stored.
			BaseRequest req = new PostRequest(
					0,
					getNextRequestId(), 
					new HttpHost(DBHelpUtil.getProfileValue("cs_server")),
					"/cs/2.0/getfreepp_from_appaccount.php");
			req.m_params.put("session", DBHelpUtil.getProfileValue("session"));
			req.m_params.put("appaccounts", jsonObject.toString());
			
			ReqResponse result = HttpUtil.execute(req);
			int code = result.getResultCode();
			if (0 != code) {
				convertHttpResultCode(code);
				return null;
			}
			// "items" holds JSON array text whose objects carry "appaccount" and "freepp".
			String rs = result.getHttpValue().get("items");
			Print.d(TAG, "result = " + rs);
			JSONArray items = new JSONArray(rs);
			String freepp, appaccount;
			int len = items.length();
			for (int i = 0; i < len; i++) {
				JSONObject jo = items.getJSONObject(i);
				appaccount = jo.getString("appaccount");
				freepp = jo.getString("freepp");
				requestResult.put(appaccount, freepp);
			}
			return requestResult;
		} catch (JSONException e) {
			lastErrorCode.set(-11);
		}
		return null;
	}
	
	@Override
	public Map<String, String> queryAppAccountByFreePPID(String... freePPIDs) {
		
		if (!isAppAccountBound() ||
				!notEmptyOrSetLastErrorCode(freePPIDs)) {
			return null;
		}
		
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONArray jArray = new JSONArray();
			
			String freePPID, appAccount;
			for(String freepp : freePPIDs) {
				appAccount = DBHelpUtil.
						getAppAcountFromAccountCacheTable(freepp);
				if(TextUtils.isEmpty(appAccount)) {
					JSONObject o = new JSONObject();
					o.put("freepp",freepp);
					jArray.put(o);
				} else {
					map.put(freepp, appAccount);
				}
			}
			if(jArray.length() == 0) {
				return map;
			}
			
			BaseRequest bReq = new PostRequest(
					0,
					getNextRequestId(), 
					new HttpHost(DBHelpUtil.getProfileValue("cs_server")),
					"/cs/2.0/getappaccount_from_freepp.php");
			bReq.m_params.put("session", DBHelpUtil.getProfileValue("session"));
			bReq.m_params.put("version", "2.1");
			bReq.m_params.put("freepps", jArray.toString());
			
			ReqResponse result = HttpUtil.execute(bReq);
			
			int resultCode = result.getResultCode();
			if(0 != resultCode) {
				convertHttpResultCode(resultCode);
				return null;
			}
			
			// Reads the raw JSON body instead of the parsed key/value map used by the other calls.
			String items = result.getJsonResult();
			JSONObject jsonObject = new JSONObject(items);
			Print.d(TAG, "result = " + items);
			jArray = jsonObject.getJSONArray("items");
			int length = jArray.length();
			JSONObject json;
			for(int i = 0; i < length; i++) {
				json = jArray.getJSONObject(i);
				freePPID = json.getString("frp");
				appAccount = json.getString("aac");
				DBHelpUtil.insertOrUpdateAccountCache(appAccount, freePPID);
				map.put(freePPID, appAccount);
			}
			return map;
			
		} catch (JSONException e) {
			lastErrorCode.set(-11);
		}
		return null;
	}

	/**
	 * Maps a server or transport code to an SDK code, stores it as this thread's last error and
	 * returns it. For example, 300004 gives -4 and an unlisted 12345 gives -5. Codes 1011 and
	 * 10003 (event 1) and 1019 (event 2) also end the binding: they clear the flag, the stored
	 * key, account and Freepp ID, and the account object, disconnect push and tell the listener.
	 */
	protected int convertHttpResultCode(int httpResultCode) {

		switch (httpResultCode) {
		case -9999:
			lastErrorCode.set(-1);
			break;
		case -404:
		case 9999:
		case 300003:
		case 300004:
		case 399999:
			lastErrorCode.set(-4);
			break;
		case -1:
			lastErrorCode.set(-7);
			break;
		case 0:
			lastErrorCode.set(0);
			break;
		case 1007:
		case 5001:
		case 5002:
		case 5010:
		case 5011:
		case 5012:
		case 5013:
		case 22002:
		case 22999:
			lastErrorCode.set(-11);
			break;
		case 1011:
		case 10003:
			lastErrorCode.set(-12);
			m_isAppAccountBound = false;
			DBHelpUtil.removeProfile("_appkey");
			DBHelpUtil.removeProfile("_app_account");
			DBHelpUtil.removeProfile("freepp");
			getSdkAccount().clear();
			PushService.getInstance().disconnect();
			getFreeppSdkEventListener().onSystemEvent(1);
			break;
		case 1019:
			lastErrorCode.set(-13);
			m_isAppAccountBound = false;
			DBHelpUtil.removeProfile("_appkey");
			DBHelpUtil.removeProfile("_app_account");
			DBHelpUtil.removeProfile("freepp");
			PushService.getInstance().disconnect();
			getSdkAccount().clear();
			getFreeppSdkEventListener().onSystemEvent(2);
			break;
		case 2014:
		case 3001:
			lastErrorCode.set(-20);
			break;
		case 3002:
			lastErrorCode.set(-21);
			break;
		case 5004:
			lastErrorCode.set(-30);
			break;
		case 300005:
			lastErrorCode.set(-10);
			break;
		default:
			lastErrorCode.set(-5);
		}
		return lastErrorCode.get();
	}
	
	/**
	 * One Runnable instance is reused for every post.
	 */
	private Runnable check_my_profile = new CheckMyProfileTask(this);
	public void checkMyProfile() {
		m_asyncRequestThread.post(check_my_profile);
	}
	
	@Override
	public int setParameter(String key, String value) {
		lastErrorCode.set(0);
		if (!notEmptyOrSetLastErrorCode(key, value)) {
			return lastErrorCode.get();
		}
		// "version" and "max_group_member" are silently kept and the call still returns 0.
		// "rootcs" is also stored in the profile so getRootCsAddress finds it after a restart.
		if (!key.equals("version") && !key.equals("max_group_member")) {
			m_parameters.put(key, value);
		}
		if ("rootcs".equals(key)) {
			DBHelpUtil.insertOrUpdateProfile(key, value);
		}
		return 0;
	}

	@Override
	public String getParameter(String key) {
		// An unknown key returns null with error code 0.
		lastErrorCode.set(0);
		
		if(!notEmptyOrSetLastErrorCode(key)) {
			// An empty key reports -16, not the -11 set by the check.
			lastErrorCode.set(-16);
			return null;
		}
		
		return m_parameters.get(key);
	}

	@Override
	public void clearMessage(String contactID) {
		if (!isAppAccountBound() || !notEmptyOrSetLastErrorCode(contactID)) {
			return;
		}
		DBHelpUtil.clearMessageCache(contactID);
	}

	@Override
	public String createGroupChat(final String groupName, String[] freePPNos) {
		if (!isAppAccountBound() 
				|| !notEmptyOrSetLastErrorCode(freePPNos) 
				|| !notEmptyOrSetLastErrorCode(groupName)) {
			return null;
		}
		BaseRequest bReq = new PostRequest(
				0, getNextRequestId(),
				new HttpHost(DBHelpUtil.getProfileValue("mobile_api_server")),
				"/freeppmobile/2.0/create_mms_group.php");
		StringBuilder builder = new StringBuilder();
		for (String receiver : freePPNos) {
			if (builder.length() != 0) {
				builder.append(",");
			}
			builder.append(receiver);
		}

		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("member", "");
		bReq.m_params.put("groupname", groupName);
		bReq.m_params.put("pro", "0");
		bReq.m_params.put("freeppmember", builder.toString());
		
		ReqResponse result = HttpUtil.execute(bReq);
		int code = result.getResultCode();
		
		if (code != 0) {
			lastErrorCode.set(convertHttpResultCode(code));
			return null;
		}

		final String groupID = result.getHttpValue().get("group");
		
		DBHelpUtil.insertOrUpdateSessionTable(groupID, DBHelpUtil.getProfileValue("mobile_api_server"), 
				Integer.parseInt(DBHelpUtil.getProfileValue("mobile_api_server_port")), 
				1, getSdkAccount().getFreeppID());
		
		return groupID;
	}

	@Override
	public String sendMessage(String toFreeppPPNO, String type, String content, String filePath, String sequence) {
		if (!isAppAccountBound() || !notEmptyOrSetLastErrorCode(toFreeppPPNO,type)) {
			return null;
		}
		
		MimeType mimeType = MimeType.buildMimeType(type);
		// The file is checked only for file MIME types. For other types filePath is never read.
		if(mimeType.isFile()) {
			File file = new File(filePath);
			if(!file.exists() || !file.isFile() || !file.canRead()) {
				lastErrorCode.set(-22);
				return null;
			}
		}
		if(TextUtils.isEmpty(sequence)) {
			sequence = createMsgSerialNum(getSdkAccount().getFreeppID());
		} else {
			if(!sequence.startsWith(getSdkAccount().getFreeppID())) {
				lastErrorCode.set(-11);
				return null;
			}
		}
		
		BaseRequest bReq = new PostRequest(
				1,
				sequence,
				new HttpHost(DBHelpUtil.getProfileValue("mobile_api_server")),
				"/freeppmobile/2.0/send_mms.php");

		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("id", sequence);
		bReq.m_params.put("freeppdst", toFreeppPPNO);
		bReq.m_params.put("mobiledst", "");
		bReq.m_params.put("srcappname", "ipphone");
		bReq.m_params.put("mime", type);
		bReq.m_params.put("ver", "2");  
		bReq.m_params.put("pro", "0");
		// The time is sent in whole Unix seconds.
		bReq.m_params.put("time", Long.toString(System.currentTimeMillis() / 1000));
		bReq.m_params.put("text", content == null ? "" : content);
		
		if (mimeType.isFile()) {
			File file = new File(filePath);
			bReq.m_params.put("filename", file.getName());
			bReq.m_params.put("duration", "0");
			bReq.m_params.put("size",Long.toString(file.length()));
			// The file is attached under the part name "file".
			bReq.m_files.put("file", file);
		}
		
		m_asyncRequestThread.executeReq(bReq);
		return sequence;
	}

	@Override
	public String sendGroupMessage(String groupID, String type, String content, String filePath, String sequence) {
		if (!isAppAccountBound() || !notEmptyOrSetLastErrorCode(groupID,type)) {
			return null;
		}
		
		MimeType mimeType = MimeType.buildMimeType(type);
		if(mimeType.isFile()) {
			File file = new File(filePath);
			if(!file.exists() || !file.isFile() || !file.canRead()) {
				lastErrorCode.set(-22);
				return null;
			}
		}
		
		SessionEntity sessionEntity = DBHelpUtil.getSessionEntity(groupID);
		if(null == sessionEntity || !sessionEntity.isGroupSession()) {
			lastErrorCode.set(-11);
			return null;
		}
		
		if(TextUtils.isEmpty(sequence)) {
			sequence = createMsgSerialNum(getSdkAccount().getFreeppID());
		} else {
			if(!sequence.startsWith(getSdkAccount().getFreeppID())) {
				lastErrorCode.set(-11);
				return null;
			}
		}
		
		// No port is given, so the scheme's default port applies.
		HttpHost mms_ip = new HttpHost(sessionEntity.getServerIP());
				
		BaseRequest bReq = new PostRequest(1,
				sequence,
				mms_ip,
				"/freeppmobile/2.0/send_mms_group.php");

		bReq.m_params.put("group", groupID);
		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("id", sequence);
		bReq.m_params.put("srcappname", "ipphone");
		bReq.m_params.put("mime", type);
		bReq.m_params.put("ver", "2");
		bReq.m_params.put("pro", "0");
		bReq.m_params.put("time", Long.toString(System.currentTimeMillis() / 1000));
		bReq.m_params.put("text", content == null ? "" : content);
		
		if (mimeType.isFile()) {
			File file = new File(filePath);
			bReq.m_params.put("duration", "0");
			bReq.m_params.put("filename", file.getName());
			bReq.m_params.put("size", Long.toString(file.length()));
			bReq.m_files.put("file", file);
		}
		
		m_asyncRequestThread.executeReq(bReq);
		return sequence;
	}

	@Override
	public int joinGroupChat(String groupID, String[] freePPNos) {
		if (!isAppAccountBound()) {
			lastErrorCode.set(-15);
			return lastErrorCode.get();
		}

		if (!notEmptyOrSetLastErrorCode(freePPNos) 
				|| !notEmptyOrSetLastErrorCode(groupID)) {
			return lastErrorCode.get();
		}

		SessionEntity session = DBHelpUtil.getSessionEntity(groupID);
		if (session == null || !session.isGroupSession()) {
			lastErrorCode.set(-11);
			return lastErrorCode.get();
		}
		
		StringBuilder reciverList = new StringBuilder();
		for (String reciver : freePPNos) {
			if (reciverList.length() != 0) {
				reciverList.append(",");
			}
			reciverList.append(reciver);
		}
		String uuid = getNextRequestId();
		BaseRequest bReq = new PostRequest(0, uuid, new HttpHost(session.getServerIP()), 
				"/freeppmobile/2.0/join_mms_group.php");
		
		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("group", groupID);
		// Members go only in "freeppmember" as a comma list; "member" is always empty.
		bReq.m_params.put("member", "");
		bReq.m_params.put("freeppmember", reciverList.toString());
		bReq.m_params.put("pro", "0");
		
		ReqResponse result = HttpUtil.execute(bReq);
		int code = result.getResultCode();
		
		if (code != 0) {
			lastErrorCode.set(convertHttpResultCode(code));
		}
		return lastErrorCode.get();
	}

	@Override
	public int leaveGroupChat(String groupID, String[] freePPNos) {
		if (!isAppAccountBound()) {
			lastErrorCode.set(-15);
			return lastErrorCode.get();
		}
		if (!notEmptyOrSetLastErrorCode(freePPNos) 
				|| !notEmptyOrSetLastErrorCode(groupID)) {
			return lastErrorCode.get();
		}
		SessionEntity session = DBHelpUtil.getSessionEntity(groupID);
		if (session == null || !session.isGroupSession()) {
			lastErrorCode.set(-11);
			return lastErrorCode.get();
		}
		String uuid = getNextRequestId();
		BaseRequest bReq = new PostRequest(0,
				uuid, new HttpHost(session.getServerIP()), "/freeppmobile/2.0/leave_mms_group.php");
		StringBuilder reciverList = new StringBuilder();
		for (String reciver : freePPNos) {
			if (reciverList.length() != 0) {
				reciverList.append(",");
			}
			reciverList.append(reciver);
		}
		
		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("freeppmember", reciverList.toString());
		bReq.m_params.put("group", groupID);
		
		ReqResponse result = HttpUtil.execute(bReq);
		int code = result.getResultCode();
		if (code != 0) {
			lastErrorCode.set(convertHttpResultCode(code));
		}
		return lastErrorCode.get();
	}

	@Override
	public int reportMessageStatus(String freepp, String sequence, int status) {
		
		if (!isAppAccountBound()) {
			lastErrorCode.set(-15);
			return lastErrorCode.get();
		}
		if (!notEmptyOrSetLastErrorCode(freepp, sequence)) {

			return lastErrorCode.get();
		}
		if(1 != status && 2 != status) {
			lastErrorCode.set(-11);
			return lastErrorCode.get();
		}

		HttpHost pushServer = new HttpHost(
				DBHelpUtil.getProfileValue("mobile_api_server"));
		String uuid = getNextRequestId();
		BaseRequest bReq = new PostRequest(3,
				uuid, pushServer, "/pushservice/2.0/push_message.php");
		bReq.m_params.put("session", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("mobiledst", "");  
		bReq.m_params.put("freeppdst", freepp);
		bReq.m_params.put("srcappname", "ipphone");
		bReq.m_params.put("dstappname", "ipphone");
		
		if(1 == status) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type", "MRV");
				jsonObject.put("id", sequence);
				jsonObject.put("time", String.valueOf(System.currentTimeMillis()/1000));
				
				bReq.m_params.put("msg", jsonObject.toString());
				bReq.m_params.put("type", "MRV");
			} catch (JSONException e) {
				e.printStackTrace();
				return -11;
			}
		} else {
			try {
			JSONObject j = new JSONObject();
			j.put("type", "MRD");
			j.put("id", sequence);
			j.put("time", String.valueOf(System.currentTimeMillis()/1000));
			
			bReq.m_params.put("msg", j.toString());
			bReq.m_params.put("type", "MRD");
			} catch (Exception e) {
				e.printStackTrace();
				return -11;
			}
		}
		m_asyncRequestThread.executeReq(bReq);
		
		return 0;
	}

	@Override
	public Group getGroupChatInfo(String groupID) {
		if (!isAppAccountBound() || !notEmptyOrSetLastErrorCode(groupID)) {
			return null;
		}
		SessionEntity session = DBHelpUtil.getSessionEntity(groupID);

		if (null == session || !session.isGroupSession()) {
			lastErrorCode.set(-11);
			return null;
		}
		String uuid = getNextRequestId();
		BaseRequest bReq = new PostRequest(
				0, uuid,
				new HttpHost(session.getServerIP()),
				"/freeppmobile/2.0/get_mms_group_info.php");

		bReq.m_params.put("css",  DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("group", groupID);
		bReq.m_params.put("pro", "0");

		ReqResponse reqResult = HttpUtil.execute(bReq);
		int result = reqResult.getResultCode();
		if (result == 0) {
			Group group = new Group();
			group.setCreateTime(Long.parseLong(reqResult.getHttpValue()
					.get("create_time")));
			group.setGroupId(groupID);
			String groupnanme = reqResult.getHttpValue().get("groupname");
			if(!TextUtils.isEmpty(groupnanme)) {
				try {
					groupnanme = URLDecoder.decode(groupnanme, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			group.setGroupName(groupnanme);

			group.setOwner(reqResult.getHttpValue().get(
					"freeppowner"));
			String member = reqResult.getHttpValue().get(
					"freeppmember");
			group.setMemberList(parseNumbers(member));
			return group;
		} else {
			lastErrorCode.set(convertHttpResultCode(result));
		}
		return null;
	}

	@Override
	public List<Group> getGroupChatInfoList() {
		if (!isAppAccountBound()) {
			return null;
		}

		String uuid = getNextRequestId();
		BaseRequest bReq = new PostRequest(
				0, uuid,
				new HttpHost(DBHelpUtil.getProfileValue("mobile_api_server")), 
				"/freeppmobile/2.0/get_my_group.php");

		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));

		ReqResponse reqResult = HttpUtil.execute(bReq);
		int result = reqResult.getResultCode();
		if (result == 0) {
			String groupListStr = reqResult.getHttpValue().get("groups");
			List<Group> groupList = new ArrayList<Group>();
			JSONObject json;
			try {
				json = new JSONObject(groupListStr);
				JSONArray jsonArray = json.getJSONArray("groups");

				for (int i = 0; i < jsonArray.length(); i++) {
					Group group = new Group();
					JSONObject groupJson = jsonArray.getJSONObject(i);
					group.setCreateTime(Long.parseLong((String) groupJson
							.get("createtime")));
					group.setGroupId((String) groupJson
							.get("mmsgroupid"));
					String groupnanme = (String) groupJson
							.get("groupname");
					if(!TextUtils.isEmpty(groupnanme)) {
						try {
							groupnanme = URLDecoder.decode(groupnanme, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					group.setGroupName(groupnanme);
					group.setOwner((String) groupJson
							.get("owner"));
					// Turns the attendee array into a comma list by removing the brackets and
					// quotes. For example, ["a","b"] becomes a,b.
					String mf = groupJson.getJSONArray(
							"attendee").toString();
					mf = mf.substring(1, mf.length() - 1);
					mf = mf.replace("\"", "");
					group.setMemberList(parseNumbers(mf));
					DBHelpUtil.insertOrUpdateSessionTable(group.getGroupId(), DBHelpUtil.getProfileValue("mobile_api_server"),
							Integer.parseInt(DBHelpUtil.getProfileValue("mobile_api_server_port")), 
							1, group.getOwner());
					groupList.add(group);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Print.i(TAG, "groupList = " + groupList.size());
			return groupList;
		} else {
			lastErrorCode.set(convertHttpResultCode(result));
		}
		return null;
	}
	
	/**
	 * Splits on commas, trims each part and removes duplicates. For example, "a, b,a" gives {a,b},
	 * and "a,,b" also contains "". Null or empty input gives an empty set.
	 */
	public Set<String> parseNumbers(String numbers) {
		Set<String> set;
		if (TextUtils.isEmpty(numbers)) {
			set = new HashSet<String>();
		} else {
			String[] item = numbers.split(",");
			set = new HashSet<String>(item.length);
			for (String i : item) {
				set.add(i.trim());
			}
		}
		return set;
	}

	@Override
	public int downloadMessageAttachment(final String sequence, int idx, final String filePath) {
		if (!isAppAccountBound()) {
			return -15;
		}
		if (!notEmptyOrSetLastErrorCode(sequence, filePath)){
			return lastErrorCode.get();
		}

		MessageEntity msg = DBHelpUtil.getMessageEntity(sequence);
		
		if(null == msg) {
			lastErrorCode.set(-11);
			return lastErrorCode.get();
		}
		SessionEntity node = DBHelpUtil.getSessionEntity(msg.getSessionID());

		BaseRequest bReq;
		if(node.isGroupSession()) {
			bReq = new PostRequest(
					2, sequence,
					new HttpHost(node.getServerIP(), node.getServerPort()),
					"/freeppmobile/2.0/get_mms.php");
		} else {
			bReq = new PostRequest(
					2, sequence,
					new HttpHost(DBHelpUtil.getProfileValue("mobile_api_server"), Integer.parseInt(DBHelpUtil.getProfileValue("mobile_api_server_port"))),
					"/freeppmobile/2.0/get_mms.php");
		}
		bReq.m_params.put("css", DBHelpUtil.getProfileValue("session"));
		bReq.m_params.put("id", sequence);
		bReq.m_params.put("thumbnail", String.valueOf(idx));
		// The attachment is saved to this local destination path.
		bReq.m_filePath = filePath;

		m_asyncRequestThread.executeReq(bReq);
		return 0;
	}

	/**
	 * Dispatches on the request type given when the PostRequest was built: 1 for send, 2 for
	 * download, 3 for status report. Type 0 (synchronous calls) is ignored. Events carry the
	 * converted code, so 0 means success.
	 */
	void httpExecuteResult(ReqResponse response) {
		switch(response.getType()) {
		case 1:
			final String sequence = response.getRequestId();
			if(null != m_freeppSdkEventListener) {
				m_freeppSdkEventListener.onSendMessageEvent(sequence, convertHttpResultCode(response.getResultCode()));
			}
			break;
		case 2:
			if (m_freeppSdkEventListener != null) {
				m_freeppSdkEventListener.onDownloadMessageAttachmentEvent(
						response.getRequestId(), convertHttpResultCode(response.getResultCode()));
			}
			break;
		case 3:
			int resultCode = response.getResultCode();
			if(0 != resultCode) {
				convertHttpResultCode(resultCode);
			}
			break;
		}
	}

	/**
	 * Builds "<millis>_<n>". For example, counter 5 at millis 1000 gives "1000_5". The counter
	 * resets to 0 when it reaches Long.MAX_VALUE.
	 */
	final synchronized String getNextRequestId() {
		m_serialNumber++;
		if (m_serialNumber == Long.MAX_VALUE) {
			m_serialNumber = 0;
		}
		return String.format(Locale.US, "%d_%d",
				System.currentTimeMillis(), m_serialNumber);
	}

	/**
	 * Increments first and wraps at 100, so the values run 1 to 99 and then 0. For example,
	 * contact "abc" at second 50 with counter 7 gives "abc-50-07". At most 100 distinct ids are
	 * possible per contact per second.
	 */
	private synchronized String createMsgSerialNum(final String contactID) {
		++m_messageSerial;
		if (m_messageSerial >= 100) {
			m_messageSerial = 0; 
		}
		return String.format(Locale.US, "%s-%d-%02d", contactID,
				System.currentTimeMillis() / 1000, m_messageSerial);
	}
	
	@Override
	public int getLastErrorCode() {
		return lastErrorCode.get();
	}

	/**
	 * Reads "oper_result". A missing or non-numeric value gives -404, which convertHttpResultCode
	 * maps to -4.
	 */
	public int getResultCode(Map<String, String> recv) {
		String code = recv.get("oper_result");
		int handle = -404;
		try {
			return Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handle;
	}

	/**
	 * One shared instance; GetMessageTask removes queued repeats of itself by identity.
	 */
	private Runnable get_message_task = new GetMessageTask(this);
	private void retrieveMessage() {
		m_asyncRequestThread.post(get_message_task);
	}
	
	/**
	 * Calls the listener synchronously in list order. Without a listener the messages are dropped.
	 */
	protected void dispatcherMessage(List<Message> data) {
		final EventListener target = this.m_freeppSdkEventListener;
		if (target != null) {
			Iterator<Message> i = data.iterator();
			while(i.hasNext()) {
				target.onReceiveMessageEvent(i.next());
			}
		}
	}

	/**
	 * Each line is "<serial>,...{json}", and the serial before the first comma is parsed as a
	 * base-10 number. For example, "42,x{...}" gives serial 42. The method returns the highest
	 * serial, or -1 for an empty list, which GetMessageTask acknowledges. Lines without "{" and
	 * entries that fail to parse still count toward the serial.
	 */
	public long parseMsgResults(List<String> hexLines, List<Message> msgList) {
		long maxSerial = -1;
		for(String v : hexLines) {
			long serial = Long.parseLong(v.substring(0, v.indexOf(",")));
			if (serial > maxSerial) {
				maxSerial = serial;
			}

			int jsonStartPos = v.indexOf("{");
			if (jsonStartPos < 0) {
				continue;
			}

			String json = new String(v.substring(jsonStartPos));
			try {
				JSONObject jsonObject = new JSONObject(json);
				String type = jsonObject.getString("type");
				// Every MMS, MMG, JMG and LMG entry also creates or updates the session table
				// entry with port 80. Group types use the message's "mmsserver" as host.
				if ("MMS".equals(type)) {
					String id = jsonObject.optString("id");
					String source = jsonObject.optString("src");
					OneToOneMessage message = new OneToOneMessage(MimeType.buildMimeType(
									jsonObject.optString("mime")),
									source, id, 
									tempDecode(jsonObject.optString("text"), 
											jsonObject.optString("ver")), 
									Long.parseLong(jsonObject.optString("time")),
									jsonObject.optString("filename"));
					msgList.add(message);
					// Maps the message id to its session. downloadMessageAttachment uses this
					// mapping to choose the download host.
					DBHelpUtil.insertMessageRecord(id, jsonObject.optString("src"));
					DBHelpUtil.insertOrUpdateSessionTable(source, "", 80, 0, getSdkAccount().getFreeppID());

				} else if ("MMG".equals(type)) {
					String id = jsonObject.optString("id");
					String groupId = jsonObject.optString("group");
					String mmsServer = jsonObject.optString("mmsserver");
					GroupMessage message = new GroupMessage(groupId, MimeType.buildMimeType(
							jsonObject.optString("mime")),
							jsonObject.optString("src"), id, 
							tempDecode(jsonObject.optString("text"), 
									jsonObject.optString("ver")),
							Long.parseLong(jsonObject.optString("time")),
							jsonObject.optString("filename"));
					msgList.add(message);
					DBHelpUtil.insertMessageRecord(id, groupId);
					DBHelpUtil.insertOrUpdateSessionTable(groupId, mmsServer,80, 1, getSdkAccount().getFreeppID());

				} else if ("JMG".equals(type)) {
					String mmsServer = jsonObject.optString("mmsserver");
					String sessionId = jsonObject.optString("id");
					String joinerArr = jsonObject.optString("freeppjoin");					
					JoinGroupMessage message = new JoinGroupMessage(sessionId, urlDecode(jsonObject.optString("groupname")),
									jsonObject.optString("freeppinviter"), 
									parseNumbers(joinerArr),
									Long.parseLong(jsonObject.optString("time")));
					msgList.add(message);
					DBHelpUtil.insertOrUpdateSessionTable(sessionId, mmsServer, 80, 1, getSdkAccount().getFreeppID());
				} else if ("LMG".equals(type)) {
					// getString throws when "freeppleave" is missing, so that entry is skipped.
					String leaveArr = jsonObject.getString("freeppleave");					
					String sessionId = jsonObject.optString("id");
					String mmsServer = jsonObject.optString("mmsserver");
					msgList.add(new LeaveGroupMessage(sessionId, parseNumbers(leaveArr), jsonObject.optInt("ltype"), 
							Long.parseLong(jsonObject.optString("time"))));
					DBHelpUtil.insertOrUpdateSessionTable(sessionId, mmsServer,80, 1, getSdkAccount().getFreeppID());
				} else if("MRD".equals(type)) {
					MessageOfRead result = new MessageOfRead(jsonObject.optLong("time"));
					result.setMessageId(jsonObject.optString("id"));
					msgList.add(result);
				} else if("MRV".equals(type)) {
					MessageOfReciver result = new MessageOfReciver(jsonObject.optLong("time"));
					result.setMessageId(jsonObject.optString("id"));
					msgList.add(result);
				} else if ("GMP".equals(type)) {
					// "GMP" adds no message; it queues a profile refresh.
					checkMyProfile();
				} else {
					Print.w(TAG, "unknow message type = " + type);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return maxSerial;
	}
	

	@Override
	public void onReceivedMessage(String freepp, boolean isCallReceived) {
		retrieveMessage();
	}

	public void notifyDownloadSizeChanged(final String sequence, int progress) {
		if (m_freeppSdkEventListener != null) {
			m_freeppSdkEventListener.onDownloadMessageAttachmentProgressEvent(sequence, progress);
		}		
	}
	
	public void notifyUploadSizeChanged(final String sequence, int progress) {
		if (m_freeppSdkEventListener != null) {
			m_freeppSdkEventListener.onUploadMessageAttachmentProgressEvent(sequence, progress);
		}
	}

	private String urlDecode(String content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				content = URLDecoder.decode(content, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return content;	
	}

	/**
	 * The text is URL-decoded once. Version "2" then turns "%25" into "%". For example, "a%2525"
	 * becomes "a%25" and then "a%". A null version or "1" is decoded a second time. "3" and any
	 * other version get no further step.
	 */
	private String tempDecode(String text, String verStr) {
		String textStr = urlDecode(text);
		if (verStr != null && !"1".equals(verStr)) {
			if ("2".equals(verStr)) {
				textStr = textStr.replaceAll("%25", "%");
			} else if ("3".equals(verStr)) {
				
			}
		} else {
			textStr = urlDecode(textStr);
		}
		return textStr;
	}
	
	@Override
	public void resetCurrentAccount(boolean deleteLocalData) {
		Print.w(TAG, "App call logout.");
		if(deleteLocalData) {
			m_isAppAccountBound = false;
			DBHelpUtil.clearDatabase();		
		}
		PushService.getInstance().disconnect();
	}

	public void setLastErrorCode(int errorCode) {
		lastErrorCode.set(errorCode);
	}

	public EventListener getFreeppSdkEventListener() {
		return m_freeppSdkEventListener;
	}

	public SDKAccount getSdkAccount() {
		return m_sdkAccount;
	}

	/**
	 * Returns the "rootcs" parameter if set, otherwise the stored profile value. Both may be
	 * empty.
	 */
	protected String getRootCsAddress() {
		String rootCs = m_parameters.get("rootcs");
		if (TextUtils.isEmpty(rootCs)) {
			rootCs = DBHelpUtil.getProfileValue(
					"rootcs");
		}
		Print.i(TAG, "rootAddress = " + rootCs);
		return rootCs;
	}

}
