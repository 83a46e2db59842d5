/*
 * Holds one log event and renders it as a single line for the log files.
 */
package platform.offlinelog.nfaatt;

import androidx.annotation.NonNull;

import platform.offlinelog.LogType;

/**
 * 存储一条日志的数据结构
 */

public final class LogEntry {
    public final LogType type;
    public final long timestamp;
    /**
     * CrashHandler passes the cuid here.
     */
    public final String message;
    public final LogContent payload;

    public LogEntry(@NonNull LogType type, long timestamp, @NonNull String message, @NonNull LogContent payload) {
        this.type = type;
        this.timestamp = timestamp;
        this.message = message;
        this.payload = payload;
    }

    public String toLogLine() {
        // Fields are tab-separated and newline-ended: code, e.g. 123456 as timestamp, message,
        // then the payload JSON. The entry stays one line only while message has no tab or
        // newline.
        StringBuilder sb = new StringBuilder();
        sb.append(type.getCode());
        sb.append("\t");
        sb.append(timestamp);
        sb.append("\t");
        sb.append(message);
        sb.append("\t");
        sb.append(payload.toJson());
        sb.append("\n");
        return sb.toString();
    }
}
