/*
 * Static entry point for impression logging and log-file upload. reportImpression rebuilds a
 * signed stat URL, logs it and queues an Impress record in SlogBuffer. flush and sendPending move
 * buffered records on toward SlogUploader. uploadLogFile posts a raw log file on LogExecutor as a
 * signed multipart request. init must run before the buffer or writer is used, and
 * setParamProvider before reportImpression or uploadLogFile, since both reach the provider
 * directly.
 */
package platform.offlinelog;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import platform.http.HttpClient;
import platform.http.HttpConfig;
import platform.http.Http;
import platform.http.HeaderModifier;
import platform.http.handler.EmptyBodyHandler;
import platform.http.response.BaseResponse;
import platform.offlinelog.nfaatt.LogContent;
import platform.offlinelog.nfaatt.LogEntry;
import platform.offlinelog.nfaatt.SlogBuffer;
import platform.offlinelog.nfaatt.SlogUploader;
import platform.offlinelog.nfaatt.SlogWriter;

public class OfflineLog {

    private static HeaderModifier paramProvider;
    private static LogFileHandler fileHandler;

    public static void flush() {
        // The steps run in this order: buffer flush, then writer rotation through createNewFile,
        // then uploadPending.
        SlogBuffer.getInstance().flush();
        SlogWriter.getInstance().createNewFile();
        SlogUploader.getInstance()
                .uploadPending();
    }

    public static void init(@NonNull Context context) {
        SlogBuffer.init(context);
        SlogWriter.init(context);
    }

    public static HeaderModifier getParamProvider() {
        return paramProvider;
    }

    public static void sendPending() {
        SlogBuffer.getInstance().flushAndUpload();
    }

    public static void setFileHandler(@Nullable LogFileHandler fileHandler) {
        OfflineLog.fileHandler = fileHandler;
    }

    public static void setParamProvider(HeaderModifier paramProvider) {
        OfflineLog.paramProvider = paramProvider;
    }

    /**
     * Expects url to carry a stat_url query parameter whose value is itself a URL. That URL's
     * query parameters seed the map that gets signed.
     */
    public static void reportImpression(String url) {

        String statUrl = Uri.parse(url).getQueryParameter("stat_url");

        Uri uri = Uri.parse(statUrl);

        Map<String, String> map = new HashMap<>();

        for (String parameterName : uri.getQueryParameterNames()) {
            map.put(parameterName, uri.getQueryParameter(parameterName));
        }

        // Common parameters join the stat URL's own, and any entry the provider puts under an
        // existing name replaces that query value. The sign is computed over the merged map before
        // sign itself is added.
        paramProvider.modify(map);

        String sgn = Http.computeSign(map);

        map.put("sign", sgn);

        StringBuilder sb = new StringBuilder();

        boolean first = true;

        // The base is everything before the first ?, so a stat_url of p?a=1 gives base p and a
        // rebuilt query such as ?a=1&sign=… plus the common parameters.
        if (statUrl.contains("?")) {
            sb.append(statUrl.split("\\?")[0]);
        }
        else {
            sb.append(statUrl);
        }

        // Keys and values are URL-encoded and joined with ? and then &. Parameter order follows
        // HashMap iteration, not the original order.
        Iterator<String> keyIterator = map.keySet().iterator();

        while (keyIterator.hasNext()) {

            if (first) {
                sb.append("?");
                first = false;
            } else {
                sb.append("&");
            }

            String key = keyIterator.next();
            sb.append(Uri.encode(key));
            sb.append("=");
            sb.append(Uri.encode(map.get(key)));
        }

        String impressUrl = sb.toString();

        Log.d("OfflineLog--", "onImpress:" + impressUrl);

        Map<String, String> impressParams = new HashMap<>();

        // A fresh map of common parameters forms the record. The full impression URL serves as the
        // event id, and the custom parameters are empty.
        paramProvider.modify(impressParams);

        LogContent logEvent = LogContent.ofEventLog(impressParams, impressUrl,
                Collections.emptyMap());

        String cuid = "";

        // cuid comes from the common parameters when present; otherwise the record carries an
        // empty string.
        if (impressParams.containsKey("cuid")) {
            cuid = impressParams.get("cuid");
        }

        LogEntry logRecord = new LogEntry(LogType.Impress,
                System.currentTimeMillis(), cuid, logEvent);

        SlogBuffer.getInstance().add(logRecord);
    }

    public static void uploadLogFile(String url, File logFile) {

        // The whole job runs on LogExecutor, and any exception inside it is caught and printed so
        // it does not escape the task.
        Runnable uploadFileRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (logFile != null) {
                        // A missing file also reports length 0, so it is handled here, before the
                        // exists check.
                        if (logFile.length() == 0) {
                            Log.i("OfflineLog--", "logfile is empty, skip uploading: " + logFile);
                            logFile.delete();
                            return;
                        }
                        if (!logFile.exists()) {
                            return;
                        }
                        // Unlike EventLogger and PlotLogger, the file is posted as it is, without
                        // zipping.
                        uploadFile(url, logFile,
                                new EmptyBodyHandler() {
                                    @Override
                                    public void onSuccess() {
                                        // The file is deleted only after a successful upload.
                                        // Whether the outcome is logged depends on
                                        // HttpConfig.logEnabled.
                                        logFile.delete();
                                        if (HttpConfig.logEnabled) {
                                            Log.i("OfflineLog--", "upload url" +
                                                    " =" + url);
                                            Log.i("OfflineLog--", "upload success logFile: " + logFile);
                                        }
                                    }

                                    @Override
                                    protected void preHandle(BaseResponse response) {
                                        // The response is marked successful here. With logging
                                        // enabled, the failure is only logged. Otherwise a file
                                        // larger than 600 * 1024 = 614400 bytes is deleted, while
                                        // a 500 KB file is kept.
                                        response.setSuccess(true);
                                        if (HttpConfig.logEnabled) {
                                            Log.i("OfflineLog--", "upload url =" + url);
                                            Log.i("OfflineLog--", "upload failed logFile: " + logFile);
                                        } else {
                                            // drop log files over 600 KB that failed to upload
                                            if (logFile != null && logFile.isFile()) {

                                                if (logFile.length() > 600 * 1024) {
                                                    logFile.delete();
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        LogExecutor.getInstance().execute(uploadFileRunnable);
    }

    private static void uploadFile(String url, File file, EmptyBodyHandler callback) {
        // Signs the time plus the common parameters and then adds sign, so the signature covers
        // every text field posted except sign itself.
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("time", timestamp + "");

        getParamProvider().modify(params);

        String sign = Http.computeSign(params);

        params.put("sign", sign);

        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        HttpClient.getInstance()
                .postMultipart(url, new HashMap<String, String>(), params, new HashMap<String, String>(), files, callback);

        // With logging enabled, the URL, each text parameter including sign, and each file path
        // are logged after the request has been handed to HttpClient.
        if (HttpConfig.logEnabled) {
            Log.i("OfflineLog--", url);
            Set<String> paramSet = params.keySet();

            Iterator<String> iterator = paramSet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Log.i("OfflineLog--", key + "=" + params.get(key));
            }

            Set<String> fileSet = files.keySet();

            Iterator<String> fileIterator = fileSet.iterator();

            while (fileIterator.hasNext()) {
                String key = fileIterator.next();
                Log.i("OfflineLog--", key + "=" + files.get(key).getPath());
            }
        }
    }

    @Nullable
    public static LogFileHandler getFileHandler() {
        return fileHandler;
    }
}
