/*
 * Delivers progress callbacks on the main thread. When already on the main looper, onStart,
 * onProgress, onFinish and fail each call their dispatch method directly. Otherwise they create
 * one Handler bound to the main looper on first need and post a message, packing any arguments
 * into a Bundle. One handler on one looper handles messages in the order they were sent, so
 * dispatches keep the worker thread's order. Subclasses implement dispatchProgress and may
 * override the other dispatch methods, which do nothing by default.
 */
package com.apps.tens.common.utils.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ThreadedProgressListener extends AbstractProgressListener {
    private static final int MSG_START = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_FINISH = 3;
    private static final int MSG_FAILURE = 4;
    private static final String KEY_NUM_BYTES = "numBytes";
    private static final String KEY_TOTAL_BYTES = "totalBytes";
    private static final String KEY_PERCENT = "percent";
    private static final String KEY_SPEED = "speed";
    private Handler handler;
    /**
     * The unlocked check lets later calls skip synchronization. The second check inside the lock
     * keeps a thread that waited on the lock from building a second handler.
     */
    private void ensureHandler() {
        // 主要原因为了切换主线程
        if(handler != null)
            return;
        synchronized (ThreadedProgressListener.class) {
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg == null)
                            return;
                        // Unpacks the values that onStart and onProgress stored under the same
                        // keys; a missing key reads as 0.
                        switch (msg.what) {
                            case MSG_START:
                                Bundle dataStart = msg.getData();
                                if (dataStart == null)
                                    return;
                                long totalBytes = dataStart.getLong(KEY_TOTAL_BYTES);
                                dispatchStart(totalBytes);
                                break;
                            case MSG_PROGRESS:
                                Bundle data = msg.getData();
                                if (data == null)
                                    return;
                                long numBytes = data.getLong(KEY_NUM_BYTES);
                                long totalBytes2 = data.getLong(KEY_TOTAL_BYTES);
                                float percent = data.getFloat(KEY_PERCENT);
                                float speed = data.getFloat(KEY_SPEED);
                                dispatchProgress(numBytes, totalBytes2, percent, speed);
                                break;
                            case MSG_FINISH:
                                dispatchFinish();
                                break;
                            case MSG_FAILURE:
                                dispatchFailure();
                                break;
                        }
                    }
                };
            }
        }
    }

    @Override
    public final void onStart(long totalBytes) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dispatchStart(totalBytes);
        }
        else {
            ensureHandler();
            // The Bundle holds totalBytes as it was when posted, because dispatchStart runs later
            // on the main thread.
            Message msg = handler.obtainMessage();
            msg.what = MSG_START;
            Bundle data = new Bundle();
            data.putLong(KEY_TOTAL_BYTES, totalBytes);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public abstract void dispatchProgress(long numBytes, long totalBytes, float percent, float speed);

    public void dispatchStart(long totalBytes){}

    public void dispatchFinish(){}

    /**
     * fail() calls this on the main thread, for example when FileDownloader's request or file
     * write fails.
     */
    public void dispatchFailure(){

    }
    /**
     * Bypasses AbstractProgressListener.update, so nothing is throttled, started or finished; the
     * call only forwards to dispatchFailure on the main thread.
     */
    public final void fail(){
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dispatchFailure();
        }
        else {
            ensureHandler();
            Message message = handler.obtainMessage();
            message.what = MSG_FAILURE;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onFinish() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dispatchFinish();
        }
        else {
            ensureHandler();
            Message msg = handler.obtainMessage();
            msg.what = MSG_FINISH;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onProgress(long numBytes, long totalBytes, float percent, float speed){
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dispatchProgress(numBytes, totalBytes, percent, speed);
        }
        else {
            ensureHandler();
            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            Bundle data = new Bundle();
            data.putLong(KEY_NUM_BYTES, numBytes);
            data.putLong(KEY_TOTAL_BYTES, totalBytes);
            data.putFloat(KEY_PERCENT, percent);
            data.putFloat(KEY_SPEED, speed);
            msg.setData(data);
            handler.sendMessage(msg);
        }

    }
}
