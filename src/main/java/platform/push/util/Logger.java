/*
 * Thin wrapper over android.util.Log whose four level methods share one formatting step.
 */
package platform.push.util;

import android.util.Log;

/**
 * Logs under the class's simple name; the message is a String.format pattern when arguments
 * are given.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        // A new Logger on each call; the tag is only the simple name, so classes with the same
        // simple name share a tag.
        return new Logger(cls.getSimpleName());
    }

    public void d(String format, Object... args) {
        Log.d(tag, message(format, args));
    }

    public void i(String format, Object... args) {
        Log.i(tag, message(format, args));
    }

    public void w(String format, Object... args) {
        Log.w(tag, message(format, args));
    }

    public void e(String format, Object... args) {
        Log.e(tag, message(format, args));
    }

    private static String message(String format, Object... args) {
        // Without arguments the text is logged as is and not parsed as a pattern: i("50%") logs
        // 50%, i("%d items", 3) logs 3 items, and a null text becomes the word null.
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
