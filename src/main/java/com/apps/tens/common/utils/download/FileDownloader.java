/*
 * Downloads a URL into a directory over one shared OkHttp client, streaming the body to a file
 * while a ThreadedProgressListener is told of progress and failure. download deletes any earlier
 * copy, queues the request and returns. On OkHttp's background thread, the callback then copies
 * the body into the file; if the transfer breaks, it deletes the partial file and calls fail().
 */
package com.apps.tens.common.utils.download;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.apps.tens.common.utils.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader {
    public static String fileNameFromUrl(String url)
    {
        return url.substring(url.lastIndexOf("/") + 1);
    }
    static OkHttpClient client;

    /**
     * Used from the finally block, where either stream may be null or already closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Built once on first use and shared by every download; only the write timeout is set here.
     */
    private static OkHttpClient getClient(){
        if(client == null) {
            synchronized (FileDownloader.class) {
                if(client == null) {
                    client = new OkHttpClient.Builder()
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
    /**
     * Asynchronous: it returns once the request is queued, and results reach listener later. If
     * the target file already exists, it is deleted and downloaded again.
     */
    public static void download(final String url, final String saveDir, final ThreadedProgressListener listener) {
        final File file = new File(saveDir, fileNameFromUrl(url));
        if(file.exists()) {
            Log.i("ApiRequest", "file exist");
            file.delete();
        }

        FileUtil.prepareDownloadFile(file);
        // 创建下载资源请求对象
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        getClient().newCall(requestBuilder.build())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // listener may be null. fail() reports on the main thread.
                        if(listener != null)
                            listener.fail();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        BufferedSource source = null;
                        BufferedSink bufferedSink = null;
                        try {
                            // The body is wrapped by ProgressHelper.wrapResponseBody together with
                            // listener; apart from that call, this callback reaches listener only
                            // through fail().
                            source = ProgressHelper.wrapResponseBody(response.body(), listener).source();

                            // 使用 File 完成文件读写操作
                            bufferedSink = Okio.buffer(Okio.sink(file));
                            // 读取远程文件
                            source.readAll(bufferedSink);
                            // Pushes the sink's last buffered bytes into the file before the
                            // streams are closed.
                            bufferedSink.flush();
                        } catch (IOException e) {
                            // The sink is closed before the partial file is deleted, then set to
                            // null so the finally block's closeQuietly skips it.
                            closeQuietly(bufferedSink);
                            bufferedSink = null;
                            file.delete();
                            if(listener != null)
                                listener.fail();
                            e.printStackTrace();
                        } finally {
                            // 关闭IO资源，我们获取了远程数据，并写入本地文件，必须关闭 IO 资源，这个过程就算结束了
                            closeQuietly(source);
                            closeQuietly(bufferedSink);
                        }
                    }
                });
    }
}
