/*
 * Creates centered loading dialogs from one layout and style, and can write a tip string into the
 * layout's tip text view. Each call builds a dialog and returns it to the caller, which shows and
 * dismisses it.
 */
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
     * Builds a new dialog each call, kept out of the static so it does not outlive its Activity.
     */
    public static BlackBgLoadingDialog createDialog(Context context) {
        BlackBgLoadingDialog dialog = new BlackBgLoadingDialog(context, R.style.AnimProgressDialog);
        // The layout must be set before any findViewById on the dialog, or the lookup finds no
        // views.
        dialog.setContentView(R.layout.dialog_check_loading);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    /**
     * Builds the same dialog as the one-argument version, then writes the tip text.
     */
    public static BlackBgLoadingDialog createDialog(Context context, String tips) {
        BlackBgLoadingDialog dialog = new BlackBgLoadingDialog(context, R.style.AnimProgressDialog);
        dialog.setContentView(R.layout.dialog_check_loading);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // Null or empty tips leave whatever text the layout itself holds.
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) dialog.findViewById(R.id.black_loading_tips)).setText(tips);
        }
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }
}
