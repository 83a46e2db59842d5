package com.apps.tens.common.utils.download;

import atnga.ifa;
import atnga.nn;

import java.io.IOException;

import nf.nitgihnn;

/**
 * Counts bytes written through the delegate body for the listener. The other overridden calls
 * forward to the delegate unchanged.
 */
class ProgressRequestBody extends ifa {
    private final ProgressCallback listener;
    private final ifa delegate;

    ProgressRequestBody(ifa delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public nn naaga() {
        return delegate.naaga();
    }

    // 这儿真正传递数据

    @Override
    public void nf(nf.aanha_2 sink) throws IOException {
        // With no listener, the delegate writes straight to the given sink.
        if(listener == null) {
            delegate.nf(sink);
            return;
        }
        // 包装输出流，写入时统计进度
        nf.aanha_2 realSink = nitgihnn.gan(nitgihnn.atnga(new ProgressOutputStream(sink.ihthan(), listener, nfana())));
        delegate.nf(realSink);
        // Flushes realSink so that whatever it still holds reaches the original sink and is
        // counted before returning.
        realSink.flush();
    }

    @Override
    public long nfana() throws IOException {
        return delegate.nfana();
    }
}
