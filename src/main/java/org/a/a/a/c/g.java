package org.a.a.a.c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The IM module's background task: onExecute runs on a worker thread, the handlers hear on the main thread. */
public abstract class g {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private b successHandler;
    private a_2 faultHandler;

    public g() {}

    protected abstract Object onExecute() throws Exception;

    public void setOnSuccessHandler(b handler) { this.successHandler = handler; }

    public void setOnFaultHandler(a_2 handler) { this.faultHandler = handler; }

    public void asyncExecute() {
        POOL.execute(new Runnable() {
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    result = onExecute();
                } catch (Exception e) {
                    error = e;
                }
                final Object r = result;
                final Exception err = error;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (err != null) {
                            if (faultHandler != null) faultHandler.onFault(g.this, err);
                        } else if (successHandler != null) {
                            successHandler.onSuccess(g.this, r);
                        }
                    }
                });
            }
        });
    }

    public interface b { void onSuccess(g task, Object value); }

    public interface a_2 { void onFault(g task, Exception e); }
}
