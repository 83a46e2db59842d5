/*
 * Static entry point for event and push logging. Each record starts from common parameters
 * produced by the shared provider's modify and is queued in LogBuffer. flushAndUpload flushes that
 * buffer and passes LogWriter's current file to LogUploader. init must run before any record is
 * added, and setParamProvider must be called before any logging method, since they call the
 * provider directly. uploadLogFile separately zips a given log file on a new thread and posts it
 * as a signed multipart request, deleting both files on success.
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
import java.util.Collections;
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
import platform.offlinelog.nfaatt.LogBuffer;
import platform.offlinelog.nfaatt.LogContent;
import platform.offlinelog.nfaatt.LogEntry;
import platform.offlinelog.nfaatt.LogUploader;
import platform.offlinelog.nfaatt.LogWriter;

public class EventLogger {

    /**
     * Shared by every method that builds a record; its modify is applied to the fresh map each
     * record starts from.
     */
    private static HeaderModifier paramProvider;
    private static LogFileHandler fileHandler;

    /**
     * Initializes the event buffer, log writer and crash handler.
     */
    public static void init(@NonNull Context context) {
        LogBuffer.init(context);
        LogWriter.init(context);
        CrashHandler.init(context);
    }

    public static HeaderModifier getParamProvider() {
        return paramProvider;
    }

    /**
     * Sets the provider of the common parameters added to each record.
     */
    public static void setParamProvider(HeaderModifier paramProvider) {
        EventLogger.paramProvider = paramProvider;
    }

    /**
     * Sets the log file handler.
     * @param fileHandler set custom handler
     */
    public static void setFileHandler(@Nullable LogFileHandler fileHandler) {
        EventLogger.fileHandler = fileHandler;
    }

    /**
     * Records an event without extra parameters.
     * @param id event id
     */
    public static void onEvent(@NonNull String id) {
        logEvent(id, Collections.emptyMap());
    }

    /**
     * Records an event with extra parameters.
     * @param id event id
     * @param params custom params of the event
     */
    public static void logEvent(@NonNull String id, @NonNull Map<String, String> params) {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();

        // The provider fills the common parameters. A cuid among them becomes the record's cuid;
        // otherwise the record gets an empty string.
        paramProvider.modify(map);
        LogContent logEvent = LogContent.ofEventLog(map, id, params);

        String cuid = "";

        if (map.containsKey("cuid")) {
            cuid = map.get("cuid");
        }

        LogEntry logRecord = new LogEntry(LogType.Event, time, cuid, logEvent);

        LogBuffer.getInstance().add(logRecord);
    }

    /**
     * Convenience wrapper for a single parameter: id "open", key "tab" and value "home" record the
     * params {tab=home}.
     */
    public static void logEventKeyValue(@NonNull String id, @NonNull String key, @NonNull String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(id, params);
    }

    public static void logPush(@NonNull String id, @NonNull String msgId) {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();

        paramProvider.modify(map);

        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msgId);
        // Push records use LogContent.ofEvent rather than ofEventLog. The message id is the only
        // custom parameter, stored under msg_id, and the record is typed Push.
        LogContent logEvent = LogContent.ofEvent(map, id, params);

        String cuid = "";

        if (map.containsKey("cuid")) {
            cuid = map.get("cuid");
        }

        LogEntry logRecord = new LogEntry(LogType.Push, time, cuid, logEvent);

        LogBuffer.getInstance().add(logRecord);
    }


    public static void flushAndUpload() {
        // The buffer is flushed before the current file is looked up. When LogWriter reports no
        // current file, no upload starts.
        LogBuffer.getInstance().flush();
        File logFile = LogWriter.getInstance().getCurrentFile();
        if (logFile != null) {
            LogUploader.getInstance().upload(logFile);
        }
    }

    public static void sendPending() {
        LogBuffer.getInstance().flushAndUpload();
    }


    /**
     * Only the time parameter, in milliseconds since the epoch, is signed, and the file goes in
     * the multipart part named file. Unlike PlotLogger.uploadZip, no common parameters are added
     * before signing.
     */
    private static void uploadZip(String url, File file, EmptyBodyHandler callback) {
        long timestamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();

        params.put("time", timestamp + "");

        String sign = Http.computeSign(params);

        params.put("sign", sign);

        Map<String, File> files = new HashMap<>();

        files.put("file", file);

        HttpClient.getInstance()
                .postMultipart(url, new HashMap<String, String>(), params, new HashMap<String, String>(), files, callback);
    }

    private static File zipLogFile(File src) throws IOException {

        String logFileName = src.getAbsolutePath();

        // The zip is placed beside the source, with everything from the last .log onward replaced
        // by .zip, so /logs/a.log becomes /logs/a.zip. The path must contain .log for this to
        // work.
        String zipFileName = logFileName.substring(0, logFileName.lastIndexOf(".log")) + ".zip";

        File mZipFile = new File(zipFileName);

        FileInputStream inputStream = new FileInputStream(src);

        FileOutputStream outputStream = new FileOutputStream(mZipFile);

        ZipOutputStream mZipOutputStream = new ZipOutputStream(outputStream);

        // The entry name is random on each call, so the source file's name does not appear inside
        // the archive.
        String name = "android-" + UUID.randomUUID().toString() + ".log";

        ZipEntry mZipEntry = new ZipEntry(name);

        mZipOutputStream.putNextEntry(mZipEntry);

        byte[] buffer = new byte[1024];

        // Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file is
        // written as 1024, 1024 and 452 bytes.
        int length = inputStream.read(buffer, 0, buffer.length);
        while (length > 0) {
            mZipOutputStream.write(buffer, 0, length);
            length = inputStream.read(buffer, 0, buffer.length);
        }

        mZipOutputStream.closeEntry();
        // Closing the zip stream writes the archive's central directory, and it is closed before
        // the raw output stream it wraps.
        mZipOutputStream.close();
        outputStream.close();
        inputStream.close();

        return mZipFile;
    }

    public static void uploadLogFile(final String url, final File logFile) {

        new Thread() {

            @Override
            public void run() {

                // A missing file also reports length 0, so it takes this branch too, and delete
                // then simply returns false.
                if (logFile.length() == 0) {
                    Log.i("OfflineLog--", "logfile is empty, skip uploading: " + logFile);
                    logFile.delete();
                    return;
                }

                File zipLogFile = null;

                // A zip failure is only logged. zipLogFile stays null, the upload is skipped and
                // the source file stays in place.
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
                                    // The zip and the source log are deleted only here, so if the
                                    // upload does not succeed both stay on disk.
                                    finalZipLogFile.delete();
                                    logFile.delete();
                                }

                                @Override
                                protected void preHandle(BaseResponse response) {
                                    // Sets the response's success flag to true during
                                    // pre-handling, before EmptyBodyHandler processes the result.
                                    response.setSuccess(true);
                                }
                            });
                }
            }

        }.start();

    }

    @Nullable
    public static LogFileHandler getFileHandler() {
        return fileHandler;
    }

}
