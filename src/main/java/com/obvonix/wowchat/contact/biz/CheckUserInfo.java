/*
 * Resolves one user by phone number, account or ID. A setter picks the lookup key, then
 * setResultListener checks the local database and, on a miss, posts the key to a server endpoint.
 * Server members with a non-empty ID are cached as temporary contacts and delivered to the
 * listener as an array, while errors reach its fault callback. A setter must run before
 * setResultListener, because that call starts the lookup and reads url, param and paramKey.
 */
package com.obvonix.wowchat.contact.biz;

import android.text.TextUtils;

import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUserInfo {
    String url;
    String param;
    /**
     * When true, setResultListener skips the local lookup and always queries the server; it has to
     * be set before setResultListener to have any effect.
     */
    private boolean dontSearch = false;

    private final static String PHONE = "mobile";
    private final static String FREE_PP = "freeppid";
    private final static String ACCOUNT = "account";

    /**
     * Set together with url and param by whichever setter ran last; if no setter ran, all three
     * stay null.
     */
    String paramKey;

    public void setAccount(String account) {
        param = account;
        url = "/openapi/IM/accountGetMemberInfo";
        paramKey = ACCOUNT;
    }

    public void setFreePpId(String freeppId) {
        paramKey = FREE_PP;
        param = freeppId;
        url = "/openapi/IM/freeppGetMemberInfo";
    }

    public void setPhoneNumber(String phoneNumber) {
        // The normalized number is used both for the local match and as the request value.
        param = AppCommonUtil.MatchRule.mathPhoneNumber(phoneNumber);
        paramKey = PHONE;
        url = "/openapi/IM/mobileGetMemberInfo";
    }

    public void setDontSearch(boolean dontSearch) {
        this.dontSearch = dontSearch;
    }

    /**
     * Performs the lookup rather than just storing the listener. A local hit is delivered only
     * when the listener is non-null; with a null listener, the request still goes to the server.
     */
    public void setResultListener(final ResultListener listener) {
        if (!dontSearch) {
            FreePpContactInfo mFreePpContactInfo = null;
            if (ACCOUNT.equals(paramKey)) {
                mFreePpContactInfo = ContactModule.getInstance().isAccountInList(param);
            } else if (PHONE.equals(paramKey)) {
                mFreePpContactInfo = ContactModule.getInstance().isNumberIdInList(param);
            } else {
                // Covers the ID key, and also the case where no setter ran, since paramKey is then
                // null.
                mFreePpContactInfo = ContactModule.getInstance().isFreeppIdInList(param);
            }
            if (mFreePpContactInfo != null && listener != null) {
                listener.success(mFreePpContactInfo);
                // Returning here skips the server request, so a local hit produces exactly one
                // success call with a single element.
                return;
            }
        }
        OKHttpClientManager.connectNetworkByPost(url, new OKHttpClientManager.HttpConnectionListener() {

            public void setParam(Map<String, String> params) throws Exception {
                params.put(paramKey, param);
                LogUtil.d("check userinfo param = " + param);
                LogUtil.d("check userinfo url = " + url);
            }

            public Object receiveClientResult(String result) throws Exception {
                LogUtil.d("setResultListener receiveClientResult" + result);
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // Any code other than 1000 raises an exception carrying the server's desc text,
                // and an empty memberList does the same.
                if (1000 != code) {
                    throw new Exception(jsonObject.getString("desc"));
                }
                JSONArray jsonArray = jsonObject.getJSONArray("memberList");
                if (jsonArray.length() == 0) {
                    throw new Exception("data is null");
                }
                ArrayList<HashMap<String, String>> tempList = new ArrayList<>();
                List<FreePpContactInfo> list = new ArrayList<FreePpContactInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
                    JSONObject freePpObject = jsonArray.getJSONObject(i);
                    // getString throws if a member lacks any of these five fields, so one
                    // incomplete member fails the whole response.
                    String freePpId = freePpObject.getString(FREE_PP);
                    String account = freePpObject.getString(ACCOUNT);
                    String phoneNumber = freePpObject.getString(PHONE);
                    String nickName = freePpObject.getString("nickname");
                    String avatarUrl = freePpObject.getString("avatarUrl");
                    LogUtil.d("check userinfo freeppid = " + freePpId + ", avatarurl = " + avatarUrl);
                    // Members with an empty ID are skipped entirely: they are neither cached nor
                    // returned.
                    if (!TextUtils.isEmpty(freePpId)) {
                        freePpContactInfo.setAccount(account);
                        freePpContactInfo.setFreePpId(freePpId);
                        freePpContactInfo.setContactName(nickName);
                        freePpContactInfo.setContactAvatarPath(avatarUrl);
                        PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                        phoneNumberInfo.setFreePpId(freePpId);
                        // The phone number drops the first three characters of the server value,
                        // while the match number keeps it whole; a 14-character value gives an
                        // 11-character phone number, and a value shorter than three characters
                        // throws.
                        phoneNumberInfo.setPhoneNumber(phoneNumber.substring(3));
                        phoneNumberInfo.setMatchNumber(phoneNumber);
                        freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("account", account);
                        map.put("freePpId", freePpId);
                        map.put("phone", phoneNumber);
                        map.put("nickname", nickName);
                        map.put("avatar", avatarUrl);
                        tempList.add(map);
                        list.add(freePpContactInfo);
                    }
                }
                // Caching happens before the empty check. tempList and list grow together, so both
                // are empty or both are not.
                if (!tempList.isEmpty()) {
                    ContactModule.getInstance().getDataProvider().insertTempContact(tempList);
                }
                if (list.isEmpty()) {
                    throw new Exception("user not exist");
                } else {
                    return list;
                }
            }

            public void uploadUI(Object obj) {
                // Converting to an array lets the varargs success receive every member; callers
                // that read obj[0] see only the first.
                List<FreePpContactInfo> list = (List<FreePpContactInfo>) obj;
                FreePpContactInfo[] array = new FreePpContactInfo[list.size()];
                list.toArray(array);
                if (null != listener) {
                    listener.success(array);
                }
            }

            // Logs the error, then hands it to fault when a listener exists.
            public void clientError(Exception e) {
                LogUtil.e("get user info error is ", e);
                if (null != listener) {
                    listener.fault(e);
                }
            }
        }, true);
    }

    /**
     * success receives one element from a local hit and one or more from the server.
     */
    public interface ResultListener {
        void success(FreePpContactInfo... obj);

        void fault(Exception result);
    }
}
