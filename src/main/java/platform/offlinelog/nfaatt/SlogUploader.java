/*
 * Hands Slog files to the handler from OfflineLog.getFileHandler. uploadIfLarge calls upload once
 * a file is over 300 KB. upload first makes SlogWriter pick a new file, so later writes don't land
 * in the one handed off. uploadPending handles the other .txt files in the slogs folder, such as
 * ones left by earlier runs. With a null handler nothing is handed off and files stay on disk.
 */
package platform.offlinelog.nfaatt;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;

import platform.offlinelog.LogFileHandler;
import platform.offlinelog.LogPrefix;
import platform.offlinelog.OfflineLog;

public class SlogUploader {
    private static SlogUploader instance;
    //每个文件的最大大小，超过这个大小就上传，单位字节
    public static final long MAX_FILE_SIZE = 300 * 1024;

    private SlogUploader() {
    }

    public static SlogUploader getInstance() {
        if (instance == null) {
            synchronized (SlogWriter.class) {
                if (instance == null) {
                    instance = new SlogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 检查当前 log 文件夹，上传除正在写的文件之外的 log 文件
     */
    public void uploadPending() {
        File currentFile = SlogWriter.getInstance().getCurrentFile();
        File logDir = SlogWriter.getInstance().getLogDir();

        // list gives null when the folder can't be read.
        String[] files = logDir.list();
        if (files == null) {
            return;
        }

        for (String file : files) {
            if (file.endsWith(".txt")) {
                File subFile = new File(logDir, file);
                // File.equals compares paths, so the file still being written is skipped.
                if (subFile.isFile() && !subFile.equals(currentFile)) {
                    LogFileHandler handler = OfflineLog.getFileHandler();
                    if (handler != null) {
                        handler.handle(subFile);
                    }
                }
            }
        }
    }

    /**
     * 创建一个新的写入文件，然后通过 {@link LogFileHandler#handle(File)} 上传给定文件
     */
    public void upload(@Nullable File file) {
        if (file == null) {
            return;
        }

        SlogWriter.getInstance().createNewFile();

        Log.i(LogPrefix.PREFIX, "triggerUpload");
        LogFileHandler handler = OfflineLog.getFileHandler();
        if (handler != null) {
            handler.handle(file);
        }
    }

    /**
     * 如果给定文件超过大小，则上传这个文件
     */
    public void uploadIfLarge(@Nullable File file) {
        if (file != null && file.isFile() && file.length() > MAX_FILE_SIZE) {
            upload(file);
        }
    }
}
