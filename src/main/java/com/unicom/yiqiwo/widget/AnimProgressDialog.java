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

    public AnimProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AnimProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Each call builds a new dialog, kept out of the static; the title and message methods act on
     * the dialog they are called on.
     */
    public static AnimProgressDialog createDialog(Context context) {
        AnimProgressDialog dialog = new AnimProgressDialog(context, R.style.AnimProgressDialog);
        dialog.setContentView(R.layout.anim_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The frame animation starts when the window gains focus, once the dialog is on screen.
        // The image background must be an AnimationDrawable or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.loading_dialog_image);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * The title is not applied; only this dialog is returned.
     */
    public AnimProgressDialog setTitile(String strTitle) {

        return this;
    }

    public AnimProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) findViewById(R.id.loading_dialog_text);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }

}
