/*
 * Callback with separate hooks for completion and for failure.
 */
package com.apps.tens.personalcenter.callback;

public interface OnFinishListener {
    public void onFinish();

    public void onFailed();
}
