/*
 * Response body that forwards length and type to another ResponseBody. When a listener is set, it
 * hands out the content through a ProgressInputStream, so reading the content reports progress.
 */
package com.apps.tens.common.utils.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

class ProgressResponseBody extends ResponseBody {
    private final ProgressCallback listener;

    private final ResponseBody responseBody;

    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {

        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 用于进度的接收，在一直读的方法中进行计算
     */

    @Override
    public BufferedSource source() {
        // Each call with a listener builds a new wrapping source and keeps the latest one in
        // bufferedSource for close().
        if(listener == null) {
            return responseBody.source();
        }
        // 原始数据流封装到InputStream中,在read中计算进度百分比
        bufferedSource = Okio.buffer(Okio.source(new
                ProgressInputStream(responseBody.source().inputStream(),listener, contentLength())));
        return bufferedSource;
    }

    @Override
    public void close() {
        // Only a source built by source() is closed here; closing it also closes the
        // ProgressInputStream and the stream beneath it.
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
