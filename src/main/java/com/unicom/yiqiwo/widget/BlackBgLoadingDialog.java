package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

/**
 * 自定义进度条
 */
public class BlackBgLoadingDialog extends BaseDialog {

    private Context context = null;
    private static BlackBgLoadingDialog customProgressDialog = null;

    public BlackBgLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BlackBgLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Replaces the shared static dialog; only the latest one is kept there.
     */
    public static BlackBgLoadingDialog createDialog(Context context) {
        customProgressDialog = new BlackBgLoadingDialog(context, R.style.AnimProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_check_loading);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return customProgressDialog;
    }

    public static BlackBgLoadingDialog createDialog(Context context, String tips) {
        customProgressDialog = new BlackBgLoadingDialog(context, R.style.AnimProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_check_loading);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // Null or empty tips keep the layout's own text. Otherwise black_loading_tips must exist
        // in dialog_check_loading, or setText fails on null.
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) customProgressDialog.findViewById(R.id.black_loading_tips)).setText(tips);
        }
        return customProgressDialog;
    }

    /**
     * Nothing runs on focus change here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }
}
