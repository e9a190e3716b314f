package com.unicom.yiqiwo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

/**
 * 自定义进度条
 */
public class AnimProgressDialog extends Dialog {

    private Context context = null;
    private static AnimProgressDialog customProgressDialog = null;

    public AnimProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AnimProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Each call builds a new dialog and stores it in the shared static field. The title and
     * message methods then act on the most recently created dialog, not on this instance.
     */
    public static AnimProgressDialog createDialog(Context context) {
        customProgressDialog = new AnimProgressDialog(context, R.style.AnimProgressDialog);
        customProgressDialog.setContentView(R.layout.anim_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

        // The frame animation starts when the window gains focus, once the dialog is on screen.
        // The image background must be an AnimationDrawable or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.loading_dialog_image);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * The title is not applied; only the shared dialog is returned.
     */
    public AnimProgressDialog setTitile(String strTitle) {

        return customProgressDialog;
    }

    public AnimProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.loading_dialog_text);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

}
