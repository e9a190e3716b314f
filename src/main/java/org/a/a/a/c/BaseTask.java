/*
 * Runs a subclass's onExecute on a shared thread pool and reports the outcome on the main thread.
 * An exception goes to the fault handler; otherwise the returned value, null included, goes to the
 * success handler. The handlers are read only when the result is delivered, so set them before
 * asyncExecute. A handler left unset means that outcome is dropped.
 */
package org.a.a.a.c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The IM module's background task: onExecute runs on a worker thread, the handlers hear on the main thread. */
public abstract class BaseTask {
    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, so concurrent
     * tasks do not queue behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnSuccessHandler successHandler;
    private OnFaultHandler faultHandler;

    public BaseTask() {}

    protected abstract Object onExecute() throws Exception;

    public void setOnSuccessHandler(OnSuccessHandler handler) { this.successHandler = handler; }

    public void setOnFaultHandler(OnFaultHandler handler) { this.faultHandler = handler; }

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
                            if (faultHandler != null) faultHandler.onFault(BaseTask.this, err);
                        } else if (successHandler != null) {
                            successHandler.onSuccess(BaseTask.this, r);
                        }
                    }
                });
            }
        });
    }

    public interface OnSuccessHandler { void onSuccess(BaseTask task, Object value); }

    public interface OnFaultHandler { void onFault(BaseTask task, Exception e); }
}
