/*
 * Builds a centered loading dialog whose frame animation starts while the dialog is created.
 * Titles are ignored, and a message goes into the layout's text view when that view exists.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;

/**
 * 自定义进度条
 */
public class DefaultCircleProgressDialog extends BaseDialog {

    private static final String TAG = DefaultCircleProgressDialog.class.getSimpleName();

    private Context mContext = null;
    private static DefaultCircleProgressDialog customProgressDialog = null;

    public DefaultCircleProgressDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DefaultCircleProgressDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Builds a new dialog each call, kept out of the static; setMessage acts on this one.
     */
    public static DefaultCircleProgressDialog createDialog(Context context) {
        DefaultCircleProgressDialog dialog = new DefaultCircleProgressDialog(context, R.style.AnimProgressDialog);
        // The layout must be set first so the image view can be found.
        dialog.setContentView(R.layout.default_circle_progress_dialog);
        ImageView iv = ((ImageView) dialog.findViewById(R.id.default_loading_image_iv));
        // Setting the resource before getDrawable makes the drawable the animation itself, which
        // the cast below needs; this holds only while default_loading_anim is an animation list.
        iv.setImageResource(R.drawable.default_loading_anim);
        // The animation belongs to this dialog's image and starts before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }

    /**
     * 暗黑色的动画图标不设title属性
     * @param strTitle
     */
    @Override
    public void setTitile(String strTitle) {
        return;
    }

    @Override
    public void setMessage(String strMessage) {
        // findViewById gives null when the layout lacks this id, and then the message is dropped
        // without error.
        TextView tvMsg = (TextView) findViewById(R.id.loading_dialog_text);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }
}
