/*
 * Request body that forwards type, length and content to another RequestBody. When a listener is
 * present, the written bytes pass through a ProgressOutputStream.
 */
package com.apps.tens.common.utils.download;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;


class ProgressRequestBody extends RequestBody {
    private final ProgressCallback listener;
    private final RequestBody delegate;

    ProgressRequestBody(RequestBody delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    // 这儿真正传递数据

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if(listener == null) {
            delegate.writeTo(sink);
            return;
        }
        // 包装输出流，写入时统计进度
        BufferedSink realSink = Okio.buffer(Okio.sink(new ProgressOutputStream(sink.outputStream(), listener, contentLength())));
        delegate.writeTo(realSink);
        // Without this flush, bytes still held in realSink's buffer would not reach sink before
        // writeTo returns.
        realSink.flush();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }
}
