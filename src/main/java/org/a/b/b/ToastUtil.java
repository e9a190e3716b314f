package org.a.b.b;

import android.content.Context;
import android.widget.Toast;

/** Toast helper: the int is a Toast length or a time in ms. */
public class ToastUtil {
    public static void show(Context context, String text, int duration) {
        int len = (duration == Toast.LENGTH_LONG || duration >= 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, text, len).show();
    }
}
