/*
 * A TextView whose constructors all end in init. Init loads the AndroidEmoji.ttf font from the
 * app's assets and applies it as the typeface.
 */
package com.obvonix.wowchat.message.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * <P>
 *     表情控件
 * </p>
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A new Typeface is created from assets for each instance.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/AndroidEmoji.ttf");
        setTypeface(typeFace);
    }

}
