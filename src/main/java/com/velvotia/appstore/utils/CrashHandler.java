/*
 * Logs crashes and caught errors as timestamped text appended to one file per day under
 * Properties.LOG_PATH. getInstance returns a lazily created singleton; init installs it as the
 * process default handler, after which uncaughtException writes the stack trace and then forwards
 * to the handler installed before. The saveCatchLog and saveErrorLog overloads let other code add
 * entries for handled exceptions to the same daily file.
 */
package com.velvotia.appstore.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile CrashHandler mThis = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The unlocked check avoids locking after creation; the locked re-check stops two threads from
     * both creating an instance.
     */
    public static CrashHandler getInstance() {
        if (mThis == null) {
            synchronized (CrashHandler.class) {
                if (mThis == null) {
                    mThis = new CrashHandler();
                }
            }
        }
        return mThis;
    }

    public void init() {
        // Replaces the process-wide default handler and keeps the previous one, which receives
        // each uncaught exception after it is logged here.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps init from storing this handler as its own predecessor when called twice, which
        // would make uncaughtException call itself endlessly.
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mThis != null) {
            saveErrorLog(ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public void saveErrorLog(Throwable ex) {
        Date nowtime = new Date();
        String fileName;
        String needWriteTimeMessage;
        // The two SimpleDateFormat instances are static and not thread-safe, so formatting happens
        // under the class lock.
        synchronized (CrashHandler.class) {
            fileName = logfile.format(nowtime);
            needWriteTimeMessage = "捕获到异常信息的时间为：" + myLogSdf.format(nowtime) + "\n";
        }
        File dir = new File(Properties.LOG_PATH);
        if (!dir.exists()) {
            FileUtil.mkdirIfNotExist(Properties.LOG_PATH);
        }
        // One log file per day; entries are appended to it
        File file = new File(Properties.LOG_PATH, fileName + ".txt");

        try {
            if (!file.exists()) {
                FileUtil.createNewFile(file);
            }
            // Append mode keeps the day's earlier entries; an IOException is only printed, so it
            // does not stop the forwarding in uncaughtException.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            PrintStream printStream = new PrintStream(fileOutputStream);

            printStream.print(needWriteTimeMessage);
            ex.printStackTrace(printStream);
            printStream.print("\n");

            printStream.flush();
            printStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exception's message reaches the file; the stack trace goes to standard error.
     */
    public void saveCatchLog(String from, Exception e) {
        e.printStackTrace();
        writeLogtoFile("捕获到的来自" + from + "的异常信息" + "\n" + e.getMessage());
    }

    public void saveCatchLog(String from, String info) {
        writeLogtoFile("捕获到的来自" + from + "的异常信息" + "\n" + info);
    }

    /**
     * Writes two separate timestamped entries: first the info text, then the exception message.
     */
    public void saveErrorLog(String from, String info, Exception e) {
        e.printStackTrace();
        writeLogtoFile("捕获到的来自" + from + "的异常信息" + "\n" + info);
        writeLogtoFile("捕获到的来自" + from + "的异常信息" + "\n" + e.getMessage());
    }

    /**
     * Each entry is the timestamp, a newline and the text, then a line separator; the file name
     * uses only the date, so all entries of one day share one file.
     */
    private void writeLogtoFile(String text) {
        Date nowtime = new Date();
        String fileName;
        String needWriteMessage;
        synchronized (CrashHandler.class) {
            fileName = logfile.format(nowtime);
            needWriteMessage = myLogSdf.format(nowtime) + "\n" + text;
        }

        File dir = new File(Properties.LOG_PATH);
        if (!dir.exists()) {
            FileUtil.mkdirIfNotExist(Properties.LOG_PATH);
        }
        File file = new File(Properties.LOG_PATH, fileName + ".txt");

        try {
            if (!file.exists()) {
                FileUtil.createNewFile(file);
            }
            FileWriter filerWriter = new FileWriter(file, true);
            try {
                BufferedWriter bufWriter = new BufferedWriter(filerWriter);
                bufWriter.write(needWriteMessage);
                bufWriter.newLine();
                bufWriter.close();
            } finally {
                filerWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
