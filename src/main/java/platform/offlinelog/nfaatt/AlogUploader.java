/*
 * Hands Alog files to the handler from PlotLogger.getFileHandler. AlogBuffer calls uploadIfLarge
 * after writing; above 300 KB it calls upload. upload first makes AlogWriter pick a new file, so
 * later writes don't land in the one handed off. uploadPending handles the other .txt files in the
 * same folder, such as ones left by earlier runs. With a null handler nothing is handed off and
 * files stay on disk.
 */
package platform.offlinelog.nfaatt;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;

import platform.offlinelog.PlotLogger;
import platform.offlinelog.LogFileHandler;
import platform.offlinelog.LogPrefix;

public class AlogUploader {
    private static AlogUploader instance;
    //每个文件的最大大小，超过这个大小就上传，单位字节
    public static final long MAX_FILE_SIZE = 300 * 1024;

    private AlogUploader() {
    }

    public static AlogUploader getInstance() {
        if (instance == null) {
            synchronized (AlogWriter.class) {
                if (instance == null) {
                    instance = new AlogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 检查当前 log 文件夹，上传除正在写的文件之外的 log 文件
     */
    public void uploadPending() {
        File currentFile = AlogWriter.getInstance().getCurrentFile();
        File logDir = AlogWriter.getInstance().getLogDir();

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
                    LogFileHandler handler = PlotLogger.getFileHandler();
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

        AlogWriter.getInstance().createNewFile();

        Log.i(LogPrefix.PREFIX, "triggerUpload");
        LogFileHandler handler = PlotLogger.getFileHandler();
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
