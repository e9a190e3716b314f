package org.a.a.a.c;

import android.content.Context;

/** A background task that keeps the Context it works in. */
public abstract class a_2 extends g {
    protected Context context;

    public a_2(Context context) { this.context = context; }
}
