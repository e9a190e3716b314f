/*
 * Shows or hides the soft keyboard for a given EditText through the InputMethodManager obtained
 * from the application context.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void showKeyboard(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method attaches to this field; SHOW_FORCED keeps
        // the keyboard open until it is hidden explicitly.
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void hideKeyboard(EditText mEditText, Context mContext) {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
        // Relies on the field's window token, so the view must be attached to a window; flags 0
        // hides the keyboard unconditionally.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
