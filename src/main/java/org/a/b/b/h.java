package org.a.b.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resources looked up by name in the app package. */
public class h {
    private static int id(Context c, String name, String type) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int a(Context c, String name) { return id(c, name, "id"); }

    public static int b(Context c, String name) { return id(c, name, "drawable"); }

    public static int i(Context c, String name) { return id(c, name, "layout"); }

    public static String k(Context c, String name) {
        int r = id(c, name, "string");
        return r == 0 ? name : c.getString(r);
    }

    public static Drawable l(Context c, String name) {
        int r = b(c, name);
        return r == 0 ? null : c.getResources().getDrawable(r);
    }
}
