/*
 * Static entry point for plot records. reportPlot wraps a book id, chapter number and plot text
 * with common parameters from the shared provider and queues a Plot record in AlogBuffer.
 * flushAndUpload and sendPending move buffered records on toward AlogUploader. uploadLogFile zips
 * a given .txt log on a new thread and posts it as a signed multipart request, deleting both files
 * on success. init must run first, and setParamProvider must be called before reportPlot or
 * uploadLogFile, which reach the provider directly.
 */
package platform.offlinelog;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platform.http.HttpClient;
import platform.http.Http;
import platform.http.HeaderModifier;
import platform.http.handler.EmptyBodyHandler;
import platform.http.response.BaseResponse;
import platform.offlinelog.nfaatt.LogContent;
import platform.offlinelog.nfaatt.LogEntry;
import platform.offlinelog.nfaatt.AlogBuffer;
import platform.offlinelog.nfaatt.AlogUploader;
import platform.offlinelog.nfaatt.AlogWriter;

public class PlotLogger {

    private static HeaderModifier paramProvider;
    private static LogFileHandler fileHandler;

    public static void init(@NonNull Context context) {
        AlogBuffer.init(context);
        AlogWriter.init(context);
    }

    public static HeaderModifier getParamProvider() {
        return paramProvider;
    }

    public static void setParamProvider(HeaderModifier paramProvider) {
        PlotLogger.paramProvider = paramProvider;
    }

    /**
     * Sets the log file handler.
     * @param fileHandler set custom handler
     */
    public static void setFileHandler(@Nullable LogFileHandler fileHandler) {
        PlotLogger.fileHandler = fileHandler;
    }

    public static void sendPending() {
        AlogBuffer.getInstance().flushAndUpload();
    }

    public static void reportPlot(String bookId, String chapterNum, String plot) {

        Map<String, String> map = new HashMap<>();
        paramProvider.modify(map);

        Map<String, String> plotParams = new HashMap<>();
        // The custom parameters are novel_id, order_num and plot; reportPlot("42", "7", text)
        // records {novel_id=42, order_num=7, plot=text}.
        plotParams.put("novel_id", bookId);
        plotParams.put("order_num", chapterNum);
        plotParams.put("plot", plot);

        // The event id passed is an empty string, so plot records differ only in their type and
        // parameters.
        LogContent logEvent = LogContent.ofEventLog(map, "", plotParams);

        String cuid = "";

        // cuid falls back to an empty string when the provider supplies none.
        if (map.containsKey("cuid")) {
            cuid = map.get("cuid");
        }

        LogEntry logRecord = new LogEntry(LogType.Plot,
                System.currentTimeMillis(), cuid, logEvent);

        AlogBuffer.getInstance().add(logRecord);
    }

    private static File zipLogFile(File src) throws IOException {

        String logFileName = src.getAbsolutePath();
        // Everything from the last .txt onward becomes .zip, so /logs/p.txt becomes /logs/p.zip
        // beside the source. The path must contain .txt.
        String zipFileName = logFileName.substring(0, logFileName.lastIndexOf(".txt")) + ".zip";

        File mZipFile = new File(zipFileName);

        FileInputStream inputStream = new FileInputStream(src);

        FileOutputStream outputStream = new FileOutputStream(mZipFile);

        ZipOutputStream mZipOutputStream = new ZipOutputStream(outputStream);

        // A random entry name on each call keeps the source file's name out of the archive.
        String name = "android-" + UUID.randomUUID().toString() + ".txt";

        ZipEntry mZipEntry = new ZipEntry(name);

        mZipOutputStream.putNextEntry(mZipEntry);

        byte[] buffer = new byte[1024];

        // Copies in 1024-byte chunks until read returns -1; a 3000-byte file is written as 1024,
        // 1024 and 952 bytes.
        int length = inputStream.read(buffer, 0, buffer.length);
        while (length > 0) {
            mZipOutputStream.write(buffer, 0, length);
            length = inputStream.read(buffer, 0, buffer.length);
        }

        mZipOutputStream.closeEntry();
        // Closing the zip stream writes its central directory before the wrapped output stream is
        // closed.
        mZipOutputStream.close();
        outputStream.close();
        inputStream.close();

        return mZipFile;
    }

    public static void uploadLogFile(final String url, final File logFile) {

        new Thread() {

            @Override
            public void run() {

                // A missing file also reports length 0, so it takes this branch and is never
                // zipped.
                if (logFile.length() == 0) {
                    Log.i("OfflineLog--", "logfile is empty, skip uploading: " + logFile);
                    logFile.delete();
                    return;
                }

                File zipLogFile = null;

                // On a zip failure only an error is logged, and nothing is uploaded.
                try {
                    zipLogFile = zipLogFile(logFile);
                } catch (IOException e) {
                    Log.e("OfflineLog--", "error in zip file: " + e.toString());
                }

                if (zipLogFile != null) {
                    final File finalZipLogFile = zipLogFile;
                    uploadZip(url, zipLogFile,
                            new EmptyBodyHandler() {
                                @Override
                                public void onSuccess() {
                                    // The zip and the source are deleted only here, so if the
                                    // upload does not succeed both stay on disk.
                                    finalZipLogFile.delete();
                                    logFile.delete();
                                }

                                @Override
                                protected void preHandle(BaseResponse response) {
                                    // Sets the success flag before EmptyBodyHandler evaluates the
                                    // response.
                                    response.setSuccess(true);
                                }
                            });
                }
            }

        }.start();

    }

    private static void uploadZip(String url, File file, EmptyBodyHandler callback) {
        long timestamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();

        // Unlike EventLogger.uploadZip, common parameters are added before signing, so the
        // signature covers the time plus those parameters.
        params.put("time", timestamp + "");

        getParamProvider().modify(params);

        String sign = Http.computeSign(params);

        params.put("sign", sign);

        Map<String, File> files = new HashMap<>();

        files.put("file", file);

        HttpClient.getInstance()
                .postMultipart(url, new HashMap<String, String>(), params, new HashMap<String, String>(), files, callback);
    }

    public static void flushAndUpload() {
        // Runs in order: buffer flush, then a new writer file, then upload of pending files.
        AlogBuffer.getInstance().flush();
        AlogWriter.getInstance().createNewFile();
        AlogUploader.getInstance().uploadPending();
    }

    @Nullable
    public static LogFileHandler getFileHandler() {
        return fileHandler;
    }
}
