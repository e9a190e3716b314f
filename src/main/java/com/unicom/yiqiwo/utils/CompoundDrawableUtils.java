/*
 * Loads a drawable resource, sizes it in dp, and places it on one side of a TextView chosen by one
 * of four position constants.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * describe：设置TextView的compoundDrawable
 */
public class CompoundDrawableUtils {
    public  static final int LEFT = 1111;
    public  static final int RIGHT = 2222;
    public  static final int TOP = 3333;
    public  static final int BOTTOM = 4444;
    /**
     * The left and top arguments are the drawable's width and height in dp, converted to pixels
     * for its bounds. A position that matches no case leaves the view's drawables unchanged.
     */
    public   static void setCompoundDrawable(Context context, TextView textView, int id, int left, int top, int position) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, DensityUtils.dp2px(context, left), DensityUtils.dp2px(context, top));
        switch (position) {
            // The case labels repeat the constant values, so LEFT (1111) fills the left slot of
            // setCompoundDrawables; changing a constant without changing its label breaks this
            // mapping.
            case 1111:
                textView.setCompoundDrawables(drawable, null, null, null);

                break;
            case 2222:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3333:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 4444:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }


    }
}
