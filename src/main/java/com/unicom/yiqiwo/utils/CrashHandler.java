/*
 * Crash and error logger combined with a tracker of live activities. init sets the log directory
 * and installs this object once as the default uncaught exception handler, keeping the previous
 * handler. It also registers lifecycle callbacks that add activities when they are created and
 * remove them when they are destroyed. An uncaught exception is appended to a per-day file and
 * then still passed to the previous handler; caught errors use the same saveCatchLog path.
 * finishActivitys finishes every tracked activity and can then kill the process.
 */
package com.unicom.yiqiwo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 异常处理：未捕获异常和捕获的异常写入日志文件；记录打开的界面，供退出/重启时全部关闭
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The handler in place before init. It is called after logging, so the usual crash handling
     * still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String logDir;
    private Application app;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(String dir, Context context) {
        // A null dir falls back to a "Log" folder under the app's files directory.
        logDir = dir != null ? dir : new File(context.getFilesDir(), "Log").getAbsolutePath();
        // Installing only once prevents a second init from storing this object as its own previous
        // handler, which would make uncaughtException call itself.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        Context appContext = context.getApplicationContext();
        // Callbacks are registered only for a new Application object, so repeated init calls do
        // not add every activity twice.
        if (appContext instanceof Application && appContext != app) {
            app = (Application) appContext;
            activities.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
                public void onActivityDestroyed(Activity a) { activities.remove(a); }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            });
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        saveCatchLog("crash", e);
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }

    public void saveCatchLog(String tag, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        saveCatchLog(tag, sw.toString());
    }

    public void saveCatchLog(String tag, Exception e) {
        saveCatchLog(tag, (Throwable) e);
    }

    /**
     * Synchronized so that lines from several threads are written into the file one at a time.
     * Before init, logDir is null and the message only reaches logcat.
     */
    public synchronized void saveCatchLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        if (logDir == null) return;
        try {
            File dir = new File(logDir);
            dir.mkdirs();
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            // Opens the file in append mode, one file per day named log-yyyy-MM-dd.txt. Each call
            // adds a line such as "09:05:07 crash: <message>".
            try (FileWriter w = new FileWriter(new File(dir, "log-" + day + ".txt"), true)) {
                w.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) + " " + tag + ": " + msg + "\n");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 关闭全部界面；exit 为 true 时随后结束进程
     */
    public void finishActivitys(boolean exit) {
        // Iterates over a copy so that lifecycle callbacks changing the list cannot disturb the
        // loop.
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
        // killProcess ends this process immediately after the finish requests have been issued.
        if (exit) Process.killProcess(Process.myPid());
    }
}
