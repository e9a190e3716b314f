/*
 * JSON response handler that shows a circular progress dialog when it is constructed and hides it
 * when the request ends. Both success overloads and the string failure overload dismiss the
 * dialog. The two JSON failure overloads turn the error body into a string and forward it to the
 * string overload, so every outcome shown here reaches dismissDialog. Subclasses that override
 * these callbacks need to call super to keep that behaviour.
 */
package com.unicom.yiqiwo.network;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.unicom.yiqiwo.widget.BaseDialog;
import com.unicom.yiqiwo.widget.DefaultCircleProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 有加载框的 JSON 网络回调：创建时显示，成功或失败时关闭
 */
public class ProgressBarHttpJsonResponseHandler extends JsonHttpResponseHandler {

    private BaseDialog mPd;

    public ProgressBarHttpJsonResponseHandler(Context context) {
        mPd = DefaultCircleProgressDialog.createDialog(context);
        // The back action can cancel the dialog, but a touch outside it does not.
        mPd.setCancelable(true);
        mPd.setCanceledOnTouchOutside(false);
        mPd.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        dismissDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        dismissDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        dismissDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A null error body is passed on as a null string rather than the text "null".
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }

    private void dismissDialog() {
        // Checking isShowing keeps a dialog that was already cancelled or dismissed from being
        // dismissed again.
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }
}
