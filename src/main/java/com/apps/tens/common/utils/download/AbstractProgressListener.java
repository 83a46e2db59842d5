/*
 * Turns raw byte-count updates into start, throttled progress and finish callbacks. Subclasses
 * implement onProgress and may override onStart and onFinish.
 */
package com.apps.tens.common.utils.download;

public abstract class AbstractProgressListener implements ProgressCallback {
    boolean started;
    long lastUpdateTime = 0;
    long lastBytes = 0;
    int intervalMillis = 100;

    /**
     * onStart fires on the first call only, and the all -1 triple for an unknown total is
     * forwarded unthrottled. Other updates reach onProgress at most every 100 ms, except the final
     * one, which always gets through. Speed is in bytes per millisecond: 5000 new bytes over 100
     * ms gives 50.
     */
    @Override
    public final void update(long numBytes, long totalBytes, float percent) {
        if(!started) {
            onStart(totalBytes);
            started = true;
        }
        if(numBytes == -1L && totalBytes == -1L && percent == -1) {
            onProgress(-1, -1, -1, -1);
            return;
        }

        long curTime = System.currentTimeMillis();
        if(curTime - lastUpdateTime >= intervalMillis || numBytes == totalBytes || percent >= 1f) {
            long intervalTime = curTime - lastUpdateTime;
            // Avoids dividing by zero when two updates land in the same millisecond.
            if(intervalTime == 0)
                ++intervalTime;
            long speed =( numBytes - lastBytes) / intervalTime;
            onProgress(numBytes, totalBytes, percent, speed);
            lastUpdateTime = System.currentTimeMillis();
            lastBytes = numBytes;
        }

        if(numBytes == totalBytes || percent >= 1f) {
            onFinish();
        }
    }

    public void onStart(long totalBytes){}

    public void onFinish(){}

    public abstract void onProgress(long numBytes, long totalBytes, float percent, float speed);

}
