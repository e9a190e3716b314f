/*
 * Process-wide registry of activities: callers add and remove them, and finishAll finishes every
 * one still open and then empties the list. It also writes exceptions to logcat.
 */
package com.unicom.yiqiwo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity, 并记录错误
 */
public class ActivityCollector {
    private static final ActivityCollector instance = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Context activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so that removeActivity calls made while activities finish cannot
        // break the loop with a ConcurrentModificationException.
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
    }

    public void logError(String tag, Exception e) {
        // String.valueOf turns a null message into "null", and the stack trace is still logged
        // with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public void logException(String tag, Exception e) {
        logError(tag, e);
    }
}
