/*
 * Text response handler that opens a cancelable circular progress dialog as soon as it is
 * constructed and dismisses it when the request succeeds or fails. The setDialog overloads swap in
 * a dialog from the caller and dismiss the current one first, so whichever dialog mPd holds at
 * completion is the one that gets closed.
 */
package com.unicom.yiqiwo.network;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.widget.BaseDialog;
import com.unicom.yiqiwo.widget.DefaultCircleProgressDialog;

import org.apache.http.Header;

/**
 * 自定义 有进度以的 网络回调对话框
 *
 */
public class ProgressBarHttpStringResponseHandler extends TextHttpResponseHandler {

    private BaseDialog mPd;

    private Context mContext;

    /**
     * Empty when the constructor runs, so the default dialog never gets a message; only
     * setDialog(BaseDialog, String) changes it.
     */
    private String tips = "";

    public ProgressBarHttpStringResponseHandler(Context context) {
        mContext = context;
        showDialog();
    }

    /**
     * 显示 加载框
     */
    private void showDialog() {
        mPd = DefaultCircleProgressDialog.createDialog(mContext);
        mPd.setCancelable(true);
        if (!TextUtils.isEmpty(tips)) {
            mPd.setMessage(tips);
        }

        //为避免用户触摸外部消失 对话框 而占线
        mPd.setCanceledOnTouchOutside(false);
        //显示 对话框
        mPd.show();
    }

    /**
     * 给其他 对话框赋值
     *
     * @param pd
     * @param isCanceled 点击空白处是否为可消失
     */
    public void setDialog(BaseDialog pd, boolean isCanceled) {
        if (mPd.isShowing()) {
            mPd.dismiss();
            mPd = null;
        }
        this.mPd = pd;
        // The new dialog is shown even if the old one had already been dismissed.
        mPd.setCanceledOnTouchOutside(isCanceled);
        mPd.show();
    }

    /**
     * 给其他 对话框赋值
     *
     * @param pd
     * @param tips 对话框内容
     */
    public void setDialog(BaseDialog pd, String tips) {
        if (mPd.isShowing()) {
            mPd.dismiss();
            mPd = null;
        }
        this.mPd = pd;
        if (!TextUtils.isEmpty(tips)) {
            // An empty tips argument keeps the previous message, which is then set on the new
            // dialog.
            this.tips = tips;
        }
        mPd.setMessage(this.tips);
        mPd.setCanceledOnTouchOutside(false);
        mPd.show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        dismissDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }
}
