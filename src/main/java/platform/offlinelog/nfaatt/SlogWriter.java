/*
 * Appends log entries as text lines to files under slogs in the app's files directory.
 * SlogWriter.init must set the context first, because getLogDir reads it. createNewFile only picks
 * a path of the form slog-<millis>.txt, and the file appears on the next write. Both methods are
 * synchronized, so a file switch can't split a batch.
 */
package platform.offlinelog.nfaatt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志存储到本地文件
 * 在 {@link SlogBuffer} 中暂存后批量写入文件
 * 当文件每超过一定大小后会上传日志，{@link SlogUploader#uploadIfLarge(File)}
 */

public class SlogWriter {
    private static SlogWriter instance;
    //正在写的文件
    private File currentFile = null;
    //用于获取日志文件夹的上级文件夹
    private static Context appContext = null;
    //文件名前缀
    private String prefix = "slog";
    public static final String FILE_PREFIX = "slog";

    private SlogWriter() {
    }

    public static SlogWriter getInstance() {
        if (instance == null) {
            synchronized (SlogWriter.class) {
                if (instance == null) {
                    instance = new SlogWriter();
                }
            }
        }
        return instance;
    }

    public static void init(@NonNull Context context) {
        SlogWriter.appContext = context;
    }

    /**
     * 立刻创建一个新文件开始写
     */
    public synchronized void createNewFile() {
        // E.g. 123456 ms gives slog-123456.txt; two calls in the same millisecond pick the same
        // path, so the next batch appends to the earlier file.
        String timeText = "" + System.currentTimeMillis();
        File logDir = getLogDir();

        currentFile = new File(logDir, prefix + "-" + timeText + ".txt");
    }

    /**
     * 批量写日志
     */
    public synchronized void write(@NonNull Iterable<LogEntry> entries) {
        // Covers a write before any createNewFile call.
        if (currentFile == null) {
            createNewFile();
        }

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // I/O errors below are dropped, so a batch may be partly written or missing and the caller
        // gets no sign.
        try {
            // Append mode keeps earlier batches and creates the file on first open.
            fos = new FileOutputStream(currentFile, true);
            bos = new BufferedOutputStream(fos);
            for (LogEntry entry : entries) {
                String line = entry.toLogLine();
                // Each entry becomes one line from LogEntry.toLogLine, encoded as UTF-8.
                bos.write(line.getBytes("UTF-8"));
            }
            bos.flush();
        } catch (IOException e) {
            //写文件失败时忽略
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获取当前正在写的文件，可能会为 null
     */
    @Nullable
    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * 获取日志文件夹
     */
    public File getLogDir() {
        File logDir = new File(appContext.getFilesDir(), "slogs");
        // mkdirs runs on each call, does nothing when the folder exists, and its result isn't
        // checked.
        logDir.mkdirs();
        return logDir;
    }
}
