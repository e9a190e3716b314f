// Stand-in for AlignTextView (me.codeboy.android:aligntextview, not served by any registry): a TextView
// (the original justifies lines; this one shows the text as a plain TextView does).
package me.codeboy.android.aligntextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignTextView extends TextView {
    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
