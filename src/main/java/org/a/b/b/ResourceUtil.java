/*
 * Finds resources by name at run time through getIdentifier in the app's own package, where an
 * unknown name gives id 0. For an unknown name, getString returns the name itself (an unknown
 * "hello" returns "hello") and getDrawable returns null.
 */
package org.a.b.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resources looked up by name in the app package. */
public class ResourceUtil {
    private static int id(Context c, String name, String type) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int getId(Context c, String name) { return id(c, name, "id"); }

    public static int getDrawableId(Context c, String name) { return id(c, name, "drawable"); }

    public static int getLayoutId(Context c, String name) { return id(c, name, "layout"); }

    public static String getString(Context c, String name) {
        int r = id(c, name, "string");
        return r == 0 ? name : c.getString(r);
    }

    public static Drawable getDrawable(Context c, String name) {
        int r = getDrawableId(c, name);
        return r == 0 ? null : c.getResources().getDrawable(r);
    }
}
