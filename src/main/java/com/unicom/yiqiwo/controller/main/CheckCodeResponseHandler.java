/*
 * Handles the HTTP answer to a verification-code request made for FragmentTabOfWowChatLogin. A
 * success body is parsed as JSON. Status "0" writes the decrypted code into the fragment's
 * verifyCode, and the countdown starts only if the result is non-empty. Any other status toasts
 * the server's message. Transport failures show a fixed toast, and parse or decryption errors are
 * only logged.
 */
package com.unicom.yiqiwo.controller.main;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/** Answer of the SMS-code request: the code comes DES-encrypted with the user key; it is kept and the countdown starts. */
public class CheckCodeResponseHandler extends TextHttpResponseHandler {
    private final FragmentTabOfWowChatLogin fragment;
    private final Activity activity;

    public CheckCodeResponseHandler(FragmentTabOfWowChatLogin fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        try {
            JSONObject json = new JSONObject(s);
            // getString coerces values, so a numeric status 0 also matches "0"; a missing status
            // key throws and ends in the catch below.
            if ("0".equals(json.getString("status"))) {
                // Uses the user key of the app's current getUser_2 user, so that user must be set
                // before this response arrives.
                fragment.verifyCode = EncodeAndDecodeUtil.decryptDES(json.getString("code"),
                        WOApplication.getInstance().getUser_2().getUserKey());
                // A null or empty result leaves the countdown unstarted.
                if (fragment.verifyCode != null && !"".equals(fragment.verifyCode)) {
                    fragment.startCountdown();
                }
            } else {
                Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Logged through CrashHandler only, so the user sees no message for a malformed body.
            CrashHandler.getInstance().saveCatchLog("app", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
    }
}
