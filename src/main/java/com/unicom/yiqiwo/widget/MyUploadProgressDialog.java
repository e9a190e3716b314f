/*
 * Wraps a horizontal ProgressDialog for upload progress. The dialog is built once at construction,
 * and every public method forwards to it. Back cancels it, but a touch outside does not.
 */
package com.unicom.yiqiwo.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class MyUploadProgressDialog {
    private Context mContext;
    private ProgressDialog progressDialog;

    public MyUploadProgressDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this.mContext);
        // Showing a TYPE_SYSTEM_ALERT window needs the app to hold the system alert window
        // permission.
        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//设置弹窗类型
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        progressDialog.setMessage(msg);
    }

    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }

    /**
     * Progress is measured against the value given to setMax, which is 100 unless changed.
     */
    public void setProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    public void setMax(int max) {
        progressDialog.setMax(max);
    }

    /**
     * The deprecated setButton fills the positive slot and setButton2 fills the negative slot.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
        progressDialog.setButton(text, onClickListener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        progressDialog.setButton2(text, onClickListener);
    }

}
