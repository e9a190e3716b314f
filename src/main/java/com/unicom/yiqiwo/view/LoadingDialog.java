/*
 * Base for loading dialogs that cannot be cancelled by an outside touch. Subclasses decide how the
 * message and subtitle are shown.
 */
package com.unicom.yiqiwo.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载对话框基类
 */
public abstract class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    public abstract void setMessageText(String message);

    public abstract void setSubtitleText(String subtitle);
}
