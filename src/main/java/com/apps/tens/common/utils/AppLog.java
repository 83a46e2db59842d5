/*
 * Logs messages through android.util.Log, using the calling file as the tag and prefixing the
 * calling method, file and line. isDebug() returns false, so every level method returns before
 * touching the stack or Log. Each level method first stores its caller's frame in the shared
 * static fields via recordCaller; format then reads those fields, so the two calls must stay in
 * that order.
 */
package com.apps.tens.common.utils;

import android.util.Log;

public class AppLog {

    public static boolean isDebug() {
        return false;
    }

    static String fileName, methodName;
    static int lineNumber;

    /**
     * tr comes from a Throwable created inside a level method, so tr[0] is that method and tr[1]
     * is the code that called it. Calling recordCaller from one level deeper would shift this
     * index.
     */
    private static void recordCaller(StackTraceElement[] tr) {
        fileName = tr[1].getFileName();
        methodName = tr[1].getMethodName();
        lineNumber = tr[1].getLineNumber();
    }

    /**
     * Produces text such as "onCreate(MainActivity.java:42)--msg" from the fields last set by
     * recordCaller.
     */
    private static String format(String msg) {

        StringBuffer sb = new StringBuffer();
        sb.append(methodName).append("(").append(fileName).append(":")
                .append(lineNumber).append(")").append("--").append(msg);
        return sb.toString();
    }

    // 详细
    public static void verbose(String msg) {
        if (!isDebug())
            return;
        recordCaller(new Throwable().getStackTrace());
        Log.v(fileName, format(msg));
    }

    // 错误
    public static void error(String msg) {
        if (!isDebug())
            return;
        recordCaller(new Throwable().getStackTrace());
        Log.e(fileName, format(msg));
    }

    // 调试
    public static void debug(String msg) {
        if (!isDebug())
            return;
        recordCaller(new Throwable().getStackTrace());
        Log.d(fileName, format(msg));
    }

    // 警告
    public static void warn(String msg) {
        if (!isDebug())
            return;
        recordCaller(new Throwable().getStackTrace());
        Log.w(fileName, format(msg));
    }

    // 信息
    public static void info(String msg) {
        if (!isDebug())
            return;
        recordCaller(new Throwable().getStackTrace());
        Log.i(fileName, format(msg));
    }
}
