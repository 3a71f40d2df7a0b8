/*
 * Static logging helper that tags each message with the calling source file and prefixes it with
 * the caller's method name and line number, taken from a fresh stack trace. e, d, v and w write to
 * Logcat and split long text into pieces; i also appends the entry to a file once init has
 * supplied both a path and a Context. Caller details live in static fields shared by every call
 * and are refilled by getMethodNames just before each message is built, so they always hold the
 * most recent caller.
 */
package com.obrolio.mylibrary.Tool;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 简易日志库 通过调用代码跳转
 * L.init(path, this);
 * L.e("hello");
 */
public class L {

    private static String outPath;
    public static Context context;
    private static boolean isOpenLog = true;
    private static String className;// 类名
    private static String methodName;// 方法名
    private static int lineNumber;// 行数

    /**
     * Produces text such as onCreate(MainActivity.java:42):--->hello from the caller fields last
     * captured.
     */
    private static String createLog(String log) {

        return methodName + "(" + className + ":" + lineNumber + ")" + ":" + "--->" + log;
    }

    /**
     * Element 0 of the trace is the L method that created the Throwable, so element 1 is the code
     * that called it; this holds only when the public logging methods are called directly.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static void e(String message) {
        if (!isOpenLog) {
            return;
        }


        getMethodNames(new Throwable().getStackTrace());

        message = createLog(message);
        // The piece size shrinks as the tag grows: a 12-character file name gives 1989 characters,
        // so a 5000-character message is logged as 1989 and 1989 in the loop, then the last 1022
        // after it.
        int MAX_STR_LENGTH = 2001 - className.length();
        while (message.length() > MAX_STR_LENGTH) {
            Log.e(className, message.substring(0, MAX_STR_LENGTH));
            message = message.substring(MAX_STR_LENGTH);
        }


        Log.e(className, message);
    }

    // 同时写入输出文件
    public static void i(String message) {
        if (!isOpenLog) {
            return;
        }


        getMethodNames(new Throwable().getStackTrace());
        message = createLog(message);
        Log.i(className, message);
        // Without init only Logcat gets the message and no file is touched.
        if (context == null || outPath == null) {
            return;
        }

        FileWriter fw = null;
        try {
            // An entry joins the current date, the version name JTool returns for the context, the
            // file name and the formatted message, and is followed by a blank line.
            String entry = new Date() + "     Android Version:" + JTool.getAppVersionName(context) + ", " + className
                    + ":" + message;

            // Append mode keeps earlier entries in the file.
            fw = new FileWriter(outPath, true);
            fw.write(entry);
            fw.write("\n");
            fw.write("\n");
            fw.close();
        } catch (IOException ex) {
            Log.e("crash handler", "load file failed...", ex.getCause());
            // A failed write skips the close above, so the file is closed here.
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static void d(String message) {
        if (!isOpenLog) {
            return;
        }


        getMethodNames(new Throwable().getStackTrace());
        // Pieces are cut from the raw message and the caller prefix is added to each piece inside
        // the loop; the final piece after the loop is logged as it is.
        int MAX_STR_LENGTH = 2001 - className.length();
        while (message.length() > MAX_STR_LENGTH) {
            Log.d(className, createLog(message.substring(0, MAX_STR_LENGTH)));
            message = message.substring(MAX_STR_LENGTH);
        }
        Log.d(className, message);
    }

    /**
     * Same splitting as d, at verbose level.
     */
    public static void v(String message) {
        if (!isOpenLog) {
            return;
        }

        getMethodNames(new Throwable().getStackTrace());
        int MAX_STR_LENGTH = 2001 - className.length();
        while (message.length() > MAX_STR_LENGTH) {
            Log.v(className, createLog(message.substring(0, MAX_STR_LENGTH)));
            message = message.substring(MAX_STR_LENGTH);
        }
        Log.v(className, message);
    }

    /**
     * Same splitting as d, at warning level.
     */
    public static void w(String message) {
        if (!isOpenLog) {
            return;
        }


        getMethodNames(new Throwable().getStackTrace());
        int MAX_STR_LENGTH = 2001 - className.length();
        while (message.length() > MAX_STR_LENGTH) {
            Log.w(className, createLog(message.substring(0, MAX_STR_LENGTH)));
            message = message.substring(MAX_STR_LENGTH);
        }
        Log.w(className, message);
    }

    /**
     * 必须执行 否则生成文件失败
     * 因为设定了输出文件路径和context
     *
     * @param outPath
     * @param context
     */
    public static void init(String outPath, Context context) {
        // Both values are read by i on every call, and either one being null turns file output
        // off.
        L.outPath = outPath;
        L.context = context;
    }


    public static String getOutPath() {
        return outPath;
    }

    public static void setOutPath(String outPath) {
        L.outPath = outPath;
    }
    /**
     * An instance method that returns the shared static context.
     */
    public  Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        L.context = context;
    }
}
