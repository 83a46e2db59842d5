package com.apps.tens.common.utils.download;

/**
 * Receives running byte counts. All three arguments are -1 when the total size is unknown.
 */
interface ProgressCallback {
    /**
     * @param progress 当前已经读取的字节数
     * @param total 总字节数,-1 未知总数
     * @param percent 百分比，-1 未知
     */
    void update(long progress, long total, float percent);
}
