/*
 * Builds and starts the app's call-signalling HTTP POSTs. Each public method reads a server host
 * from the stored profile and fills a PostRequest with a numeric type code, a fresh request id and
 * form parameters that include the stored session. It then wraps the request in a CallHttpTread
 * and starts it, so the reply reaches the given callback off the calling thread. One shared
 * instance hands out request ids from a single counter.
 */
package com.quarovex.freeppmobile.call;

import android.text.TextUtils;

import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.http.BaseRequest;
import com.quarovex.freeppsdk.http.PostRequest;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppstreamsdk.impl.HttpApi;
import com.quarovex.freeppstreamsdk.message.BaseCallMessage;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallHttpKit implements HttpApi {
    private static final String TAG = CallHttpKit.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final CallHttpKit KIT = new CallHttpKit();
    /**
     * Besides the constructor, it is changed only inside the synchronized getNextRequestId.
     */
    private long m_serialNumber;

    private CallHttpKit() {
        m_serialNumber = 0;
    }

    public static CallHttpKit getInstance() {
        return KIT;
    }

    /**
     * Asks the mobile server (type code 100) whether the callee is ringing for this call id.
     * Returns the started thread, or an unstarted thread with no request when no mobile_api_server
     * is stored; the callback is then not invoked.
     */
    public CallHttpTread queryCalleeRing(String fptCode, String callId, CallHttpTread.CallHttpTreadCallback callback) {
        String mobileServer = DBHelpUtil.getProfileValue("mobile_api_server");
        CallHttpTread callTread;
        if (TextUtils.isEmpty(mobileServer)) {
            Print.w(TAG, "queryCalleeRing pushServer mobileServer null, callId = " + callId);
            callTread = new CallHttpTread(null, callback);
        } else {
            HttpHost targetHost = new HttpHost(mobileServer);
            BaseRequest request = new PostRequest(
                    100, getNextRequestId(), targetHost, "/freeppmobile/2.0/is_callee_ring.php");
            HashMap<String, String> params = new HashMap<>();
            // The mobile-server calls here pass the session under "css", while conference and
            // sendMessage use the key "session".
            params.put("css", DBHelpUtil.getProfileValue("session"));
            params.put("freepp", fptCode);
            params.put("call_id", callId);
            request.m_params = params;
            callTread = new CallHttpTread(request, callback);
            callTread.start();
        }
        return callTread;
    }

    /**
     * Looks up a callee by the typed number (type code 103), with no "via" field.
     */
    public CallHttpTread findCallee(String inputNumber,CallHttpTread.CallHttpTreadCallback callback){
        String mobileServer = DBHelpUtil.getProfileValue("mobile_api_server");
        CallHttpTread callTread;
        if (TextUtils.isEmpty(mobileServer)) {
            Print.w(TAG, "findCallee pushServer mobileServer null, freeppId = " + inputNumber);
            callTread = new CallHttpTread(null, callback);
        } else {
            HttpHost targetHost = new HttpHost(mobileServer);
            BaseRequest request = new PostRequest(103, getNextRequestId(), targetHost, "/freeppmobile/2.0/find_callee.php");
            HashMap<String, String> params = new HashMap<>();
            params.put("callee", inputNumber);
            params.put("css", DBHelpUtil.getProfileValue("session"));
            request.m_params = params;
            callTread = new CallHttpTread(request, callback);
            callTread.start();
        }
        return callTread;
    }
    /**
     * Same request as findCallee, plus a "via" field carrying appName. A null appName omits the
     * field, but an empty string is still sent.
     */
    public CallHttpTread findCalleeForOutBound(String inputNumber,CallHttpTread.CallHttpTreadCallback callback,String appName){
        String mobileServer = DBHelpUtil.getProfileValue("mobile_api_server");
        CallHttpTread callTread;
        if (TextUtils.isEmpty(mobileServer)) {
            Print.w(TAG, "findCallee pushServer mobileServer null, freeppId = " + inputNumber);
            callTread = new CallHttpTread(null, callback);
        } else {
            Print.w(TAG, "findCallee pushServer mobileServer mobileServer = " + mobileServer);
            HttpHost targetHost = new HttpHost(mobileServer);
            BaseRequest request = new PostRequest(103, getNextRequestId(), targetHost, "/freeppmobile/2.0/find_callee.php");
            HashMap<String, String> params = new HashMap<>();
            params.put("callee", inputNumber);
            params.put("css", DBHelpUtil.getProfileValue("session"));
            if (appName!= null){
                params.put("via", appName);
            }
            request.m_params = params;
            callTread = new CallHttpTread(request, callback);
            callTread.start();
        }
        return callTread;
    }
    /**
     * Starts a one-to-one call (type code 101). The callee mobile field is always empty, and via
     * goes in unconditionally. callType is sent as its decimal string, so 2 becomes "2".
     */
    public CallHttpTread dial(String fptCode, String callId, String via, int callType, CallHttpTread.CallHttpTreadCallback callback) {
        String mobileServer = DBHelpUtil.getProfileValue("mobile_api_server");
        CallHttpTread callTread;
        if (TextUtils.isEmpty(mobileServer)) {
            Print.w(TAG, "dial pushServer mobileServer null, callId = " + callId);
            callTread = new CallHttpTread(null, callback);
        } else {
            HttpHost targetHost = new HttpHost(mobileServer);
            BaseRequest request = new PostRequest(
                    101, getNextRequestId(), targetHost, "/freeppmobile/2.0/new_call.php");
            HashMap<String, String> params = new HashMap<>();
            params.put("css", DBHelpUtil.getProfileValue("session"));
            params.put("calleemobile", "");
            params.put("callee", fptCode);
            params.put("callerrs", via);
            params.put("callid", callId);
            params.put("calltype", String.valueOf(callType));
            request.m_params = params;
            callTread = new CallHttpTread(request, callback);
            callTread.start();
        }
        return callTread;
    }

    /**
     * Starts a conference (type code 104). fptCode and callIds are parallel arrays, and entry i of
     * each forms one callee. callIds must be at least as long as fptCode, or the loop throws
     * ArrayIndexOutOfBoundsException; extra callIds are ignored.
     */
    public CallHttpTread conference(String conferenceId, String[] fptCode, String[] callIds, String via, int callType,
                                    CallHttpTread.CallHttpTreadCallback callback) {
        String mobileServer = DBHelpUtil.getProfileValue("mobile_api_server");
        CallHttpTread callTread;
        if (TextUtils.isEmpty(mobileServer)) {
            Print.w(TAG, "dial pushServer mobileServer null, callId = " + callIds);
            callTread = new CallHttpTread(null, callback);
        } else {
            HttpHost targetHost = new HttpHost(mobileServer);
            BaseRequest request = new PostRequest(
                    104, getNextRequestId(), targetHost, "/freeppmobile/2.0/new_conference.php");
            HashMap<String, String> params = new HashMap<>();
            params.put("session", DBHelpUtil.getProfileValue("session"));
            params.put("conference_id", conferenceId);


            JSONArray jsonArray = new JSONArray();

            // For example, fptCode {"a","b"} with callIds {"1","2"} yields a two-element array:
            // one object with cid 1 and frp a, and one with cid 2 and frp b.
            for (int i = 0; i < fptCode.length; i++) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("cid", callIds[i]);
                    jsonObject.put("frp", fptCode[i]);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            params.put("callee_info", jsonArray.toString());

            // Unlike dial, an empty or null via leaves callerrs out entirely.
            if (!TextUtils.isEmpty(via)) {
                params.put("callerrs", via);
            }
            params.put("calltype", String.valueOf(callType));
            params.put("version", "2.1");
            request.m_params = params;
            callTread = new CallHttpTread(request, callback);
            callTread.start();
        }
        return callTread;
    }


    /**
     * Pushes a call message through the push server (type code 102) rather than the mobile server.
     * The started thread is not returned, so the caller gets no handle to cancel it. When no
     * push_api_server is stored, nothing is sent and the callback is not invoked.
     */
    public void sendMessage(final String fptCode, final BaseCallMessage ptMsg, CallHttpTread.CallHttpTreadCallback callback) {
        String pushServer = DBHelpUtil.getProfileValue("push_api_server");
        if (TextUtils.isEmpty(pushServer)) {
            Print.w(TAG, "sendMessage pushServer was null, msg = " + ptMsg.getJson());
        } else {
            HttpHost pushHost = new HttpHost(pushServer);
            HttpHost targetHost = new HttpHost(pushHost);
            BaseRequest request = new PostRequest(
                    102, getNextRequestId(), targetHost, "/pushservice/2.0/push_message.php");
            HashMap<String, String> params = new HashMap<>();
            params.put("session", DBHelpUtil.getProfileValue("session"));
            // The recipient is addressed by fptCode only: the mobile destination is sent empty,
            // and both app names are fixed.
            params.put("mobiledst", "");
            params.put("freeppdst", fptCode);
            params.put("srcappname", "ipphone");
            params.put("dstappname", "ipphone");
            params.put("msg", ptMsg.getJson());
            params.put("type", ptMsg.getType());
            request.m_params = params;
            CallHttpTread task = new CallHttpTread(request, callback);
            task.start();
        }
    }


    /**
     * Synchronized so concurrent callers get distinct serials. The serial counts 1, 2, 3 and so
     * on, and resets to 0 on reaching Long.MAX_VALUE. The id joins the current time in
     * milliseconds with the serial, so time 1000 and serial 3 give "1000_3". Locale.US keeps the
     * digits ASCII.
     */
    private synchronized String getNextRequestId() {
        m_serialNumber += 1;
        if (m_serialNumber == Long.MAX_VALUE) {
            m_serialNumber = 0;
        }
        return String.format(Locale.US, "%d_%d", System.currentTimeMillis(), m_serialNumber);
    }
}
