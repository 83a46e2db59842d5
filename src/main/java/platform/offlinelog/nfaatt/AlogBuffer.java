/*
 * Batches log entries in memory and appends them to the current file of the AlogWriter singleton.
 * AlogBuffer.init must run before the first getInstance, or construction throws; construction also
 * makes the writer pick a new file. All three public methods lock the queue, so batches are
 * written whole and in order. Only a full queue or flushAndUpload asks AlogUploader to check the
 * file size.
 */
package platform.offlinelog.nfaatt;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import platform.offlinelog.LogPrefix;

/**
 * 日志到暂存区：
 * 暂存区内的日志要写入文件，然后由 {@link AlogUploader} 负责上传,
 * 日志会在如下情况写入文件:
 * 1 当暂存区的日志达到一定数量时 <p/>
 * 2 调用者手动调用 {@link AlogBuffer#flush()}
 */

public class AlogBuffer {
    private final Queue<LogEntry> queue;
    private final AlogWriter writer;

    //默认的最大队列长度，如果队列长度达到这个值了，把日志 flush 到本地日志文件
    public static final int MAX_SIZE = 10;

    private static Context appContext = null;
    private static AlogBuffer instance = null;

    private AlogBuffer() {
        if (appContext == null) {
            throw new RuntimeException("Context not initialized");
        }

        queue = new ArrayDeque<>();
        writer = AlogWriter.getInstance();
        //每次都创建一个新文件
        writer.createNewFile();
    }

    public static AlogBuffer getInstance() {
        if (instance == null) {
            synchronized (AlogBuffer.class) {
                if (instance == null) {
                    instance = new AlogBuffer();
                }
            }
        }
        return instance;
    }

    public static void init(@NonNull Context context) {
        AlogBuffer.appContext = context;
    }

    private void doFlush(boolean upload) {
        Log.i(LogPrefix.PREFIX, "flushing");
        // This copy goes to the writer; an empty queue still opens the file in append mode,
        // creating it empty if absent.
        List<LogEntry> entries = new ArrayList<>(queue);
        writer.write(entries);
        // Cleared whatever the write did, since AlogWriter.write reports no failure.
        queue.clear();
        if (upload) {
            // The size is checked after the write, so the batch that pushes the file past the
            // limit triggers the hand-off.
            AlogUploader.getInstance().uploadIfLarge(writer.getCurrentFile());
        }
    }

    /**
     * 暂存区里的日志写入文件，之后由 {@link AlogUploader} 负责上传
     */
    public void flush() {
        synchronized (queue) {
            doFlush(false);
        }
    }

    /**
     * 将内存里的日志写入磁盘并立刻上传日志
     */
    public void flushAndUpload() {
        synchronized (queue) {
            doFlush(true);
        }
    }

    /**
     * 将日志加入到暂存区
     */
    public void add(@NonNull LogEntry loggingEventVO) {
        synchronized (queue) {
            queue.add(loggingEventVO);
            // With MAX_SIZE 10, the tenth add writes all ten entries and empties the queue.
            if (queue.size() >= AlogBuffer.MAX_SIZE) {
                doFlush(true);
            }
        }
    }
}
