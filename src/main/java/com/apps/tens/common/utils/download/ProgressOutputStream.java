/*
 * Wraps an OutputStream, counting bytes written and reporting count, total and ratio to a
 * ProgressCallback after each write. ProgressRequestBody uses it to measure an upload.
 */
package com.apps.tens.common.utils.download;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {
    private final OutputStream out;
    private final ProgressCallback listener;
    // 写入字节数
    private long bytesWritten;
    // 总共要写的字节数
    private long total;

    ProgressOutputStream(OutputStream out, ProgressCallback listener, long total) {
        this.out = out;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {

        out.write(b, off, len);
        // The bytes are already written at this point; with an unknown (negative) total, only the
        // -1 triple is reported.
        if(total < 0) {
            listener.update(-1, -1, -1);
            return;
        }
        // 这儿又跳转到ProgressRequestBody中的listener
        if(len < b.length) {
            bytesWritten += len;
        }
        else {
            bytesWritten += b.length;
        }
        listener.update(bytesWritten, total, bytesWritten*1f / total);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        if(total < 0) {
            listener.update(-1, -1, -1);
            return;
        }
        // 此句代码指定了传递数据byte数是单个的
        bytesWritten++;
        listener.update(bytesWritten, total, bytesWritten*1f / total);
    }

}
