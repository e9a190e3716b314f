/*
 * Builds the two requests of the call-back service on top of CallBackHttpClientManager's
 * asynchronous POST path: starting a call to one or more numbers, and querying the user's
 * remaining free time. Each request is an anonymous HttpConnectionListener. It fills a signed
 * form, turns the JSON reply into a value or an exception, and forwards the outcome to a listener
 * supplied by the caller. Both requests sign the same way, with an MD5 hash of the current time
 * followed by a fixed key.
 */
package com.obvonix.wowchat.voip.callback;

import android.content.Context;

import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GenerateUtil;

import java.util.List;
import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONObject;

/**
 * 回拨系统网络请求管理使用类
 */
public class CallBackManager {
    /**
     * Base address; each request appends its endpoint name to it.
     */
    private static final String CALL_BACK_SYSTEM_HOST = "http://203.0.113.10:8080/qhql/";
    /**
     * Appended to the timestamp before hashing into the sign field; the key itself is never put
     * into the form.
     */
    private static final String CALL_BACK_KEY = "CALL_BACK_KEY_PLACEHOLDER";

    /**
     * Created eagerly. context stays null unless setContext is called, and no method of this class
     * reads it.
     */
    private static CallBackManager manager = new CallBackManager();

    private Context context = null;

    private CallBackManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static CallBackManager getManager() {
        return manager;
    }


    public void makeCallToOne(String phoneNumber, CallbackResultListener listener) {
        makeCall(listener, phoneNumber);
    }

    /**
     * Copies the list into an array and defers to the array overload.
     */
    public void makeCallToMore(List<String> phoneNumbers, CallbackResultListener listener) {
        String[] phoneNumbersArray = new String[phoneNumbers.size()];
        phoneNumbers.toArray(phoneNumbersArray);
        makeCallToMore(phoneNumbersArray, listener);
    }

    public void makeCallToMore(String[] phoneNumbers, CallbackResultListener listener) {
        makeCall(listener, phoneNumbers);
    }


    /**
     * Varargs lets one number and many numbers share this path. With no numbers, setParam throws,
     * and the caller's getResultFault receives that exception without any network call.
     */
    private void makeCall(final CallbackResultListener listener, final String... phoneNum) {
        CallBackHttpClientManager.connectNetworkByPost(CALL_BACK_SYSTEM_HOST + "OpenMeetingRequest", new CallBackHttpClientManager.HttpConnectionListener() {
            @Override
            public void setParam(Map<String, String> params) throws Exception {
                //呼叫号码最少必须填一个
                if (phoneNum.length == 0) throw new Exception("call number is null");
                //用户token
                params.put("sid", AppCommonUtil.SecretInformation.getUUID());
                //用户资源组 先预留为0
                params.put("group_id", String.valueOf(0));
                // Every number is followed by '*', the last one included, so numbers A and B give
                // "A*B*". Each '+' in the joined string is then replaced by "00", so "+A*" is sent
                // as "00A*". calling_id keeps only the last 11 characters of the user's number, so
                // that number must be at least 11 long or substring throws.
                StringBuilder sb = new StringBuilder();
                for (String phone : phoneNum) {
                    sb.append(phone);
                    sb.append("*");
                }
                //发起人
                String phone = AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber();
                //发起用户手机号码
                params.put("calling_id", phone.substring(phone.length() - 11));
                //受电人人员 phones *作为分割
                params.put("members", sb.toString().replaceAll("[+]", "00"));
                //会议类型
                params.put("meeting_type", String.valueOf(2));
                // time and sign must come from the same currentTime value, because sign is the MD5
                // of that number's decimal digits followed by CALL_BACK_KEY.
                long currentTime = GenerateUtil.getCurrentTimeLong();
                params.put("time", String.valueOf(currentTime));
                String md5 = GenerateUtil.MD5Encode(currentTime + CALL_BACK_KEY);
                LogUtil.d("md5 sign is " + md5);
                params.put("sign", md5);
            }

            @Override
            public Object receiveClientResult(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // Code 0 yields task_id. Code 1001 and every other code become exceptions whose
                // messages are names that CallBackMeetingFragment looks up as string resources.
                switch (object.getInt("result")) {
                    case 0://成功
                        return object.getString("task_id");
                    case 1001:
                        throw new Exception("imsdk_callbackError1001");
                }
                throw new Exception("imsdk_callbackError");
            }

            @Override
            public void uploadUI(Object result) {
                LogUtil.d("call back result is " + result.toString());
                // The caller is told only that the call succeeded; task_id reaches the log and
                // nothing else.
                if (listener != null) listener.getResultSuccess();
            }

            @Override
            public void clientError(Exception e) {
                LogUtil.e("call back error is ", e);
                if (listener != null) listener.getResultFault(e);
            }
        });
    }


    public void queryFreeTime(final RemainingAmountListener listener) {
        CallBackHttpClientManager.connectNetworkByPost(CALL_BACK_SYSTEM_HOST + "QueryFreeTime", new CallBackHttpClientManager.HttpConnectionListener() {
            @Override
            public void setParam(Map<String, String> params) throws Exception {
                // phone_number drops the first three characters of the stored number, whereas
                // calling_id keeps the last eleven.
                String phone = AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber();
                //发起用户手机号码
                params.put("phone_number", phone.substring(3));
                long currentTime = GenerateUtil.getCurrentTimeLong();
                params.put("time", String.valueOf(currentTime));
                String md5 = GenerateUtil.MD5Encode(currentTime + CALL_BACK_KEY);
                LogUtil.d("md5 sign is " + md5);
                params.put("sign", md5);
            }

            @Override
            public Object receiveClientResult(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                if (object.getInt("result") == 0) {
                    return object.getString("free_time");
                }
                // Any non-zero result code uses the server's desc text as the exception message.
                throw new Exception(object.getString("desc"));
            }

            @Override
            public void uploadUI(Object result) {
                LogUtil.d("query free time result is " + result.toString());
                if (listener != null) listener.getResultSuccess(result.toString());
            }

            @Override
            public void clientError(Exception e) {
                LogUtil.e("call back error is ", e);
                if (listener != null) listener.getResultFault(e);
            }
        });
    }

    public interface CallbackResultListener {
        /**
         * 回拨请求成功
         */
        void getResultSuccess();


        /**
         * 回拨请求错误
         */
        void getResultFault(Exception e);
    }

    public interface RemainingAmountListener {
        /**
         * 查询结果成功
         */
        void getResultSuccess(String freeTime);


        /**
         * 查询请求错误
         */
        void getResultFault(Exception e);
    }
}
