package org.a.a.a.c;

import android.content.Context;

/** A background task that keeps the Context it works in. */
public abstract class ContextTask extends BaseTask {
    protected Context context;

    public ContextTask(Context context) { this.context = context; }
}
