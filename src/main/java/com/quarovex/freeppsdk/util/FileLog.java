/*
 * Sends each message to logcat through Print and appends it to a log file in the app's files
 * directory, with a millisecond timestamp and a level letter.
 */
package com.quarovex.freeppsdk.util;

import android.content.Context;

import com.quarovex.freeppstreamsdk.impl.FreePPSDKContext;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** SDK 文件日志: 写入应用目录下 freeppsdk.log, 同时输出到 logcat */
public class FileLog {
    public static void log(String tag, String msg) {
        Print.i(tag, msg);
        write("I", tag, msg);
    }

    public static void log_w(String tag, String msg) {
        Print.w(tag, msg);
        write("W", tag, msg);
    }

    /**
     * Synchronized so that concurrent callers append whole lines. Nothing is written to the file
     * until FreePPSDKContext has a context, though the logcat output still happens.
     */
    private static synchronized void write(String level, String tag, String msg) {
        Context context = FreePPSDKContext.getContext();
        if (context == null) {
            return;
        }
        // The file is opened in append mode and closed after every line by try-with-resources.
        try (FileWriter w = new FileWriter(new File(context.getFilesDir(), "freeppsdk.log"), true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            w.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception e) {
            Print.w(tag, "write log file failed", e);
        }
    }
}
