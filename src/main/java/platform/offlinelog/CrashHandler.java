/*
 * Records each uncaught exception as a crash log entry, then ends the process. init swaps in this
 * handler and keeps the previous one. On a crash, uncaughtException gathers details through
 * collectCrashInfo and takes common parameters from EventLogger's provider. It builds the entry
 * with LogContent.ofCrash and writes it straight to the LogWriter file. Any exception while
 * recording is printed and swallowed, so the previous handler and the kill in finally still run.
 */
package platform.offlinelog;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.http.HeaderModifier;
import platform.offlinelog.nfaatt.LogContent;
import platform.offlinelog.nfaatt.LogEntry;
import platform.offlinelog.nfaatt.LogWriter;

/**
 * 捕获全局异常，捕获后将异常信息(异常栈、CUID 和参数信息等)进行记录，退出应用
 */
public class CrashHandler implements UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String LINE_SEPARATOR = "\r\n";
    /**
     * Handler that was installed before init; it still gets every uncaught exception, after the
     * crash is written.
     */
    private static UncaughtExceptionHandler defaultHandler;
    Context context;

    private CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * 捕获全局 crash
     */
    public static void init(Context context) {
        // Read before replacing so it can be chained; the field is static, so only the value seen
        // by the latest init is kept.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    /**
     * 自定义错误信息收集
     */
    private void collectCrashInfo(Map<String, String> infos, long timestamp, Thread t, Throwable ex) {
        String exceptionName = ex.getClass().getSimpleName();
        String message = ex.getMessage();
        Date time = new Date(timestamp);
        // The US locale keeps the digits ASCII; the time zone is the device default.
        String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);

        infos.put("exception_name", exceptionName);
        // getMessage may be null, and HashMap stores that null as the value.
        infos.put("exception_message", message);
        //TODO: current page of the app
        infos.put("crash_in_page", "");
        infos.put("crash_time", timeText);

        Log.e(TAG, exceptionName + LINE_SEPARATOR + message);

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String stackTrace = sw.toString();
        infos.put("stack_trace", stackTrace);

        Log.e(TAG, stackTrace);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Taken once so crash_time and the entry timestamp describe the same instant.
        long now = System.currentTimeMillis();
        try {
            Map<String, String> infos = new HashMap<>();
            collectCrashInfo(infos, now, t, e);

            HeaderModifier paramProvider = EventLogger.getParamProvider();
            Map<String, String> params = new HashMap<>();
            // The provider fills this empty map; the result becomes the phone section of the
            // content and the source of the cuid.
            paramProvider.modify(params);
            // An absent cuid becomes an empty string, since LogEntry takes it as its non-null
            // message.
            String cuid = (params.containsKey("cuid")) ? params.get("cuid") : "";

            // The crash code is the fully qualified class name, while collectCrashInfo stored only
            // the simple name.
            LogContent content = LogContent.ofCrash(params, e.getClass().getName(), infos);
            LogEntry logEntry = new LogEntry(
                    LogType.Crash,
                    now,
                    cuid,
                    content
            );

            // Written directly through LogWriter rather than a buffer, so the entry reaches disk
            // before the process is killed.
            LogWriter.getInstance().write(Collections.singletonList(logEntry));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The previous handler may end the process, so it gets the exception once the crash is
            // written.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
            //关闭应用程序
            Process.killProcess(Process.myPid());
        }
    }
}
