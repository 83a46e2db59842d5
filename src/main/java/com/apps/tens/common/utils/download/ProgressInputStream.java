/*
 * Wraps an InputStream and, after every read, reports the running byte count, the known total and
 * their ratio to a ProgressCallback. ProgressResponseBody uses it to measure a download.
 */
package com.apps.tens.common.utils.download;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {
    private final InputStream in;
    private final ProgressCallback listener;
    private long bytesRead;
    private long total;

    ProgressInputStream(InputStream in, ProgressCallback listener, long
            total) {
        this.in = in;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void close() throws IOException{
        if (in != null) {
            in.close();
        }
    }

    @Override
    public int read() throws IOException {
        int value = in.read();
        // A negative total means the length is unknown, so each read reports -1, -1, -1 and
        // nothing is counted.
        if(total < 0) {
            listener.update(-1, -1, -1);
            return value;
        }
        // (value >= 0) means that the data has been successfully read;
        if (value >= 0) {
            ++ bytesRead;
            listener.update(bytesRead, total, bytesRead*1f / total);
        }
        return value;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int len2 = in.read(b, off, len);
        if(total < 0) {
            listener.update(-1, -1, -1);
            return len2;
        }
        // End of stream (-1) is not counted. With total 2000, reads of 500 and then 1500 report
        // 0.25 and then 1.0.
        if (len2 >= 0) {
            bytesRead += len2;
            listener.update(bytesRead, total, bytesRead*1f / total);
        }
        return len2;
    }



}
