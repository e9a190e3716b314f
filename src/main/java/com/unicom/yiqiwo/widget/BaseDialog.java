/*
 * A Dialog with helpers that set its title and the text of the loading_dialog_text view in its
 * content.
 */
package com.unicom.yiqiwo.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

/**
 * 加载对话框基类：标题和提示文字
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTitile(String strTitle) {
        setTitle(strTitle);
    }

    public void setMessage(String strMessage) {
        // Does nothing if the content has no such view, for example before setContentView, and the
        // text is not kept for later.
        TextView tvMsg = (TextView) findViewById(R.id.loading_dialog_text);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }
}
